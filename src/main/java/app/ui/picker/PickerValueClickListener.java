/*
 * Passes the reminder dialog's selected value to its reminder listener and then closes the dialog.
 */
package app.ui.picker;

import android.view.View;

import app.ui.settings.select.RemindSelectAdapter;

public final class PickerValueClickListener implements View.OnClickListener {

    public final ReminderDialog owner;

    public PickerValueClickListener(ReminderDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        ReminderDialog owner = this.owner;
        RemindSelectAdapter adapter = owner.getAdapter();
        // A missing adapter yields null here, which the fallback below turns into 15.
        Integer selectedItem = adapter == null ? null : adapter.getSelected();
        ReminderDialog.ReminderListener listener = owner.getListener();
        if (listener != null) {
            // falls back to 15 when nothing is selected
            listener.onReminderSelected(selectedItem == null ? 15 :selectedItem);
        }
        // Runs whether or not a listener is set.
        owner.dismissSafely();
    }
}
