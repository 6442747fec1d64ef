/*
 * Holds two ImageViews, caption and content, under a RelativeLayout root, each set once by the
 * constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class RelativeImageBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView captionView;

  @NonNull
  public final ImageView contentView;

  /**
   * Both image arguments share a type, so their order at the call site decides which one becomes
   * captionView.
   */
  public RelativeImageBinding(@NonNull RelativeLayout rootView, @NonNull ImageView captionView,
      @NonNull ImageView contentView) {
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
