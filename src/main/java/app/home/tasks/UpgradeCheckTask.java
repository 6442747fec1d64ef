package app.home.tasks;

import com.zalnevan.dotdrip.uipages.home.HomePageActivity;

import app.update.UpdateChecker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Runnable task for checking updates for the app.
 *
 * Accesses the `HomePageActivity`'s update checker object (`reminderHelper`)
 * and triggers its `checkUpdate()` method.
 */
public final class UpgradeCheckTask implements Runnable {
    public final HomePageActivity activity;

    public UpgradeCheckTask(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        HomePageActivity this$0 = activity;
        int value = HomePageActivity.DEFAULT_FLAG2;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        UpdateChecker upgrade = this$0.reminderHelper;
        // reminderHelper is late-initialised. Running this before it is set throws
        // UninitializedPropertyAccessException, reported under the name mCheckUpgradeExecutor.
        if (upgrade == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCheckUpgradeExecutor");
            throw null;
        }
        upgrade.checkUpdate();
    }
}
