/*
 * Takes the time chosen in the time picker, stores it as the default all-day reminder time in
 * HH:mm form, shows it in the title view and commits the settings with 1.
 */
package app.settings.handler

import app.calendar.core.CalendarUtils
import app.ui.binding.TabSettingsBinding
import app.ui.picker.TimePickerDialog
import com.zalnevan.dotdrip.modules.setting.activity.SettingsTimeCalendarActivity

class TimePickedListener(val activity: SettingsTimeCalendarActivity) : TimePickerDialog.TimePickerListener {

    override fun onTimeSelected(timeResult: TimePickerDialog.TimeSelection) {
        // Example: a pick of 7:05 PM becomes "19:05"; only hour and minute are kept from the
        // calendar value.
        val value = CalendarUtils.formatDate(timeResult.toCalendar().timeInMillis, "HH:mm")
        val accountSetting = activity.accountSetting
        accountSetting?.defaultRemindTimeInAllDay = value
        val binding = activity.binding as TabSettingsBinding
        binding.titleView.text = value
        activity.commitAccountSetting(activity.accountSetting, 1)
    }

}
