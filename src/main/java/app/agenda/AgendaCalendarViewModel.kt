/*
 * Keeps an agenda calendar screen's selected date, the day's habits and a pending-load count as
 * LiveData. One EventQueryHelper is initialized in init and released in onCleared, so queries work
 * only between those two calls. toggleHabitRecord adjusts one habit's stored per-day record
 * through RecordRepository. loadYearEvents starts at most one query per year, and each query gets
 * the same queryCallback bound to this view model.
 */
package app.agenda

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.log.Logger
import app.lunar.LunarCalendar
import app.account.UserAccountManager
import app.calendar.data.DayColors
import app.habit.model.HabitEntity
import app.habit.Habit
import app.cache.record.RecordEntity
import app.agenda2.RecordRepository
import app.main.calendar.service.event.query.EventQueryHelper
import java.util.Calendar

class AgendaCalendarViewModel : ViewModel() {
    private val eventQuery: EventQueryHelper = EventQueryHelper()
    private val queryCallback: Runnable = AgendaEventLoadRunnable(this)

    @JvmField val selectedDate = MutableLiveData(Calendar.getInstance())
    @JvmField val dayRecords = MutableLiveData<List<Habit>>()

    @JvmField val pendingLoads = MutableLiveData<Int>()

    init {
        eventQuery.init()
    }

    override fun onCleared() {
        Logger.logErrorWithTag("AgendaCalendarViewModel", "onCleared")
        eventQuery.release()
    }

    /**
     * An empty habitId stores nothing, and the call then only logs a null record.
     */
    fun toggleHabitRecord(
        habitItem: HabitEntity.HabitItem,
        clocked: Boolean,
        calendar: Calendar?
    ) {
        val repository = RecordRepository
        val targetCal = calendar ?: Calendar.getInstance()

        var record: RecordEntity? = null
        val eventId = habitItem.habitId
        if (eventId.isNotEmpty()) {
            val records = repository.queryByDay(UserAccountManager.getCurrentAccountId(), eventId, targetCal.timeInMillis)
            if (records.isNullOrEmpty()) {
                record = repository.createRecord(
                    eventId = eventId,
                    eventType = 2,
                    eventTime = targetCal.timeInMillis,
                    count = 1,
                    total = habitItem.habitDailyTotal
                )
                repository.insert(record)
            } else {
                record = records[0]
                // The new count depends on clocked. If clocked, it adds one when the daily total
                // is above 1 and is otherwise 1; if not clocked, it is 0. The result is then
                // clamped to 0..total, so with total 3 and count 3, clocking gives 4, which is
                // clamped to 3, and nothing is written.
                var value = if (clocked) {
                    if (record.total > 1) (record.count + 1) else 1
                } else 0
                if (value > record.total) value = record.total
                if (value < 0) value = 0
                // Only a changed count is written. completeTime equals updateTime when the count
                // reaches total and is 0 otherwise, and sync is set to 1.
                if (value != record.count) {
                    record.updateTime = System.currentTimeMillis()
                    record.count = value
                    if (record.count == record.total) {
                        record.completeTime = record.updateTime
                    } else {
                        record.completeTime = 0
                    }
                    record.sync = 1
                    repository.update(record)
                }
            }
        }
        Logger.logErrorWithTag("queryHabitRecordItem", "eventId:${habitItem.habitId},,eventTime:${habitItem.habitDtstart},,record:$record")
    }


    /**
     * Each year is queried once while it stays in DayColors.holidayTypes. The year is added
     * before the query starts, so repeated calls return early.
     */
    fun loadYearEvents(calendar: Calendar) {
        val year = calendar[Calendar.YEAR]
        // holidayTypes is reached through DayColors rather than this instance, so a year marked by
        // any caller is skipped here.
        if (DayColors.holidayTypes.contains(year)) {
            return
        }
        Logger.logErrorWithTag("startQueryEventDayWithSelectTime", "startQueryEventDayWithSelectTime $year")
        DayColors.holidayTypes.add(year)
        val accountId = UserAccountManager.getCurrentAccountId()
        // 查询指定的时间
        val date = Calendar.getInstance()
        // The query starts at 1 January of that year, 00:00:00.000, in the default time zone.
        date[Calendar.YEAR] = year
        date[Calendar.MONTH] = Calendar.JANUARY
        date[Calendar.DAY_OF_MONTH] = 1
        date[Calendar.HOUR_OF_DAY] = 0
        date[Calendar.MINUTE] = 0
        date[Calendar.SECOND] = 0
        date[Calendar.MILLISECOND] = 0
        val startTime = date.timeInMillis
        // The day count is getDaysInMonth(year, 1) plus 337, so a result of 28 gives 365 days and
        // 29 gives 366.
        val daysInYear = LunarCalendar.getDaysInMonth(year, 1) + 336 + 1
        eventQuery.query(accountId, startTime, daysInYear, queryCallback)
    }
}
