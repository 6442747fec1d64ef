/*
 * Stores the minute count chosen in the reminder dialog as the default reminder lead time and
 * commits the settings with 1.
 */
package app.settings.handler

import app.ui.alerts.AdvanceTimeFormatter.formatAdvance
import app.ui.binding.TabSettingsBinding
import app.ui.picker.ReminderDialog
import com.zalnevan.dotdrip.modules.setting.activity.SettingsTimeCalendarActivity

class TimeValueListener(val activity: SettingsTimeCalendarActivity) : ReminderDialog.ReminderListener {

    override fun onReminderSelected(minutes: Int) {
        val accountSetting = activity.accountSetting
        accountSetting?.defaultRemindAdvanceMinutes = minutes
        val binding = activity.binding as TabSettingsBinding
        // The raw minutes are stored; only the displayed text goes through formatAdvance.
        binding.summaryView.text = formatAdvance(minutes)
        activity.commitAccountSetting(activity.accountSetting, 1)
    }

}
