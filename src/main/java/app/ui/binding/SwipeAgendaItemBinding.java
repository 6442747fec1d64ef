/*
 * Holds the views of a swipeable agenda row: a SwipeRevealLayout root and swipe layout, a check
 * box, images, anchor, capacity and content texts, and a caption ConstraintLayout. The constructor
 * stores each given view once, and getRoot returns the root. swipeView and titleView are marked
 * nullable, while the other fields are marked non-null.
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
import com.zalnevan.dotdrip.uipages.agenda.widget.AgendaCheckBox;

public final class SwipeAgendaItemBinding implements ViewBinding {
  @NonNull
  public final SwipeRevealLayout rootView;

  @NonNull
  public final ImageView agendaImageView;

  @NonNull
  public final TextView anchorDateView;

  @NonNull
  public final TextView anchorTextView;

  @NonNull
  public final ImageView capacityImageView;

  @NonNull
  public final TextView capacityView;

  @NonNull
  public final ConstraintLayout captionLayout;

  @NonNull
  public final AgendaCheckBox checkBox;

  @NonNull
  public final TextView contentView;

  @NonNull
  public final SwipeRevealLayout swipeLayout;

  /**
   * Many arguments are TextViews in a row (anchorText, capacity, anchorDate, content, swipe,
   * title). Reordering them at a call site still compiles but binds the wrong views.
   */
  public SwipeAgendaItemBinding(@NonNull SwipeRevealLayout rootView,
      @NonNull ImageView agendaImageView, @NonNull ImageView capacityImageView,
      @NonNull AgendaCheckBox checkBox, @NonNull ConstraintLayout captionLayout,
      @NonNull TextView anchorTextView, @NonNull TextView capacityView,
      @NonNull View captionView, @NonNull TextView anchorDateView, @NonNull TextView contentView,
      @NonNull SwipeRevealLayout swipeLayout, @NonNull TextView swipeView,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.agendaImageView = agendaImageView;
    this.capacityImageView = capacityImageView;
    this.checkBox = checkBox;
    this.captionLayout = captionLayout;
    this.anchorTextView = anchorTextView;
    this.capacityView = capacityView;
    this.anchorDateView = anchorDateView;
    this.contentView = contentView;
    this.swipeLayout = swipeLayout;
    // swipeView and titleView are declared below getRoot(). Field order does not matter to Java, and as
    // final fields they are assigned here exactly once.
    this.swipeView = swipeView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @Nullable
  public final TextView swipeView;

  /**
   * Nullable, like swipeView, so callers check it before use.
   */
  @Nullable
  public final TextView titleView;
}
