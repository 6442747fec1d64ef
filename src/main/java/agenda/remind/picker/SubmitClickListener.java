/*
 * Sums the AheadTimePickerFragment's selected days, hours and minutes into one minute count for
 * its listener, then dismisses the fragment whether or not a listener was set.
 */
package agenda.remind.picker;

import android.view.View;

public final class SubmitClickListener implements View.OnClickListener {
    public final AheadTimePickerFragment owner;

    public SubmitClickListener(AheadTimePickerFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        AheadTimePickerFragment owner = this.owner;
        AheadTimePickerFragment.AheadTimeListener listener = owner.listener;
        if (listener != null) {
            // days, hours and minutes summed up as minutes
            int dayMinutes = owner.selectedDay * 24 * 60;
            // Example: 1 day, 2 hours and 30 minutes gives 120 + 1440 + 30 = 1590 minutes.
            listener.onTimeSelected(owner.selectedHour * 60 + dayMinutes + owner.selectedMinute);
        }
        owner.dismissSafely();
    }
}
