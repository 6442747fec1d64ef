/*
 * Holds a settings section under a LinearLayout root: five SwitchButton toggles, two
 * RelativeLayout rows, an icon, a divider, and title and summary TextViews. All fields are final
 * and set once in the constructor, and getRoot returns the root for attaching the section.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnevan.dotdrip.common.widget.SwitchButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SwitchSettingsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final View dividerView;

  @NonNull
  public final RelativeLayout firstLayout;

  @NonNull
  public final SwitchButton firstSwitch;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final RelativeLayout secondLayout;

  @NonNull
  public final SwitchButton secondSwitch;

  @NonNull
  public final TextView summaryView;

  @NonNull
  public final SwitchButton thirdSwitch;

  @NonNull
  public final SwitchButton fourthSwitch;

  @NonNull
  public final SwitchButton fifthSwitch;

  @NonNull
  public final TextView titleView;

  /**
   * The eight RelativeLayout arguments share one type, so firstLayout and secondLayout are found
   * only by their positions, the fourth and fifth of them.
   */
  public SwitchSettingsBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconView,
      @NonNull ImageView footerImageView, @NonNull RelativeLayout footerLayout,
      @NonNull ImageView leftImageView, @NonNull RelativeLayout photoLayout,
      @NonNull RelativeLayout photoTextLayout, @NonNull RelativeLayout firstLayout,
      @NonNull RelativeLayout secondLayout, @NonNull RelativeLayout realLayout,
      @NonNull RelativeLayout realPhotoLayout, @NonNull RelativeLayout noPhotoLayout,
      @NonNull SwitchButton firstSwitch, @NonNull SwitchButton secondSwitch,
      @NonNull SwitchButton thirdSwitch, @NonNull SwitchButton fourthSwitch,
      @NonNull SwitchButton fifthSwitch, @NonNull View dividerView, @NonNull TextView titleView,
      @NonNull TextView summaryView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    // The switches run first to fifth in both argument and field order. titleView comes before
    // summaryView among the last arguments, so swapping those two TextViews would swap title and
    // summary.
    this.firstSwitch = firstSwitch;
    this.secondSwitch = secondSwitch;
    this.thirdSwitch = thirdSwitch;
    this.fourthSwitch = fourthSwitch;
    this.fifthSwitch = fifthSwitch;
    this.dividerView = dividerView;
    this.titleView = titleView;
    this.summaryView = summaryView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
