package app.home.tasks;

import com.zalnevan.dotdrip.uipages.home.HomePageActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Runnable task for notifying a home activity about a new alert.
 *
 * Passes the provided alert data (text, count, alert ID and mode)
 * to the activity's `resolveInstanceEvent()` method for processing.
 */
public final class NotifyTask implements Runnable {
    public final HomePageActivity activity;
    public final String text;
    public final int count;
    public final long alertId;
    public final int mode;

    /**
     * Initializes the task with the target activity and alert details.
     *
     * @param activity The target `HomePageActivity`.
     * @param text     The alert's message text.
     * @param count    The alert's count value.
     * @param alertId  The ID of the alert.
     * @param mode     The alert's mode value.
     */
    public NotifyTask(HomePageActivity activity, String text, int count, long alertId, int mode) {
        this.activity = activity;
        this.text = text;
        this.count = count;
        this.alertId = alertId;
        this.mode = mode;
    }

    @Override
    public void run() {
        HomePageActivity this$0 = activity;
        String str1 = text;
        int i1 = count;
        long j1 = alertId;
        int mode1 = mode;
        int value = HomePageActivity.DEFAULT_FLAG2;

        // Throws, naming "this$0", when the task was built with a null activity, before any alert
        // data is handed on.
        Intrinsics.checkNotNullParameter(this$0, "this$0");

        // Arguments must stay in this order (text, count, alert ID, mode) to line up with
        // resolveInstanceEvent's parameters.
        this$0.resolveInstanceEvent(str1, i1, j1, mode1);
    }
}
