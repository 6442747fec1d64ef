package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalnevan.dotdrip.common.picker.KiiSectionPicker;

import androidx.viewbinding.ViewBinding;

/** Kii section picker panel view binding. */
public final class KiiSectionPickerBinding implements ViewBinding {

    /** Root layout view. */
    @NonNull public final LinearLayout root;

    /** Main title text view. */
    @NonNull public final TextView titleText;

    /** Main icon image view. */
    @NonNull public final ImageView iconImage;

    /** Kii picker widget. */
    @NonNull public final KiiSectionPicker sectionPicker;

    /**
     * Constructs a KiiSectionPickerBinding.
     *
     * @param root The root layout view
     * @param titleText The title text view
     * @param iconImage The icon image view
     * @param sectionPicker The Kii section picker widget
     */
    public KiiSectionPickerBinding(
            @NonNull LinearLayout root,
            @NonNull TextView titleText,
            @NonNull ImageView iconImage,
            @NonNull KiiSectionPicker sectionPicker) {
        // The title comes before the icon here, the reverse of DialogOptionsSelectBinding. Because the
        // types differ, a swapped call fails to compile instead of binding the wrong view.
        this.root = root;
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.sectionPicker = sectionPicker;
    }

    /**
     * Returns the root LinearLayout unchanged.
     */
    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
