/*
 * Holds an image, a text view and a KiiSectionPicker of a LinearLayout row, fixed at construction.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnevan.dotdrip.common.picker.KiiSectionPicker;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PickerRowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final KiiSectionPicker themeView;

  public PickerRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView captionView,
      @NonNull TextView textView, @NonNull KiiSectionPicker themeView) {
    this.rootView = rootView;
    // The captionView argument is stored under the name imageView, so callers and readers of this
    // binding use different names for the same view.
    this.imageView = captionView;
    this.textView = textView;
    this.themeView = themeView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
