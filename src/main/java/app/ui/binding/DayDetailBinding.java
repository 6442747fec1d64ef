/*
 * Holds the text views, the divider and three RelativeLayout sections (header, middle, footer) of
 * a day detail panel whose root is a LinearLayout. Every field is final and set in the
 * constructor, so a binding reflects the views passed at creation and never changes. getRoot hands
 * back the LinearLayout for attaching to a parent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DayDetailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView agendaView;

  @NonNull
  public final View anchorDividerView;

  @NonNull
  public final TextView anchorDotView;

  @NonNull
  public final TextView anchorTitleView;

  @NonNull
  public final TextView contentView;

  @NonNull
  public final RelativeLayout footerLayout;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final RelativeLayout middleLayout;

  /**
   * Nine ImageView arguments come first, then three RelativeLayouts, the divider View and five
   * TextViews. Because many arguments share a type, a caller must keep this exact order, or views
   * land in the wrong fields without a compile error.
   */
  public DayDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageView agendaImageView,
      @NonNull ImageView anchorCancelView, @NonNull ImageView anchorImageView,
      @NonNull ImageView captionView, @NonNull ImageView iconView,
      @NonNull ImageView arrowImageView, @NonNull ImageView badgeImageView,
      @NonNull ImageView backgroundImageView, @NonNull ImageView moreImageView,
      @NonNull RelativeLayout headerLayout, @NonNull RelativeLayout middleLayout,
      @NonNull RelativeLayout footerLayout, @NonNull View anchorDividerView,
      @NonNull TextView agendaView, @NonNull TextView anchorDotView,
      @NonNull TextView anchorTitleView, @NonNull TextView contentView,
      @NonNull TextView anchorFirstPickerView) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.middleLayout = middleLayout;
    this.footerLayout = footerLayout;
    this.anchorDividerView = anchorDividerView;
    this.agendaView = agendaView;
    this.anchorDotView = anchorDotView;
    this.anchorTitleView = anchorTitleView;
    this.contentView = contentView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
