/*
 * Holds the views of the item_birth_index_layout row under a LinearLayout root, built either by
 * inflating that layout or by binding a view that already exists. inflate only inflates the layout
 * and optionally attaches it, then hands the root to bind. bind looks up every child by id and
 * passes them to the constructor in a fixed order. bind also works on its own, for example on a
 * view inflated elsewhere.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnevan.dotdrip.common.swipe.SwipeRevealLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class SwipeSectionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final LinearLayout layoutView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView dateView;

  @NonNull
  public final TextView summaryView;

  public SwipeSectionBinding(@NonNull LinearLayout rootView, @NonNull TextView textView,
      @NonNull ImageView iconView, @NonNull ImageView arrowView, @NonNull LinearLayout layoutView,
      @NonNull LinearLayout contentLayout, @NonNull TextView themeView,
      @NonNull TextView titleView, @NonNull SwipeRevealLayout swipeLayout,
      @NonNull TextView subtitleView, @NonNull TextView dateView, @NonNull TextView summaryView) {
    this.rootView = rootView;
    this.textView = textView;
    this.iconView = iconView;
    this.layoutView = layoutView;
    // themeView is declared below getRoot() and, being final, is assigned only here.
    this.themeView = themeView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.dateView = dateView;
    this.summaryView = summaryView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @Nullable
  public final TextView themeView;

  @NonNull
  public static SwipeSectionBinding inflate(@NonNull android.view.LayoutInflater inflater,
      android.view.ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching resolves layout parameters from it. When
    // attachToParent is true the row is added just below, which requires a non-null parent.
    View root = inflater.inflate(zalnevan.calendar.R.layout.item_birth_index_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwipeSectionBinding bind(@NonNull View root) {
    // Arguments follow the constructor order: tv_name becomes textView, iv_avatar becomes
    // iconView, ll_container becomes layoutView, sail_delete_view becomes themeView, tv_title
    // becomes titleView, tv_relation becomes subtitleView, tv_date becomes dateView and
    // sail_edit_view becomes summaryView. A view whose type differs from its cast makes bind throw
    // ClassCastException.
    return new SwipeSectionBinding((LinearLayout) root,
        (TextView) root.findViewById(zalnevan.calendar.R.id.item_birth_index_tv_name),
        (ImageView) root.findViewById(zalnevan.calendar.R.id.item_birth_index_iv_avatar),
        (ImageView) root.findViewById(zalnevan.calendar.R.id.item_birth_index_iv_arrow),
        (LinearLayout) root.findViewById(zalnevan.calendar.R.id.item_birth_index_ll_container),
        (LinearLayout) root.findViewById(zalnevan.calendar.R.id.item_birth_index_content_layout),
        (TextView) root.findViewById(zalnevan.calendar.R.id.item_birth_index_sail_delete_view),
        (TextView) root.findViewById(zalnevan.calendar.R.id.item_birth_index_tv_title),
        (SwipeRevealLayout) root.findViewById(zalnevan.calendar.R.id.item_birth_index_swipe_layout),
        (TextView) root.findViewById(zalnevan.calendar.R.id.item_birth_index_tv_relation),
        (TextView) root.findViewById(zalnevan.calendar.R.id.item_birth_index_tv_date),
        (TextView) root.findViewById(zalnevan.calendar.R.id.item_birth_index_sail_edit_view));
  }
}
