/*
 * Holds an icon, a RecyclerView list and a spacer view under a LinearLayout root. inflate builds
 * it from the activity_send_bless layout by looking up each child by id. Unlike an inflate that
 * takes a parent, this one never attaches the view, so the caller places the returned root itself.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class RecyclerSectionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final View spaceView;

  public RecyclerSectionBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconView,
      @NonNull RelativeLayout layoutView, @NonNull RecyclerView listView, @NonNull View spaceView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.listView = listView;
    this.spaceView = spaceView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerSectionBinding inflate(@NonNull android.view.LayoutInflater inflater) {
    // With a null parent, the root comes back unattached and without parent-derived layout
    // parameters.
    View root = inflater.inflate(zalnevan.calendar.R.layout.activity_send_bless, null, false);
    // Each findViewById result is cast to the constructor's parameter type. A view of another type
    // makes the cast throw ClassCastException.
    return new RecyclerSectionBinding((LinearLayout) root,
        (ImageView) root.findViewById(zalnevan.calendar.R.id.send_bless_icon_view),
        (RelativeLayout) root.findViewById(zalnevan.calendar.R.id.send_bless_layout_view),
        (RecyclerView) root.findViewById(zalnevan.calendar.R.id.send_bless_list_view),
        root.findViewById(zalnevan.calendar.R.id.send_bless_space_view));
  }
}
