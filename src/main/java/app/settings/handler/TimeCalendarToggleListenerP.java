/*
 * Writes the switch state into the account setting through setShowSolarTerm and commits the
 * setting with code 2, which differs from the reminder and schedule screens.
 */
package app.settings.handler;

import android.widget.CompoundButton;

import com.zalnevan.dotdrip.modules.setting.SettingsCommitActivity;
import com.zalnevan.dotdrip.modules.setting.activity.SettingsTimeCalendarActivity;

import app.setting.model.AccountSetting;

/**
 * 显示节气设置监听
 *
 */
public final class TimeCalendarToggleListenerP implements CompoundButton.OnCheckedChangeListener {

    public final SettingsTimeCalendarActivity activity;

    public TimeCalendarToggleListenerP(SettingsTimeCalendarActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        final SettingsCommitActivity activity = this.activity;
        AccountSetting setting = activity.accountSetting;
        // Checked stores 1 and unchecked stores 0. A null setting skips the write.
        if(setting != null) {
            setting.setShowSolarTerm(isChecked ? 1 : 0);
        }
        // The commit runs even when there is no setting, so null is passed.
        activity.commitAccountSetting(activity.accountSetting, 2);
    }
}
