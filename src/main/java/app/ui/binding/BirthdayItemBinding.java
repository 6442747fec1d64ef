/*
 * Holds the views of one birthday row as fields, so that an adapter can fill a row without looking
 * its views up again. inflate builds the row from the layout, adds it to the parent only when
 * asked, and passes it to bind. bind finds each child by id and casts it to its expected type.
 * getRoot hands the swipe layout to whoever attaches or recycles the row.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.zalnevan.dotdrip.common.swipe.SwipeRevealLayout;

import zalnevan.calendar.R;

/**
 * Binds one row of the upcoming-birthday list (birth_item_layout): a swipe row whose hidden part
 * holds the edit and delete buttons. rootView and swipeView are the same layout.
 */
public final class BirthdayItemBinding implements ViewBinding {
  @NonNull public final SwipeRevealLayout rootView;
  @NonNull public final SwipeRevealLayout swipeView;
  @NonNull public final LinearLayout containerView;
  @NonNull public final ImageView avatarView;
  @NonNull public final TextView nameView;
  @NonNull public final TextView relationView;
  @NonNull public final ImageView cakeView;
  @NonNull public final TextView dateView;
  @NonNull public final TextView descView;
  @NonNull public final TextView showDateView;
  @NonNull public final TextView editView;
  @NonNull public final TextView deleteView;

  /**
   * The constructor is private, so instances come only from bind. It takes the root once and
   * stores it in both rootView and swipeView.
   */
  private BirthdayItemBinding(@NonNull SwipeRevealLayout rootView, @NonNull LinearLayout containerView,
      @NonNull ImageView avatarView, @NonNull TextView nameView, @NonNull TextView relationView,
      @NonNull ImageView cakeView, @NonNull TextView dateView, @NonNull TextView descView,
      @NonNull TextView showDateView, @NonNull TextView editView, @NonNull TextView deleteView) {
    this.rootView = rootView;
    this.swipeView = rootView;
    this.containerView = containerView;
    this.avatarView = avatarView;
    this.nameView = nameView;
    this.relationView = relationView;
    this.cakeView = cakeView;
    this.dateView = dateView;
    this.descView = descView;
    this.showDateView = showDateView;
    this.editView = editView;
    this.deleteView = deleteView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BirthdayItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The row is always inflated unattached, so inflate returns the row's own root rather than the
    // parent. Passing the parent still lets the row's layout params be built for that parent type.
    View root = inflater.inflate(R.layout.birth_item_layout, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BirthdayItemBinding bind(@NonNull View root) {
    // The root must come from birth_item_layout: if it is not a SwipeRevealLayout, the cast throws
    // ClassCastException. findViewById returns null for an id that is not in the tree, and each
    // result is stored without a null check, so every id must be present.
    return new BirthdayItemBinding((SwipeRevealLayout) root,
        (LinearLayout) root.findViewById(R.id.birth_item_layout_ll_container),
        (ImageView) root.findViewById(R.id.birth_item_avatar_view),
        (TextView) root.findViewById(R.id.birth_item_name_view),
        (TextView) root.findViewById(R.id.birth_item_relation_view),
        (ImageView) root.findViewById(R.id.birth_item_cake_view),
        (TextView) root.findViewById(R.id.birth_item_date_view),
        (TextView) root.findViewById(R.id.birth_item_desc_view),
        (TextView) root.findViewById(R.id.birth_item_show_date_view),
        (TextView) root.findViewById(R.id.birth_sail_edit_view),
        (TextView) root.findViewById(R.id.birth_sail_delete_view));
  }
}
