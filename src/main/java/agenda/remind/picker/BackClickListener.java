/*
 * Closes the AheadTimePickerFragment through dismissSafely on a tap, without telling its listener
 * about any selection.
 */
package agenda.remind.picker;

import android.view.View;

public final class BackClickListener implements View.OnClickListener {
    public final AheadTimePickerFragment owner;

    public BackClickListener(AheadTimePickerFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.dismissSafely();
    }
}
