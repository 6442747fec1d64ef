package app.agenda.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.account.UserAccountManager
import app.agenda.entry.EventEntry
import app.agenda2.listEvents
import app.calendar.core.CalendarUtils
import app.setting.SettingCache
import b.a.a.a.a.model.AheadSettings
import java.util.Calendar

/**
 * The list sub-tab's data: this year's to-dos with a date header (kind 32) before each day, and
 * the counts of the header cards in displayFilter (hour created, minute done, type unfinished,
 * dayOffset overdue, entries the overdue ones).
 */
class AgendaSummaryViewModel : ViewModel() {
    @JvmField
    val displayFilter = AheadSettings()
    @JvmField
    val currentFilter = displayFilter
    @JvmField
    var eventList: MutableList<EventEntry>? = null
    @JvmField
    val summaryData = MutableLiveData<MutableList<EventEntry>>()
    @JvmField
    val entryData = summaryData
    @JvmField
    var mSummaryCalendar: Calendar = Calendar.getInstance()

    val eventsLiveData: LiveData<MutableList<EventEntry>>
        get() = summaryData

    fun queryCurrentYearEvents() {
        mSummaryCalendar = Calendar.getInstance()
        eventList = loadYearEvents()
        SummaryEventLoadTask(this).run()
    }

    fun reload() {
        queryCurrentYearEvents()
    }

    /** This year's list as the tab shows it, with its date headers. */
    fun loadEntries(filter: AheadSettings?): MutableList<EventEntry>? {
        eventList = loadYearEvents()
        return buildSummaryList(eventList)
    }

    private fun loadYearEvents(): MutableList<EventEntry> {
        val first = CalendarUtils.startOfDay(mSummaryCalendar.timeInMillis)
        first.set(Calendar.DAY_OF_YEAR, 1)
        val days = first.getActualMaximum(Calendar.DAY_OF_YEAR)
        val list = listEvents(UserAccountManager.getCurrentAccountId(), first.timeInMillis, days, 1)
        return list.orEmpty().sortedBy { it.timeMillis }.toMutableList()
    }

    /**
     * The events that the schedule-view settings show, in time order, each day led by one header
     * entry (kind 32) of that day. The counts keep every event of the year.
     */
    fun buildSummaryList(events: List<EventEntry>?): MutableList<EventEntry>? {
        if (events.isNullOrEmpty()) return null
        val result = ArrayList<EventEntry>()
        var lastDay: Long = -1
        for (entry in events.filterNot(SettingCache.getSetting(null)::hides).sortedBy { it.timeMillis }) {
            val day = CalendarUtils.startOfDay(entry.timeMillis).timeInMillis
            if (day != lastDay) {
                result.add(EventEntry().apply {
                    kind = 32
                    timeMillis = day
                    startTime = day
                })
                lastDay = day
            }
            result.add(entry)
        }
        return result
    }
}
