/*
 * Closes the upgrade dialog on click through dismissSafely and notifies no listener, unlike the
 * cancel and toggle handlers in this package.
 */
package app.timer.panel;

import android.view.View;

public final class TimerHideClickListener implements View.OnClickListener {

    public final UpgradeDialogFragment owner;

    public TimerHideClickListener(UpgradeDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        UpgradeDialogFragment owner = this.owner;
        owner.dismissSafely();
    }
}
