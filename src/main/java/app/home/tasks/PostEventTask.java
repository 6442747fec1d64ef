package app.home.tasks;

import com.zalnevan.dotdrip.uipages.home.HomePageActivity;

import app.event.AnalyticsEvent;
import app.ui.home.state.HomeViewModel;
import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

/**
 * Runnable task for posting an event to the view model.
 *
 * Receives an `AnalyticsEvent` and passes it to the `HomeViewModel`'s
 * `tabData`.
 */
public final class PostEventTask implements Runnable {
    public final HomePageActivity activity;
    public final AnalyticsEvent event;

    /**
     * Initializes the task with the target activity and event.
     *
     * @param activity The target `HomePageActivity`.
     * @param event    The `AnalyticsEvent` to be posted.
     */
    public PostEventTask(HomePageActivity activity, AnalyticsEvent event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public final void run() {
        HomePageActivity activity1 = activity;
        AnalyticsEvent evt = event;
        int value = HomePageActivity.DEFAULT_FLAG2;
        Intrinsics.checkNotNullParameter(activity1, "this$0");
        // The view model is looked up when the task runs, not when it is built.
        HomeViewModel viewModel = activity1.getHomeViewModel();
        Objects.requireNonNull(viewModel);
        // A null event throws here and is never posted to tabData, so the task fails instead of
        // publishing nothing.
        Intrinsics.checkNotNullParameter(evt, "event");

        viewModel.tabData.setValue(evt);
    }
}
