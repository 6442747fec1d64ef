/*
 * Adds a time picked in the reminder picker to the reminder list as "HH:mm" text and skips times
 * already listed.
 */
package app.habit.edit.listener

import app.calendar.core.CalendarUtils
import app.ui.picker.TimePickerDialog
import com.zalnevan.dotdrip.modules.habit.activity.HabitEditActivity

class HabitReminderTimeListener(
    private val activity: HabitEditActivity
) : TimePickerDialog.TimePickerListener {

    override fun onTimeSelected(timeResult: TimePickerDialog.TimeSelection) {
        val calendar = timeResult.toCalendar()
        val timeText = CalendarUtils.formatDate(calendar.timeInMillis, "HH:mm") ?: ""

        val reminderTimes = mutableListOf<String>()
        // weekSelected ends with the "add" row, so this copy includes it until it is removed
        // below.
        reminderTimes.addAll(activity.weekSelected.filterIsInstance<String>())

        // 添加新提醒时间（去重）
        if (!reminderTimes.contains(timeText)) {
            reminderTimes.remove("add")
            reminderTimes.add(timeText)
            activity.viewModel.reminderTimes.value = reminderTimes
        }
    }
}
