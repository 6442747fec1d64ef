package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalnevan.dotdrip.common.picker.KiiSectionPicker;

import androidx.viewbinding.ViewBinding;

/** Row view binding with section picker control. */
public final class DialogOptionsSelectBinding implements ViewBinding {

    /** Root layout view. */
    @NonNull public final LinearLayout root;

    /** Main icon image view. */
    @NonNull public final ImageView iconImage;

    /** Main title text view. */
    @NonNull public final TextView titleText;

    /** Section picker widget. */
    @NonNull public final KiiSectionPicker sectionPicker;

    /**
     * Constructs a DialogOptionsSelectBinding.
     *
     * @param root The root layout view
     * @param iconImage The icon image view
     * @param titleText The title text view
     * @param sectionPicker The section picker widget
     */
    public DialogOptionsSelectBinding(
            @NonNull LinearLayout root,
            @NonNull ImageView iconImage,
            @NonNull TextView titleText,
            @NonNull KiiSectionPicker sectionPicker) {
        // The icon comes before the title here, the reverse of KiiSectionPickerBinding. Because
        // the types differ, a swapped call fails to compile.
        this.root = root;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.sectionPicker = sectionPicker;
    }

    /**
     * Returns root unchanged, typed as View.
     */
    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
