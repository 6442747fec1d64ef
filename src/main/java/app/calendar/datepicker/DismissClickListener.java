package app.calendar.datepicker;

import android.view.View;

import app.base.BaseDialogFragment;
import kotlin.jvm.internal.Intrinsics;

/**
 * Listener for the "Cancel" button in a date picker dialog.
 *
 * Dismisses the dialog when the user clicks the "Cancel" button.
 */
public final class DismissClickListener implements View.OnClickListener {
    public final DatePickerDialog panel;

    /**
     * Initializes the listener with a reference to the `DatePickerDialog`.
     *
     * @param panel The date picker dialog that owns this listener.
     */
    public DismissClickListener(DatePickerDialog panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        BaseDialogFragment panel1 = panel;
        int value = DatePickerDialog.DEFAULT_INDEX;

        Intrinsics.checkNotNullParameter(panel1, "this$0");
        // Only dismisses the dialog: no listener is told about the cancel, and the clicked view is
        // ignored.
        panel1.dismissSafely();
    }
}
