package app.agenda

import app.calendar.core.CalendarUtils
import app.habit.template.HabitTemplateRepository
import java.util.Calendar

/**
 * Recomputes one habit's streak stats since habitDtstart and its completion stats for the current
 * month, then posts both to viewModel (postValue, so it may run off the main thread). Any
 * exception ends the run and returns null.
 */
internal class HabitRecordRefreshTask(
    private val viewModel: HabitRecordViewModel,
    private val eventId: String?,
    private val habitDtstart: Long,
    private val rrule: String?
) : (() -> Unit?) {
    override fun invoke(): Unit? {
        return kotlin.runCatching {
            val repository = HabitTemplateRepository
            // A null or empty eventId skips the query. The null instanceIds is still passed on to
            // calculateStreakStats.
            val instanceIds = eventId?.takeIf(String::isNotEmpty)?.let {
                repository.queryInstanceIds(
                    eventId,
                    CalendarUtils.startOfDay(habitDtstart).timeInMillis,
                    CalendarUtils.endOfDay(Calendar.getInstance().timeInMillis).timeInMillis
                )
            }
            viewModel.dayRecords.postValue(repository.calculateStreakStats(instanceIds, eventId))
            val monthIds = eventId?.takeIf(String::isNotEmpty)?.let {
                val current = Calendar.getInstance()
                val monthStart = CalendarUtils.firstDayOfMonth(current.timeInMillis)
                // The range runs from the first of the month to the last day at the end of day.
                // For example, 15 June gives an end of 30 June.
                val monthEnd = CalendarUtils.endOfDay(current.timeInMillis).apply {
                    set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH))
                }
                repository.queryInstanceIds(eventId, monthStart.timeInMillis, monthEnd.timeInMillis)
            }
            viewModel.monthRecords.postValue(repository.calculateCompletionStats(monthIds, eventId))
        }.getOrNull()
    }
}
