package app.home.tasks;

import com.zalnevan.dotdrip.uipages.home.HomePageActivity;

import app.calendar.events.ReminderEvent;
import app.account.UserAccountManager;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

/**
 * Observer that passes received events on to `UserAccountManager`.
 *
 * Does nothing while the activity is finishing or when the event is null.
 */
public final class FinishedCheckObserver implements Consumer<Object> {
    public final HomePageActivity activity;

    /**
     * Initializes the observer with the target activity.
     *
     * @param activity The target `HomePageActivity`.
     */
    public FinishedCheckObserver(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        HomePageActivity this$0 = activity;
        ReminderEvent it = (ReminderEvent) obj;
        int value = HomePageActivity.DEFAULT_FLAG2;
        Intrinsics.checkNotNullParameter(this$0, "this$0");

        // A finishing activity is never handed on to the manager. Such events, and null ones, are
        // dropped without logging.
        if (!this$0.isFinishing() && it != null) {
            UserAccountManager manager = UserAccountManager.INSTANCE;
            // Only the reminder ID is passed on; the rest of the event is not used.
            int reminderId = it.getReminderId();

            manager.handleOfflineError(reminderId, this$0);
        }
    }
}
