/*
 * Holds a divider, one ImageView and four RelativeLayout sections of a LinearLayout-rooted layout,
 * all fixed at construction. Callers read the public fields directly and use getRoot to attach the
 * whole layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class MultiRelativeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final View anchorDividerView;

  /**
   * layoutView is typed ImageView and summaryTextView is typed RelativeLayout, so code using them
   * gets only the methods of those types.
   */
  @NonNull
  public final ImageView layoutView;

  @NonNull
  public final RelativeLayout summaryTextView;

  @NonNull
  public final RelativeLayout tipsLayout;

  @NonNull
  public final RelativeLayout topLayout;

  @NonNull
  public final RelativeLayout virtualLayout;

  /**
   * Five ImageView arguments come before the RelativeLayouts, and layoutView is the second of
   * them.
   */
  public MultiRelativeBinding(@NonNull LinearLayout rootView, @NonNull ImageView bottomArrowView,
      @NonNull ImageView layoutView, @NonNull ImageView footerView,
      @NonNull ImageView topArrowView, @NonNull ImageView virtualView,
      @NonNull RelativeLayout topLayout, @NonNull RelativeLayout tipsLayout,
      @NonNull RelativeLayout summaryTextView, @NonNull RelativeLayout virtualLayout,
      @NonNull RelativeLayout virtualTextView, @NonNull View anchorDividerView) {
    this.rootView = rootView;
    this.layoutView = layoutView;
    this.topLayout = topLayout;
    this.tipsLayout = tipsLayout;
    this.summaryTextView = summaryTextView;
    this.virtualLayout = virtualLayout;
    this.anchorDividerView = anchorDividerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
