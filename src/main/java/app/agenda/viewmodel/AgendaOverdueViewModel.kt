package app.agenda.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.agenda.entry.EventEntry
import app.agenda2.listEvents

/**
 * The overdue screen's data: the to-dos from a start time on that are expired and not done,
 * grouped under a header per day (built by OverdueEventLoadTask).
 */
class AgendaOverdueViewModel : ViewModel() {
    @JvmField
    var eventList: MutableList<EventEntry>? = null
    @JvmField
    val overdueData = MutableLiveData<MutableList<EventEntry>>()
    @JvmField
    val events = overdueData

    val eventsLiveData: LiveData<MutableList<EventEntry>>
        get() = overdueData

    fun queryEvents(accountId: String, startTime: Long, days: Int) {
        eventList = listEvents(accountId, startTime, days, 1).orEmpty().sortedBy { it.timeMillis }.toMutableList()
        OverdueEventLoadTask(this).run()
    }
}
