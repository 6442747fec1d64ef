package app.home.tasks;

import com.zalnevan.dotdrip.uipages.home.HomePageActivity;

import app.event.ReminderEvent;
import app.net.error.ApiException;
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
            ApiException error = it.getError();

            manager.handleOfflineError(error, this$0);
        }
    }
}
