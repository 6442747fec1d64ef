/*
 * Holds the title and description TextViews of a schedule section row under a ConstraintLayout
 * root. inflate creates the row and looks the two views up in order, description first. If either
 * lookup fails, the labeled block exits and a NullPointerException names that id, so no binding is
 * built with a missing view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import zalnevan.calendar.R;

public final class ScheduleSectionItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView descView;

  @NonNull
  public final TextView titleView;

  public ScheduleSectionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView descView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.descView = descView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ScheduleSectionItemBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent supply layout parameters. The row joins the parent
    // only through the addView below, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.schedule_section_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    int id;
    missingId: {
      id = R.id.ssil_desc_view;
      TextView descView = (TextView) root.findViewById(id);
      if (descView == null) {
        break missingId;
      }

      // id is overwritten before each lookup, so a missing title, for example, makes the error
      // report ssil_title_view rather than ssil_desc_view.
      id = R.id.ssil_title_view;
      TextView titleView = (TextView) root.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      return new ScheduleSectionItemBinding((ConstraintLayout) root, descView, titleView);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
