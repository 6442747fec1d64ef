/*
 * Holds an icon, an arrow image and a title TextView of a LinearLayout row, each assigned once by
 * the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ImageTextRowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView arrowImageView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView titleView;

  public ImageTextRowBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView anchorImageView, @NonNull ImageView arrowView,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    // The first two ImageView arguments become iconView and then arrowImageView. Reversing them at
    // a call site still compiles.
    this.iconView = anchorImageView;
    this.arrowImageView = arrowView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
