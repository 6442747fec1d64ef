/*
 * Holds a settings section under a LinearLayout root with a TabSelectorView, three SwitchButtons,
 * two RelativeLayout rows, an icon, a divider, and title and summary TextViews. Fields are final
 * and set only by the constructor, and getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnevan.dotdrip.common.widget.SwitchButton;
import com.zalnevan.dotdrip.common.widget.TabSelectorView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class TabSettingsBinding implements ViewBinding {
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
  public final SwitchButton secondSwitch;

  @NonNull
  public final SwitchButton thirdSwitch;

  @NonNull
  public final RelativeLayout secondLayout;

  @NonNull
  public final TextView summaryView;

  @NonNull
  public final TabSelectorView tabSelector;

  @NonNull
  public final TextView titleView;

  /**
   * iconView is the second of three ImageView arguments, and firstLayout and secondLayout are the
   * first two of seven RelativeLayouts. Because these share types, only their positions keep each
   * field bound to the right view.
   */
  public TabSettingsBinding(@NonNull LinearLayout rootView, @NonNull ImageView anchorImageView,
      @NonNull ImageView iconView, @NonNull ImageView arrowImageView,
      @NonNull RelativeLayout firstLayout, @NonNull RelativeLayout secondLayout,
      @NonNull RelativeLayout noIconLayout, @NonNull RelativeLayout tipsLayout,
      @NonNull RelativeLayout notifyLayout, @NonNull RelativeLayout themeLayout,
      @NonNull RelativeLayout topLayout, @NonNull SwitchButton firstSwitch,
      @NonNull SwitchButton secondSwitch, @NonNull SwitchButton thirdSwitch,
      @NonNull View dividerView, @NonNull TabSelectorView tabSelector,
      @NonNull TextView titleView, @NonNull TextView summaryView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.firstSwitch = firstSwitch;
    this.secondSwitch = secondSwitch;
    this.thirdSwitch = thirdSwitch;
    this.dividerView = dividerView;
    // tabSelector is the only TabSelectorView argument, so its type keeps it from being mixed up
    // with another argument.
    this.tabSelector = tabSelector;
    this.titleView = titleView;
    this.summaryView = summaryView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
