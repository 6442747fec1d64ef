package app.home.tasks;

import com.zalnevan.dotdrip.uipages.home.HomePageActivity;

import app.event.AnalyticsEvent;
import app.log.Logger;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

/**
 * Observer for handling data change events in the home page.
 *
 * Logs each received event and, when it is not null, passes it to
 * the linked `HomePageActivity`.
 */
public final class DataChangedObserver implements Consumer<Object> {
    public final HomePageActivity activity;

    /**
     * Initializes the observer with the target activity.
     *
     * @param activity The target `HomePageActivity`.
     */
    public DataChangedObserver(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        HomePageActivity this$0 = activity;
        // Any value that is not an AnalyticsEvent throws ClassCastException here; null passes the
        // cast and is filtered below.
        AnalyticsEvent it = (AnalyticsEvent) obj;
        int value = HomePageActivity.DEFAULT_FLAG2;
        Intrinsics.checkNotNullParameter(this$0, "this$0");

        // Every event is logged, null included, so a dropped null event still leaves a log line.
        Logger.logErrorWithTag("HomePageActivity", Intrinsics.stringPlus("Receive data changed event ==> ", it));

        if (it != null) {
            this$0.openAgendaEvent(it);
        }
    }
}
