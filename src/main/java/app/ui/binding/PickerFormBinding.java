/*
 * Holds a form row under a LinearLayout root with three KiiSectionPicker views, a CheckBox,
 * location and date TextViews and an image. All fields are final and set once by the constructor,
 * and getRoot returns the root for attaching.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnevan.dotdrip.common.picker.KiiSectionPicker;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PickerFormBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView anchorImageView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final KiiSectionPicker firstPicker;

  @NonNull
  public final TextView locationView;

  @NonNull
  public final KiiSectionPicker secondPicker;

  @NonNull
  public final KiiSectionPicker thirdPicker;

  /**
   * The three pickers share a type and are stored in argument order as first, second and third.
   * Their order at the call site therefore fixes which picker each field names.
   */
  public PickerFormBinding(@NonNull LinearLayout rootView, @NonNull ImageView anchorImageView,
      @NonNull TextView locationView, @NonNull CheckBox checkBox, @NonNull TextView dateView,
      @NonNull KiiSectionPicker firstPicker, @NonNull KiiSectionPicker secondPicker,
      @NonNull KiiSectionPicker thirdPicker) {
    this.rootView = rootView;
    this.anchorImageView = anchorImageView;
    this.locationView = locationView;
    this.checkBox = checkBox;
    // dateView is declared below getRoot(). It is final, so this is its only assignment.
    this.dateView = dateView;
    this.firstPicker = firstPicker;
    this.secondPicker = secondPicker;
    this.thirdPicker = thirdPicker;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public final TextView dateView;
}
