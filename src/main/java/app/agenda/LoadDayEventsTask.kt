/*
 * Posts the habits that ReminderHelper returns for calendar's day into dayRecords. postValue
 * allows a background thread, and exceptions are dropped.
 */
package app.agenda

import app.agenda2.ReminderHelper
import java.util.Calendar

internal class LoadDayEventsTask(
    private val calendar: Calendar,
    private val viewModel: AgendaCalendarViewModel
) : () -> Unit {
    override fun invoke() {
        runCatching {
            val records = ReminderHelper.getHabitsForDay(calendar)?.toMutableList()
            viewModel.dayRecords.postValue(records)
        }
    }
}
