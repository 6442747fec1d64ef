package agenda.remind.picker;

import android.view.View;

public final class RefreshClickListener implements View.OnClickListener {
    public final AheadDayPickerFragment owner;

    public RefreshClickListener(AheadDayPickerFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // This only closes the dialog; listener is never notified.
        this.owner.dismissSafely();
    }
}
