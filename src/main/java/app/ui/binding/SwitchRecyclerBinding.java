/*
 * Holds a settings panel that combines a SwitchButton, a RecyclerView list, a title, three
 * ImageViews and a footer RelativeLayout under a LinearLayout root. Every argument given to the
 * constructor is stored in the field of the same name, and getRoot returns the root for attaching.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalnevan.dotdrip.common.widget.SwitchButton;

public final class SwitchRecyclerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView arrowImageView;

  @NonNull
  public final RelativeLayout footerLayout;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final ImageView tipsImageView;

  @NonNull
  public final SwitchButton widgetSwitch;

  /**
   * The three ImageViews, iconView, arrowImageView and tipsImageView, share a type and are told
   * apart only by position.
   */
  public SwitchRecyclerBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconView,
      @NonNull ImageView arrowImageView, @NonNull TextView titleView,
      @NonNull ImageView tipsImageView, @NonNull RelativeLayout footerLayout,
      @NonNull RecyclerView listView, @NonNull SwitchButton widgetSwitch) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.arrowImageView = arrowImageView;
    this.titleView = titleView;
    this.tipsImageView = tipsImageView;
    this.footerLayout = footerLayout;
    this.listView = listView;
    this.widgetSwitch = widgetSwitch;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
