/*
 * Holds an icon, a divider and six SwitchButton toggles of a settings group under a LinearLayout
 * root, all fixed at construction. Callers read or change each toggle through its field and use
 * getRoot to attach the group.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalnevan.dotdrip.common.widget.SwitchButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SwitchGroupBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final View dividerView;

  @NonNull
  public final SwitchButton firstSwitch;

  @NonNull
  public final SwitchButton fourthSwitch;

  @NonNull
  public final SwitchButton fifthSwitch;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final SwitchButton secondSwitch;

  @NonNull
  public final SwitchButton sixthSwitch;

  @NonNull
  public final SwitchButton thirdSwitch;

  /**
   * After the RelativeLayout arguments come the six switches, in first-to-sixth order. Since all
   * share one type, a reordered call compiles yet wires each field to another toggle.
   */
  public SwitchGroupBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout dailyLayout,
      @NonNull ImageView iconView, @NonNull RelativeLayout firstLayout,
      @NonNull RelativeLayout secondLayout, @NonNull RelativeLayout fourthLayout,
      @NonNull RelativeLayout lockScreenLayout, @NonNull RelativeLayout positionLayout,
      @NonNull RelativeLayout persistentLayout, @NonNull SwitchButton firstSwitch,
      @NonNull SwitchButton secondSwitch, @NonNull SwitchButton thirdSwitch,
      @NonNull SwitchButton fourthSwitch, @NonNull SwitchButton fifthSwitch,
      @NonNull SwitchButton sixthSwitch, @NonNull View dividerView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.firstSwitch = firstSwitch;
    this.secondSwitch = secondSwitch;
    this.thirdSwitch = thirdSwitch;
    this.fourthSwitch = fourthSwitch;
    this.fifthSwitch = fifthSwitch;
    this.sixthSwitch = sixthSwitch;
    this.dividerView = dividerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
