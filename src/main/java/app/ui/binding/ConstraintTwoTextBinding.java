/*
 * Keeps a caption TextView and a value TextView of a ConstraintLayout-rooted row, plus the root
 * itself for getRoot.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ConstraintTwoTextBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView captionView;

  @NonNull
  public final TextView textValueView;

  /**
   * captionView and textValueView are both TextViews, so only their positions in the argument list
   * keep them apart.
   */
  public ConstraintTwoTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView captionView, @NonNull View anchorView, @NonNull ImageView iconView,
      @NonNull TextView textValueView) {
    this.rootView = rootView;
    this.captionView = captionView;
    this.textValueView = textValueView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
