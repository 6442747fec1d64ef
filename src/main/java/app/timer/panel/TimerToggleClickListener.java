/*
 * Handles the upgrade dialog's main button. Before the download is done, it swaps the title and
 * subtitle for the icon, loading bar and count, and resets progress to zero. Once the download is
 * done, it dismisses the dialog. In both cases the listener receives onCancel with the downloaded
 * flag.
 */
package app.timer.panel;

import android.view.View;

public final class TimerToggleClickListener implements View.OnClickListener {

    public final UpgradeDialogFragment owner;

    public TimerToggleClickListener(UpgradeDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        UpgradeDialogFragment owner = this.owner;
        if (!owner.downloaded) {
            try {
                owner.getBinding().subtitleView.setVisibility(View.INVISIBLE);
                owner.getBinding().titleView.setVisibility(View.INVISIBLE);
                owner.getBinding().iconView.setVisibility(View.VISIBLE);
                owner.getBinding().loadingBar.setVisibility(View.VISIBLE);
                owner.getBinding().countView.setVisibility(View.VISIBLE);
            } catch (Throwable e) {
                // the view may no longer be available
            }
            // Reached even if the view changes above threw, so progress still restarts at 0.
            owner.updateProgress(0);
        } else {
            owner.dismissSafely();
        }
        UpgradeDialogFragment.DialogListener listener = owner.listener;
        if (listener != null) {
            listener.onCancel(owner.downloaded);
        }
    }
}
