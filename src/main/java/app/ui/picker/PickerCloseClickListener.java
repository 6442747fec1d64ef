/*
 * Closes the reminder voice dialog on click; its item-select listener is not called and any
 * selection goes unreported.
 */
package app.ui.picker;

import android.view.View;

public final class PickerCloseClickListener implements View.OnClickListener {

    public final ReminderVoiceDialog owner;

    public PickerCloseClickListener(ReminderVoiceDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        ReminderVoiceDialog owner = this.owner;
        owner.dismissSafely();
    }
}
