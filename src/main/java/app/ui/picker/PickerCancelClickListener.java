/*
 * Closes the time picker dialog on click without reporting any selection to its listener.
 */
package app.ui.picker;

import android.view.View;

public final class PickerCancelClickListener implements View.OnClickListener {

    public final TimePickerDialog owner;

    public PickerCancelClickListener(TimePickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        TimePickerDialog owner = this.owner;
        owner.dismissSafely();
    }
}
