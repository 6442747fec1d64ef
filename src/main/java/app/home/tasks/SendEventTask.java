package app.home.tasks;

import com.zalnevan.dotdrip.uipages.home.HomePageActivity;

import app.event.AnalyticsEvent;
import app.ui.home.state.HomeViewModel;
import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

/**
 * Task for sending an event to the view model.
 *
 * Creates an `AnalyticsEvent` with the values 10 and 3, then
 * posts it to the `HomeViewModel`'s `tabData`.
 */
public final class SendEventTask implements Runnable {
    public final HomePageActivity activity;

    /**
     * Initializes the task with the target activity.
     *
     * @param activity The target `HomePageActivity`.
     */
    public SendEventTask(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        HomePageActivity this$0 = activity;
        int value = HomePageActivity.DEFAULT_FLAG2;
        Intrinsics.checkNotNullParameter(this$0, "this$0");

        HomeViewModel viewModel = this$0.getHomeViewModel();
        int event = 10;
        int action = 3;
        // The values 10 and 3 are fixed. Each run posts a new event with the same contents, so
        // repeated runs post identical events.
        AnalyticsEvent evt = new AnalyticsEvent(event, action);
        // Throws when the activity has no view model, before the event is built into tabData.
        Objects.requireNonNull(viewModel);
        Intrinsics.checkNotNullParameter(evt, "event");

        viewModel.tabData.setValue(evt);
    }
}
