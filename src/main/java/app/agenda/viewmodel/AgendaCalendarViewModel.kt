package app.agenda.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.account.UserAccountManager
import app.agenda.entry.EventEntry
import app.agenda2.listEvents
import app.calendar.core.CalendarUtils
import app.calendar.data.DayColors
import app.datetime.copyCalendar
import app.festival.cache.FestivalResolver
import app.setting.SettingCache
import app.setting.model.AccountSetting
import com.zalnevan.dotdrip.repository.internal.AppDatabase
import java.util.Calendar

/**
 * The calendar sub-tab's data: the chosen day's to-dos, habits, birthdays and festival (eventData),
 * and the year's event dots, kept in DayColors by date key (dayLoadCount counts each load).
 */
class AgendaCalendarViewModel : ViewModel() {
    @JvmField
    var eventList: MutableList<EventEntry>? = null
    @JvmField
    val eventData = MutableLiveData<MutableList<EventEntry>>()
    @JvmField
    val dayLoadCount = MutableLiveData<Int>()
    private var selectedDate: Calendar = Calendar.getInstance()
    private var loadedYear = -1

    fun setSelectedDate(calendar: Calendar) {
        selectedDate = calendar.copyCalendar()
    }

    fun getEventsLiveData(): LiveData<MutableList<EventEntry>> = eventData

    /** Reloads the day and the year of [calendar], the year even if it was loaded before. */
    fun loadEvents(calendar: Calendar) {
        loadedYear = -1
        queryEventsForDate(calendar)
        queryEventsForYear(calendar)
    }

    fun queryEventsForDate(calendar: Calendar) {
        setSelectedDate(calendar)
        val accountId = UserAccountManager.getCurrentAccountId()
        val dayStart = CalendarUtils.startOfDay(calendar.timeInMillis).timeInMillis
        val setting = SettingCache.getSetting(null)
        val list = ArrayList<EventEntry>()
        listEvents(accountId, dayStart, 1, 1)?.let { list.addAll(it) }
        listEvents(accountId, dayStart, 1, 2)?.let { list.addAll(it) }
        list.removeAll(setting::hides)
        FestivalResolver.getFestival(calendar)?.takeIf { setting.scheduleFestival != 0 }?.let { festival ->
            list.add(EventEntry().apply {
                kind = 64
                payload = festival.festivalId
                webTitle = festival.name
                webUrl = festival.fw
                timeMillis = dayStart
                startTime = dayStart
                deadline = dayStart
            })
        }
        eventList = list
        CalendarEventLoadTask(this).run()
    }

    /**
     * Marks every day of the calendar's year that holds an occurrence with its type's flag (1 a
     * to-do, 2 a habit, 4 a birthday), the bits the week views read.
     */
    fun queryEventsForYear(calendar: Calendar) {
        val year = calendar.get(Calendar.YEAR)
        if (year == loadedYear) return
        val accountId = UserAccountManager.getCurrentAccountId()
        val first = CalendarUtils.startOfDay(calendar.timeInMillis)
        first.set(Calendar.DAY_OF_YEAR, 1)
        val last = first.copyCalendar()
        last.add(Calendar.YEAR, 1)
        val begins = AppDatabase.getInstance().getInstanceDao().getEventBegins(
            accountId, CalendarUtils.daysFromToday(first.timeInMillis), CalendarUtils.daysFromToday(last.timeInMillis) - 1
        )
        val day = Calendar.getInstance()
        synchronized(DayColors) {
            val cursor = first.copyCalendar()
            while (cursor.timeInMillis < last.timeInMillis) {
                val staleKey = CalendarUtils.toDateKey(cursor)
                DayColors.dayColorMap[staleKey]?.let { DayColors.dayColorMap[staleKey] = it and (1 or 4).inv() }
                cursor.add(Calendar.DAY_OF_MONTH, 1)
            }
            for (begin in begins) {
                day.timeInMillis = begin.begin
                val key = CalendarUtils.toDateKey(day)
                DayColors.dayColorMap[key] = (DayColors.dayColorMap[key] ?: 0) or begin.eventType
            }
        }
        loadedYear = year
        EventDayLoadCountTask(this).run()
    }
}

/**
 * Whether the schedule-view settings hide [entry] from the agenda's lists: to-dos (kind 1) or
 * birthdays (kind 4) switched off, or completed or overdue entries hidden. No agenda list shows
 * notes, so scheduleNote hides nothing here.
 */
fun AccountSetting.hides(entry: EventEntry): Boolean =
    entry.kind == 1 && scheduleAgenda == 0 || entry.kind == 4 && scheduleBirthday == 0 ||
        scheduleHideCompleted != 0 && entry.isCompleted || scheduleHideOverdue != 0 && entry.isExpired
