package app.home.dialog;

import android.view.View;

import app.base.BaseDialogFragment;
import kotlin.jvm.internal.Intrinsics;

/**
 * Dismisses the owning dialog through dismissSafely on every click; the clicked view is ignored.
 */
public final class DialogCloseClickListener implements View.OnClickListener {
    public final EventEntryDialog owner;

    /**
     * Constructs the listener with the owning dialog.
     *
     * @param owner The parent dialog used to dismiss the popup.
     */
    public DialogCloseClickListener(EventEntryDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        BaseDialogFragment owner1 = owner;
        int value = EventEntryDialog.DEFAULT_TYPE;
        Intrinsics.checkNotNullParameter(owner1, "this$0");
        owner1.dismissSafely();
    }
}
