package app.home.dialog;

import android.view.View;

import app.base.BaseDialogFragment;
import kotlin.jvm.internal.Intrinsics;

/**
 * Same as the close listener: every click dismisses the owning dialog through dismissSafely,
 * ignoring the view.
 */
public final class DialogCancelClickListener implements View.OnClickListener {
    public final EventEntryDialog owner;

    /**
     * Constructs the listener with the owning dialog.
     *
     * @param owner The parent dialog used to dismiss the popup.
     */
    public DialogCancelClickListener(EventEntryDialog owner) {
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
