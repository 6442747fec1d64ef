/*
 * Stores the switch state through setRemindBirthday on the activity's account setting, then
 * commits it with code 3 through the shared commit method of SettingsCommitActivity.
 */
package app.settings.handler;

import android.widget.CompoundButton;

import com.zalnevan.dotdrip.modules.setting.SettingsCommitActivity;
import com.zalnevan.dotdrip.modules.setting.activity.SettingsRemindNotifyActivity;

import app.setting.model.AccountSetting;

/**
 * 生日提醒设置监听
 *
 */
public final class RemindNotifyToggleListenerG implements CompoundButton.OnCheckedChangeListener {

    public final SettingsRemindNotifyActivity activity;

    public RemindNotifyToggleListenerG(SettingsRemindNotifyActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        final SettingsCommitActivity activity = this.activity;
        AccountSetting setting = activity.accountSetting;
        // The flag is saved as an int: 1 when checked, 0 when not. It is skipped when the setting
        // is null.
        if(setting != null) {
            setting.setRemindBirthday(isChecked ? 1 : 0);
        }
        // The commit happens whatever the null check found.
        activity.commitAccountSetting(activity.accountSetting, 3);
    }

}
