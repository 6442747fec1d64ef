package app.notes.dialog;

import android.view.View;

/**
 * Click listener that forwards the click to the popup listener.
 *
 * Nothing happens when no listener was given.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final DirectoryPopup.DirectoryPopupListener callback;

    /**
     * Initializes the button click listener with callback.
     *
     * @param callback The popup listener to notify, may be null.
     */
    public ActionClickListener(DirectoryPopup.DirectoryPopupListener callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        // The clicked view is ignored and every click ends in onDismiss; with a null callback the
        // click does nothing at all.
        if (callback != null) {
            callback.onDismiss();
        }
    }
}
