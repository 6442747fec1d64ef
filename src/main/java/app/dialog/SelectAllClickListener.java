/*
 * Reports the reminder selection to the dialog's listener and closes the dialog, passing the
 * switch state as the flag.
 */
package app.dialog;

import android.view.View;

import app.birthday.list.ReminderAdapter;
import app.ui.binding.SwitchRecyclerBinding;

public final class SelectAllClickListener implements View.OnClickListener
{
    public final BirthReminderDialog owner;
    
    public SelectAllClickListener(final BirthReminderDialog owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onClick(final View view) {
        final BirthReminderDialog owner = this.owner;
        final boolean checked = ((SwitchRecyclerBinding)owner.getBinding()).reminderSwitch.isChecked();
        final ReminderAdapter adapter = owner.adapter;
        // This branch is taken when the switch is off and there is no adapter or no pending
        // change; the selection is reported with false and the dialog closes even without a
        // listener.
        if ((adapter == null || !adapter.hasChanges()) && !checked) {
            final BirthReminderDialog.OnReminderListener listener = owner.reminderListener;
            if (listener != null) {
                final ReminderAdapter current = owner.adapter;
                listener.onReminderChanged(current != null ? current.getSelectedItems() : null, false);
            }
            owner.dismissDialog();
            return;
        }
        // Otherwise the selection goes out with the switch state, so a switch that is on gives
        // true; a null adapter yields a null list.
        final BirthReminderDialog.OnReminderListener listener = owner.reminderListener;
        if (listener != null) {
            final ReminderAdapter current = owner.adapter;
            listener.onReminderChanged(current != null ? current.getSelectedItems() : null, checked);
        }
        owner.dismissDialog();
    }
}
