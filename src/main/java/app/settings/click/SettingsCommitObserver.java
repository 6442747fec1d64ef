/*
 * Stores what copy() returns for each newly observed account setting on the activity, then applies
 * that stored object to the screen.
 */
package app.settings.click;

import com.zalnevan.dotdrip.modules.setting.SettingsCommitActivity;

import app.setting.model.AccountSetting;
import androidx.lifecycle.Observer;

/**
 * 设置部分监听
 *
 */
public final class SettingsCommitObserver implements Observer {

    public final SettingsCommitActivity activity;

    public SettingsCommitObserver(SettingsCommitActivity activity) {
        this.activity = activity;
    }

    public void onChanged(final Object object) {
        final SettingsCommitActivity activity = this.activity;
        final AccountSetting setting = (AccountSetting) object;
        // A null value is stored as null and is still passed to applyAccountSetting, so that
        // method receives the null case.
        activity.accountSetting = setting == null ? null : setting.copy();
        activity.applyAccountSetting(activity.accountSetting);
    }
}
