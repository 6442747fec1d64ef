package app.home.tasks;

import com.zalnevan.dotdrip.uipages.home.HomePageActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Task for notifying a home activity about a new alert.
 *
 * Passes the provided alert data (text, count, alert ID and type)
 * to the activity's `resolveInstanceEvent()` method for processing.
 */
public final class DelayedNotifyTask implements Runnable {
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
     * @param type     The alert's type value.
     */
    public DelayedNotifyTask(HomePageActivity activity, String text, int count, long alertId, int type) {
        this.activity = activity;
        this.text = text;
        this.count = count;
        this.alertId = alertId;
        // The constructor's type argument is stored as mode and later becomes the fourth argument
        // of resolveInstanceEvent.
        this.mode = type;
    }

    @Override
    public void run() {
        HomePageActivity this$0 = activity;
        String str = text;
        int i = count;
        long j = alertId;
        int mode1 = mode;
        int value = HomePageActivity.DEFAULT_FLAG2;

        // Throws, naming "this$0", when the task was built with a null activity.
        Intrinsics.checkNotNullParameter(this$0, "this$0");

        // Arguments must stay in this order (text, count, alert ID, type) to line up with
        // resolveInstanceEvent's parameters.
        this$0.resolveInstanceEvent(str, i, j, mode1);
    }
}
