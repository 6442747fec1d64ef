/*
 * Takes a ringtone picked in the reminder voice dialog, stores its id as remindRingId on the
 * activity's account settings, shows its name in the summary view and commits the settings with 3.
 */
package app.settings.handler

import app.ringtone.RingtoneInfo
import app.ui.binding.SwitchSettingsBinding
import app.ui.picker.ReminderVoiceDialog
import com.zalnevan.dotdrip.modules.setting.activity.SettingsRemindNotifyActivity

class RemindContentCallback(val activity: SettingsRemindNotifyActivity) : ReminderVoiceDialog.ItemSelectListener {

    override fun onSelect(ringtoneInfo: RingtoneInfo) {
        if (ringtoneInfo != null) {
            // 修改并提交
            val accountSetting = activity.accountSetting
            accountSetting?.remindRingId = ringtoneInfo.ringtoneId
            // The cast throws ClassCastException if the binding is not a SwitchSettingsBinding,
            // after the id has already been set.
            val binding = activity.binding as SwitchSettingsBinding
            binding.summaryView.text = ringtoneInfo.showName
            activity.commitAccountSetting(activity.accountSetting, 3)
        }
    }

}
