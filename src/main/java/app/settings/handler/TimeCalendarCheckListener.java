/*
 * Maps a check toggle on the time-calendar settings screen to the account setting's show-festival
 * flag, 1 when checked and 0 when unchecked, and asks the activity to commit that setting.
 */
package app.settings.handler;

import android.widget.CompoundButton;

import app.setting.model.AccountSetting;

import com.zalnevan.dotdrip.modules.setting.activity.SettingsTimeCalendarActivity;

public final class TimeCalendarCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final SettingsTimeCalendarActivity activity;

    public TimeCalendarCheckListener(SettingsTimeCalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SettingsTimeCalendarActivity activity = this.activity;
        AccountSetting newSetting = activity.accountSetting;
        if (newSetting != null) {
            newSetting.setShowFestival(isChecked ? 1 :0);
        }
        // Called even when accountSetting is null, in which case that null is passed on.
        activity.commitAccountSetting(activity.accountSetting, 2);
    }
}
