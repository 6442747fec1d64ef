package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalnevan.dotdrip.common.picker.KiiSectionPicker;

import androidx.viewbinding.ViewBinding;

/** Three-picker form binding for constraint layout. */
public final class AgendaDatePickerViewBinding implements ViewBinding {

    /** Root layout view. */
    @NonNull public final ConstraintLayout root;

    /** First Kii section picker. */
    @NonNull public final KiiSectionPicker pickerOne;

    /** Second Kii section picker. */
    @NonNull public final KiiSectionPicker pickerTwo;

    /** Third Kii section picker. */
    @NonNull public final KiiSectionPicker pickerThree;

    /**
     * Constructs a AgendaDatePickerViewBinding.
     *
     * @param root The root layout view
     * @param headerLayout Header layout container, not kept by the binding
     * @param pickerOne The first section picker
     * @param pickerTwo The second section picker
     * @param pickerThree The third section picker
     */
    public AgendaDatePickerViewBinding(
            @NonNull ConstraintLayout root,
            @NonNull LinearLayout headerLayout,
            @NonNull KiiSectionPicker pickerOne,
            @NonNull KiiSectionPicker pickerTwo,
            @NonNull KiiSectionPicker pickerThree) {
        // The three pickers share a type and arrive consecutively. pickerOne through pickerThree
        // therefore follow only the caller's argument order, and a reordered call compiles but
        // silently swaps them.
        this.root = root;
        this.pickerOne = pickerOne;
        this.pickerTwo = pickerTwo;
        this.pickerThree = pickerThree;
    }

    /**
     * Returns root unchanged.
     */
    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
