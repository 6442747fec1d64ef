/*
 * Reports the voice dialog's currently selected reminder option to its item-select listener and
 * then closes the dialog.
 */
package app.ui.picker;

import android.view.View;

import app.ui.settings.select.ReminderOptionAdapter;

public final class PickerSelectClickListener implements View.OnClickListener {

    public final ReminderVoiceDialog owner;

    public PickerSelectClickListener(ReminderVoiceDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        ReminderVoiceDialog owner = this.owner;
        // Without a listener, the adapter is never read.
        ReminderVoiceDialog.ItemSelectListener listener = owner.getListener();
        if (listener != null) {
            ReminderOptionAdapter adapter = owner.getAdapter();
            // No default is applied, so onSelect is skipped without a selection.
            if (adapter != null && adapter.getCurrentSelect() != null) {
                listener.onSelect(adapter.getCurrentSelect());
            }
        }
        // The dialog closes even when there is no listener, adapter or selection.
        owner.dismissSafely();
    }
}
