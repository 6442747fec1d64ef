/*
 * Writes the switch state into the account setting through setScheduleBirthday and commits it with
 * code 5, which is shared by the other schedule-view toggles.
 */
package app.settings.handler;

import android.widget.CompoundButton;

import com.zalnevan.dotdrip.modules.setting.SettingsCommitActivity;
import com.zalnevan.dotdrip.modules.setting.activity.SettingsScheduleViewActivity;

import app.setting.model.AccountSetting;

/**
 * 生日显示设置监听
 *
 */
public final class ScheduleToggleListenerJ implements CompoundButton.OnCheckedChangeListener {

    public final SettingsScheduleViewActivity activity;

    public ScheduleToggleListenerJ(SettingsScheduleViewActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        final SettingsCommitActivity activity = this.activity;
        AccountSetting setting = activity.accountSetting;
        // Checked stores 1 and unchecked stores 0; the write happens only when a setting is
        // loaded.
        if(setting != null) {
            setting.setScheduleBirthday(isChecked ? 1 : 0);
        }
        // The commit is outside the null check, so it also runs when there is no setting.
        activity.commitAccountSetting(activity.accountSetting, 5);
    }

}
