package app.home.tasks;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.zalnevan.dotdrip.uipages.home.HomePageActivity;

import app.base.BaseDialogFragment;
import kotlin.jvm.internal.Intrinsics;

/**
 * Task for displaying the notification dialog.
 *
 * Uses the `BaseDialogFragment` to render a dialog in the
 * context of the provided `HomePageActivity`. Automatically
 * retrieves the activity's fragment manager to manage the dialog.
 */
public final class ShowNotifyDialogTask implements Runnable {
    public final BaseDialogFragment dialogHelper;
    public final HomePageActivity activity;

    /**
     * Initializes the task with a dialog helper and the target activity.
     *
     * @param dialogHelper The `BaseDialogFragment` used to display the dialog.
     * @param activity     The target `HomePageActivity`.
     */
    public ShowNotifyDialogTask(BaseDialogFragment dialogHelper, HomePageActivity activity) {
        this.dialogHelper = dialogHelper;
        this.activity = activity;
    }

    @Override
    public void run() {
        BaseDialogFragment dialog = dialogHelper;
        FragmentActivity activity1 = activity;
        int value = HomePageActivity.DEFAULT_FLAG2;
        Intrinsics.checkNotNullParameter(activity1, "this$0");

        // The fragment manager is fetched when the task runs, not when it is built, so the
        // activity's current manager is the one used.
        FragmentManager manager = activity1.getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(manager, "supportFragmentManager");
        // The tag "notify_dialog" is the name this dialog is registered under in the fragment
        // manager.
        dialog.showDialog(manager, "notify_dialog");
    }
}
