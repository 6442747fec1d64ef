/*
 * Holds an image, a divider and two RelativeLayout sections of a LinearLayout row. They are set
 * once in the constructor, so getRoot and the fields always point to the views given at creation.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LinearImageRowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final View dividerView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RelativeLayout layoutView;

  @NonNull
  public final RelativeLayout rightLayout;

  /**
   * The RelativeLayout arguments share a type, so their order decides which one becomes layoutView
   * and which becomes rightLayout.
   */
  public LinearImageRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView,
      @NonNull RelativeLayout layoutView, @NonNull RelativeLayout deleteLayout,
      @NonNull RelativeLayout rightLayout, @NonNull View dividerView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.layoutView = layoutView;
    this.rightLayout = rightLayout;
    this.dividerView = dividerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
