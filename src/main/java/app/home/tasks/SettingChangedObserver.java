package app.home.tasks;

import android.content.Intent;

import com.zalnevan.dotdrip.modules.alerts.AlertService;
import com.zalnevan.dotdrip.uipages.home.HomePageActivity;

import app.ui.event.HomeState;
import app.ui.home.state.HomeViewModel;
import app.log.Logger;
import app.util.ServiceUtil;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

/**
 * Observer for handling setting changed events in the home page activity.
 *
 * Events of type 3 start the `AlertService`; all other events
 * are passed on to the view model.
 */
public final class SettingChangedObserver implements Consumer<Object> {
    public final HomePageActivity activity;

    /**
     * Initializes the observer with the target activity.
     *
     * @param activity The target `HomePageActivity`.
     */
    public SettingChangedObserver(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        HomePageActivity this$0 = activity;
        HomeState it = (HomeState) obj;
        int value = HomePageActivity.DEFAULT_FLAG2;
        Intrinsics.checkNotNullParameter(this$0, "this$0");

        Logger.logErrorWithTag("HomePageActivity", Intrinsics.stringPlus("Receive setting changed event ==> ", it));

        if (it != null) {
            // Type 3 only starts AlertService and never reaches the view model. Every other type
            // is published to stateData.
            if (it.getType() == 3) {
                Intrinsics.checkNotNullParameter(this$0, "context");
                Intent intent = new Intent();
                // The explicit class set below picks the service; the action only rides along on
                // the intent.
                intent.setAction("android.intent.action.VIEW");

                HomePageActivity activity1 = this$0;
                Class<AlertService> mClass = AlertService.class;
                intent.setClass(activity1, mClass);
                ServiceUtil.startService(activity1, intent);
            } else {
                HomeViewModel viewModel = this$0.getHomeViewModel();
                // Throws when the activity has no view model, rather than dropping the event.
                Objects.requireNonNull(viewModel);
                Intrinsics.checkNotNullParameter(it, "event");

                viewModel.stateData.setValue(it);
            }
        }
    }
}
