/*
 * Holds two TextViews, caption and content, under a RelativeLayout root, each set once by the
 * constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class RelativeTwoTextBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView captionView;

  @NonNull
  public final TextView contentView;

  /**
   * Both text arguments share a type, so their order at the call site decides which one becomes
   * captionView.
   */
  public RelativeTwoTextBinding(@NonNull RelativeLayout rootView, @NonNull TextView captionView,
      @NonNull TextView contentView) {
    this.rootView = rootView;
    this.captionView = captionView;
    this.contentView = contentView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
