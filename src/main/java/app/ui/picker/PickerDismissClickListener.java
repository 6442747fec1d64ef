package app.ui.picker;

import android.view.View;

/**
 * Closes the reminder dialog without calling its listener, so no value is reported.
 */
public final class PickerDismissClickListener implements View.OnClickListener {

    public final ReminderDialog owner;

    public PickerDismissClickListener(ReminderDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        ReminderDialog owner = this.owner;
        owner.dismissSafely();
    }
}
