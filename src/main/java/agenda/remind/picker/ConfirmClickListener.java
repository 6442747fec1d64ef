/*
 * Reports the AheadDayPickerFragment's selected day count to its listener as minutes, then
 * dismisses the fragment, even when no listener is set; for example, 3 days gives 3 * 24 * 60 =
 * 4320.
 */
package agenda.remind.picker;

import android.view.View;

public final class ConfirmClickListener implements View.OnClickListener {
    public final AheadDayPickerFragment owner;

    public ConfirmClickListener(AheadDayPickerFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        AheadDayPickerFragment owner = this.owner;
        AheadDayPickerFragment.AheadDayListener listener = owner.listener;
        if (listener != null) {
            // days converted to minutes
            listener.onDaySelected(owner.selectedDay * 24 * 60);
        }
        owner.dismissSafely();
    }
}
