/*
 * Turns stored instances in a time window into EventEntry objects, and counts such entries by
 * completion. listEvents reads instance rows for an account and picks a builder by each row's
 * eventType and the modIndex filter; each builder loads its source row, copies fields into a new
 * EventEntry and attaches that day's records from RecordRepository. Builders return null when an
 * id is empty or the source row is missing, and listEvents drops those instances.
 */
package app.agenda2

import app.core.AppGlobals
import app.calendar.core.CalendarUtils
import app.agenda.entry.EventEntry
import com.zalnevan.dotdrip.repository.internal.AppDatabase

/**
 * Returns the completed count first and the rest second; null or empty gives 0 to 0. Example: five
 * entries with two completed gives 2 to 3.
 */
fun List<EventEntry>?.countByState(): Pair<Int, Int> {
    val list = this
    if (list.isNullOrEmpty()) return 0 to 0
    val doneCount = list.count(EventEntry::isCompleted)
    return doneCount to (list.size - doneCount)
}

/**
 * Returns null when the window has no instances or any step throws; otherwise a list, which is
 * empty when no instance passes the modIndex filter.
 */
fun listEvents(accountId: String, startTime: Long, days: Int, modIndex: Int): List<EventEntry>? {
    var result: List<EventEntry>? = null
    runCatching {
        // The window starts at the start of startTime's day and spans days whole days; the
        // 86400000L literal widens the product to Long, so days = 3 adds 259200000 ms with no Int
        // overflow.
        val start = CalendarUtils.startOfDayCopy(startTime).timeInMillis
        val db = AppDatabase.getInstance()
        val instancesDao = db.getInstanceDao()
        // 86400000 ms per day
        val instanceList = instancesDao.getByTime(
            accountId,
            start,
            days * 86400000L + start
        )
        // runCatching is inline, so this return leaves listEvents itself with null, not just the
        // lambda.
        if (instanceList.isEmpty()) return null

        // modIndex 1 keeps only type 1 instances; modIndex 2 keeps types 4 and 2; any other value
        // keeps none.
        val flagAgenda = modIndex == 1
        val flagHabit = modIndex == 2
        val flagTask = modIndex == 2
        val list = ArrayList<EventEntry>()
        for (event in instanceList) {
            var item: EventEntry? = null
            if (flagAgenda && event.eventType == 1)
                item = buildAgendaEvent(accountId, event.eventId, event.begin, event.end, event.orgAlertTime)
            else if (flagTask && event.eventType == 4)
                item = buildTaskEvent(accountId, event.eventId, event.begin, event.end)
            else if (flagHabit && event.eventType == 2)
                item = buildReminderEvent(accountId, event.eventId, event.begin, event.end)

            item?.let(list::add)
        }

        result = list
    }.onFailure { if (AppGlobals.debug) it.printStackTrace() }

    return result
}

/**
 * bD is the instance begin and bT its end; when bT is null the end is bD plus the agenda's
 * duration. For a cross-day agenda, priority comes from the days between deadline (or bD when it
 * is null) and bD, plus one.
 */
fun buildAgendaEvent(
    accountId: String?,
    itemID: String?,
    bD: Long,
    bT: Long?,
    deadline: Long?
): EventEntry? {
    if (accountId.isNullOrEmpty() || itemID.isNullOrEmpty()) return null
    val db = AppDatabase.getInstance()
    val itemDao = db.getAgendaDao()
    val agendaItem = itemDao.getAgenda(accountId, itemID) ?: return null

    val event = EventEntry()
    event.payload = itemID
    event.startTime = agendaItem.dtstart
    event.timeMillis = bD
    event.deadline = bT ?: agendaItem.duration.plus(bD)
    if (agendaItem.isCrossDay) {
        event.repeatCount = agendaItem.dayCount
        event.priority = (CalendarUtils.daysBetween(deadline ?: bD, bD) + 1).toInt()
    }
    event.kind = 1

    event.webTitle = agendaItem.title
    event.description = agendaItem.desc
    event.isAllDay = agendaItem.allDay
    event.repeatMode = agendaItem.priority
    event.isReminder = agendaItem.hasAlarm
    event.isRepeat = agendaItem.hasRecurrence()
    event.remark = agendaItem.userId

    val records = RecordRepository.queryByDay(accountId, itemID, bD)
    event.records = records?.toList()

    return event
}

/**
 * The end defaults to bD. remindType 1 marks the entry as repeating unless bD falls on the same
 * day as birth; remindType 0 always repeats; any other value does not.
 */
fun buildTaskEvent(accountId: String?, itemID: String?, bD: Long, deadline: Long?): EventEntry? {
    if (accountId.isNullOrEmpty() || itemID.isNullOrEmpty()) return null
    val db = AppDatabase.getInstance()
    val tagDao = db.getBirthdayDao()
    val tagItem = tagDao.getByUserAndId(accountId, itemID) ?: return null

    val event = EventEntry()
    event.payload = itemID
    event.startTime = tagItem.birth
    event.timeMillis = bD
    event.deadline = deadline ?: bD
    event.kind = 4

    event.webTitle = tagItem.name
    event.note = tagItem.desc
    event.isAllDay = true
    event.repeatMode = 200
    event.isReminder = true
    if (tagItem.remindType == 1)
        event.isRepeat = !CalendarUtils.isSameDay(bD, tagItem.birth, true)
    else
        event.isRepeat = tagItem.remindType == 0

    event.remark = tagItem.userId
    event.image = tagItem.icon
    event.relation = tagItem.relation
    event.isLunar = tagItem.lunar
    event.bornDate = tagItem.birth

    val records = RecordRepository.queryByDay(accountId, itemID, bD)
    event.records = records?.toList()

    return event
}

/**
 * Builds a kind 2 entry from a habit row; the end defaults to bD and habitCount copies the row's
 * dailyTotal.
 */
fun buildReminderEvent(
    accountId: String?,
    itemID: String?,
    bD: Long,
    deadline: Long?
): EventEntry? {
    if (accountId.isNullOrEmpty() || itemID.isNullOrEmpty()) return null
    val db = AppDatabase.getInstance()
    val habitDao = db.getHabitDao()
    val habitItem = habitDao.getHabit(accountId, itemID) ?: return null

    val event = EventEntry()
    event.payload = itemID
    event.startTime = habitItem.dtstart
    event.timeMillis = bD
    event.deadline = deadline ?: bD
    event.kind = 2

    event.webTitle = habitItem.title
    event.note = habitItem.desc
    event.isAllDay = true
    event.repeatMode = 200
    event.isReminder = true
    event.isRepeat = false
    event.habitCount = habitItem.dailyTotal

    event.remark = habitItem.userId

    val records = RecordRepository.queryByDay(accountId, itemID, bD)
    event.records = records?.toList()

    return event
}
