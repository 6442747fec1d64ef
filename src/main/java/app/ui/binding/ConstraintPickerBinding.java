/*
 * Holds a row with two KiiSectionPicker views, a title, a value TextView and an image under a
 * ConstraintLayout root. Fields are assigned once in the constructor and read directly by callers,
 * and getRoot returns the root for attaching.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalnevan.dotdrip.common.picker.KiiSectionPicker;

public final class ConstraintPickerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView anchorImageView;

  @NonNull
  public final KiiSectionPicker firstPicker;

  @NonNull
  public final KiiSectionPicker secondPicker;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView valView;

  /**
   * firstPicker and secondPicker share a type, so swapping them at the call site compiles but
   * binds each picker to the other's field.
   */
  public ConstraintPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView anchorImageView, @NonNull TextView titleView,
      @NonNull LinearLayout pickerLayout, @NonNull RelativeLayout summaryLayout,
      @NonNull View dividerView, @NonNull KiiSectionPicker firstPicker,
      @NonNull KiiSectionPicker secondPicker, @NonNull TextView valView) {
    this.rootView = rootView;
    this.anchorImageView = anchorImageView;
    this.titleView = titleView;
    this.firstPicker = firstPicker;
    this.secondPicker = secondPicker;
    this.valView = valView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
