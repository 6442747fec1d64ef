/*
 * Closes the about-us activity when the bound view is clicked. It does this by asking the app's
 * ActivityStack to finish it, instead of the activity finishing itself.
 */
package app.settings.handler;

import android.view.View;

import app.base.stack.ActivityStack;
import com.zalnevan.dotdrip.modules.setting.activity.SettingsAboutUsActivity;

/**
 * 关于我们页面的点击操作
 *
 */
public final class SettingsAboutUsClickListener implements View.OnClickListener {

    public final SettingsAboutUsActivity activity;

    public SettingsAboutUsClickListener(SettingsAboutUsActivity activity) {
        this.activity = activity;
    }

    public void onClick(final View view) {
        final SettingsAboutUsActivity activity = this.activity;
        // The listener holds the activity it closes, so one instance belongs to exactly one
        // activity.
        ActivityStack.INSTANCE.finishActivity(activity);
    }
}
