/*
 * Closes the AgendaTimePickerSheet through dismissSafely on a tap; the sheet's start and end
 * fields are never read or reported.
 */
package agenda.remind.picker;

import android.view.View;

public final class CancelClickListener implements View.OnClickListener {
    public final AgendaTimePickerSheet owner;

    public CancelClickListener(AgendaTimePickerSheet owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.dismissSafely();
    }
}
