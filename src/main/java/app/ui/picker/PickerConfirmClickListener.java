/*
 * Confirms the time picker by copying the dialog's current year, month, day, hour and minute into
 * a new selection, handing it to the listener, and then closing the dialog.
 */
package app.ui.picker;

import android.view.View;

public final class PickerConfirmClickListener implements View.OnClickListener {

    public final TimePickerDialog owner;

    public PickerConfirmClickListener(TimePickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        TimePickerDialog owner = this.owner;
        TimePickerDialog.TimePickerListener listener = owner.getTimePickerListener();
        if (listener != null) {
            TimePickerDialog.TimeSelection selection = new TimePickerDialog.TimeSelection();
            selection.year = owner.year;
            selection.month = owner.month;
            selection.day = owner.day;
            selection.hour = owner.hour;
            selection.minute = owner.minute;
            listener.onTimeSelected(selection);
        }
        // Dismissal follows the callback and runs whether or not a listener exists.
        owner.dismissSafely();
    }
}
