/*
 * Handles a dialog button by first dismissing the upgrade dialog and then, if a listener is set,
 * reporting onConfirm to it; the listener field is read after dismissal.
 */
package app.timer.panel;

import android.view.View;

public final class TimerCancelClickListener implements View.OnClickListener {

    public final UpgradeDialogFragment owner;

    public TimerCancelClickListener(UpgradeDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        UpgradeDialogFragment owner = this.owner;
        owner.dismissSafely();
        UpgradeDialogFragment.DialogListener listener = owner.listener;
        if (listener != null) {
            listener.onConfirm();
        }
    }
}
