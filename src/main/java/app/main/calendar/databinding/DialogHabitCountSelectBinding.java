/*
 * Gives the habit count dialog typed access to its LinearLayout root, a confirm text, a cancel
 * icon and a section picker; the constructor only stores the references it receives.
 */
package app.main.calendar.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import app.calendar.datepicker.PickerItem;
import com.zalnevan.dotdrip.common.picker.KiiSectionPicker;

/**
 * View binding of layout/dialog_habit_count_select.xml, whose views the dialog looks up itself and passes in.
 */
public final class DialogHabitCountSelectBinding implements ViewBinding {

    @NonNull public final LinearLayout rootView;
    @NonNull public final TextView dialogHabitCountSelectConfirm;
    @NonNull public final ImageView dialogHabitCountSelectIvCancel;
    /**
     * Typed to PickerItem, so only PickerItem entries can be put in this picker through this
     * field.
     */
    @NonNull public final KiiSectionPicker<PickerItem> dialogHabitCountWv;

    /**
     * Arguments follow the field order.
     */
    public DialogHabitCountSelectBinding(@NonNull LinearLayout rootView, @NonNull TextView dialogHabitCountSelectConfirm, @NonNull ImageView dialogHabitCountSelectIvCancel, @NonNull KiiSectionPicker<PickerItem> dialogHabitCountWv) {
        this.rootView = rootView;
        this.dialogHabitCountSelectConfirm = dialogHabitCountSelectConfirm;
        this.dialogHabitCountSelectIvCancel = dialogHabitCountSelectIvCancel;
        this.dialogHabitCountWv = dialogHabitCountWv;
    }

    /**
     * Returns the LinearLayout root given to the constructor, as ViewBinding requires.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
