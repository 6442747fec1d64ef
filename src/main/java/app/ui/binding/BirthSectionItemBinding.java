/*
 * Wraps a title row layout, a RelativeLayout root holding one TextView; inflate builds it and
 * throws a NullPointerException naming the missing id instead of returning a partial binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import zalnevan.calendar.R;

public final class BirthSectionItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView titleView;

  public BirthSectionItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BirthSectionItemBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the parent supply layout parameters. The row
    // is added just below only when attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.birth_section_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    int id;
    missingId: {
      id = R.id.birth_section_item_tv_title;
      TextView titleView = (TextView) root.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      return new BirthSectionItemBinding((RelativeLayout) root, titleView);
    }
    // getResourceName gives the package:type/entry form, so the message names the exact id whose
    // lookup failed.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
