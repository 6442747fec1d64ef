/*
 * Holds selected views of a card grid under a FrameLayout root, storing several arguments under
 * field names that differ from their parameter names. The constructor is where this renaming
 * happens, so check it to learn which view a field refers to.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FrameCardGridBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final View anchorView;

  @NonNull
  public final ImageView captionView;

  @NonNull
  public final ConstraintLayout columnOneLayout;

  @NonNull
  public final TextView columnOneView;

  @NonNull
  public final ConstraintLayout columnThreeLayout;

  @NonNull
  public final ConstraintLayout columnTwoLayout;

  @NonNull
  public final TextView columnTwoView;

  @NonNull
  public final ImageView contentView;

  @NonNull
  public final TextView footerView;

  @NonNull
  public final ConstraintLayout rowFiveLayout;

  @NonNull
  public final ConstraintLayout rowThreeLayout;

  public FrameCardGridBinding(@NonNull FrameLayout rootView, @NonNull ImageView agendaImageView,
      @NonNull ImageView alarmImageView, @NonNull ImageView anchorImageView,
      @NonNull ConstraintLayout cardCalendarView, @NonNull ConstraintLayout cardClockView,
      @NonNull ConstraintLayout cardHealthView, @NonNull ConstraintLayout cardScheduleView,
      @NonNull ConstraintLayout cardWeatherView, @NonNull ConstraintLayout cardWidgetsView,
      @NonNull View anchorView, @NonNull TextView captionView, @NonNull TextView contentView,
      @NonNull TextView dateView, @NonNull TextView footerView, @NonNull TextView headerView) {
    this.rootView = rootView;
    this.anchorView = anchorView;
    // captionView takes the anchorImageView argument and contentView takes agendaImageView. The
    // TextView fields columnOneView and columnTwoView take the contentView and captionView
    // arguments, so a parameter and a field with the same name hold different views.
    this.captionView = anchorImageView;
    // The layout fields map to the card arguments as follows: columnOne to cardHealthView,
    // columnTwo to cardWeatherView, columnThree to cardClockView, rowThree to cardCalendarView and
    // rowFive to cardWidgetsView.
    this.columnOneLayout = cardHealthView;
    this.columnOneView = contentView;
    this.columnThreeLayout = cardClockView;
    this.columnTwoLayout = cardWeatherView;
    this.columnTwoView = captionView;
    this.contentView = agendaImageView;
    this.footerView = footerView;
    this.rowFiveLayout = cardWidgetsView;
    this.rowThreeLayout = cardCalendarView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
