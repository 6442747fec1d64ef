package app.home.tasks;

import com.zalnevan.dotdrip.uipages.home.HomePageActivity;

import app.event.AlertPayload;
import app.log.Logger;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

/**
 * Observer for handling notification payload events in the home page activity.
 *
 * Logs each received event and passes the data of an `AlertPayload`
 * to the linked `HomePageActivity` when its `shouldShow()` flag is true.
 */
public final class NotificationObserver implements Consumer<Object> {
    public final HomePageActivity activity;

    /**
     * Initializes the observer with the target activity.
     *
     * @param activity The target `HomePageActivity`.
     */
    public NotificationObserver(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        HomePageActivity this$0 = activity;
        AlertPayload it = (AlertPayload) obj;
        int value = HomePageActivity.DEFAULT_FLAG2;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Logged before any check, so payloads that are null or not shown still appear in the log.
        Logger.logErrorWithTag("HomePageActivity", Intrinsics.stringPlus("Receive notification event ==> ", it));

        if (it != null) {
            boolean flag = it.shouldShow();
            // Payloads whose shouldShow is false stop here after logging.
            if (flag) {
                String text = it.getEventId();
                int count = it.getEventType();
                long id = it.getEventTime();
                int type = it.getRequestCode();
                this$0.resolveInstanceEvent(text, count, id, type);
            }
        }
    }
}
