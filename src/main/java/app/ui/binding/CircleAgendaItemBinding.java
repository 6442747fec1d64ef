/*
 * Holds the views of a swipeable agenda row whose root is a SwipeRevealLayout: a check box, a
 * color dot, an image, date and text views and a caption ConstraintLayout. The constructor stores
 * each reference once, so the public final fields always point to the views given at creation, and
 * getRoot returns the root. swipeView and titleView are marked nullable, while the other fields
 * are marked non-null.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalnevan.dotdrip.common.swipe.SwipeRevealLayout;
import com.zalnevan.dotdrip.common.widget.CircleView;
import com.zalnevan.dotdrip.uipages.agenda.widget.AgendaCheckBox;

public final class CircleAgendaItemBinding implements ViewBinding {
  @NonNull
  public final SwipeRevealLayout rootView;

  @NonNull
  public final ImageView agendaImageView;

  @NonNull
  public final TextView anchorNoDateView;

  @NonNull
  public final TextView capacityView;

  @NonNull
  public final ConstraintLayout captionLayout;

  @NonNull
  public final AgendaCheckBox checkBox;

  @NonNull
  public final CircleView colorDotView;

  @NonNull
  public final TextView contentView;

  @NonNull
  public final TextView dateView;

  @NonNull
  public final SwipeRevealLayout swipeLayout;

  /**
   * Argument order differs from field order, and many arguments are TextViews. Swapping two of
   * them at a call site still compiles but binds the wrong views.
   */
  public CircleAgendaItemBinding(@NonNull SwipeRevealLayout rootView,
      @NonNull ImageView agendaImageView, @NonNull AgendaCheckBox checkBox,
      @NonNull ConstraintLayout captionLayout, @NonNull TextView anchorNoDateView,
      @NonNull TextView capacityView, @NonNull View captionView, @NonNull TextView contentView,
      @NonNull TextView dateView, @NonNull CircleView colorDotView,
      @NonNull SwipeRevealLayout swipeLayout, @Nullable TextView swipeView,
      @Nullable TextView titleView) {
    this.rootView = rootView;
    this.agendaImageView = agendaImageView;
    this.checkBox = checkBox;
    this.captionLayout = captionLayout;
    this.anchorNoDateView = anchorNoDateView;
    this.capacityView = capacityView;
    this.contentView = contentView;
    this.dateView = dateView;
    this.colorDotView = colorDotView;
    this.swipeLayout = swipeLayout;
    this.swipeView = swipeView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Declared after getRoot(), yet still assigned once in the constructor, as every final field must be.
   */
  @Nullable
  public final TextView swipeView;

  /**
   * Nullable like swipeView, so callers must check it before use.
   */
  @Nullable
  public final TextView titleView;
}
