/*
 * Holds a panel built around a RecyclerView list, with icon, status, summary and footer texts and
 * a top LinearLayout, under a LinearLayout root. Fields are final and set only in the constructor,
 * and getRoot returns the outer LinearLayout. Callers set up the list's adapter and layout manager
 * through listView themselves, since nothing here does.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class RecyclerPanelBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView captionView;

  @NonNull
  public final View contentView;

  @NonNull
  public final TextView footerView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final View headerView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView statusView;

  @NonNull
  public final TextView summaryView;

  @NonNull
  public final LinearLayout topLayout;

  /**
   * Each stored argument goes to the field of the same name. The three ImageView arguments,
   * iconView, imageView and captionView, must stay in this order to land in the right fields.
   */
  public RecyclerPanelBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconView,
      @NonNull FrameLayout layoutView, @NonNull LinearLayout topLayout,
      @NonNull TextView footerView, @NonNull ImageView imageView, @NonNull TextView statusView,
      @NonNull RecyclerView listView, @NonNull ImageView captionView, @NonNull View contentView,
      @NonNull ConstraintLayout footerLayout, @NonNull View headerView,
      @NonNull TextView summaryView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.topLayout = topLayout;
    this.footerView = footerView;
    this.imageView = imageView;
    this.statusView = statusView;
    this.listView = listView;
    this.captionView = captionView;
    this.contentView = contentView;
    this.headerView = headerView;
    this.summaryView = summaryView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
