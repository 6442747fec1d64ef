/*
 * Stores the switch state through setSyncSystemCalendar on the activity's account setting, then
 * commits with code -1. No other toggle shown here uses that code.
 */
package app.settings.handler;

import android.widget.CompoundButton;

import com.zalnevan.dotdrip.modules.setting.SettingsCommitActivity;
import com.zalnevan.dotdrip.modules.setting.activity.SettingsTimeCalendarActivity;

import app.setting.model.AccountSetting;

/**
 * 同步系统日历设置监听
 *
 */
public final class TimeCalendarToggleListenerQ implements CompoundButton.OnCheckedChangeListener {

    public final SettingsTimeCalendarActivity activity;

    public TimeCalendarToggleListenerQ(SettingsTimeCalendarActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        final SettingsCommitActivity activity = this.activity;
        AccountSetting setting = activity.accountSetting;
        // The state is saved as 1 or 0, and only when a setting is loaded.
        if(setting != null) {
            setting.setSyncSystemCalendar(isChecked ? 1 : 0);
        }
        // The commit is unconditional, so a null setting is committed as null with code -1.
        activity.commitAccountSetting(activity.accountSetting, -1);
    }
}
