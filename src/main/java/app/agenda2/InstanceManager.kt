/*
 * Turns agendas (type 1), habits (type 2) and birthdays (type 4) into EventInstance rows in the
 * instance table, one row per calendar day an occurrence touches. refreshInstances clears the
 * table and rebuilds it from all three sources, while scheduleEventAlert, syncYearlyEvent and
 * insertAlertRecord rebuild the rows of a single entry. All three go through insertInstances,
 * which first deletes that entry's old rows. An entry without recurrence becomes one occurrence;
 * otherwise RecurrenceExpander produces the dates in a time window. expandInstances then cuts each
 * occurrence into daily rows, and the shared lock serialises the table rebuilds.
 */
package app.agenda2

import app.account.UserAccountManager
import app.agenda.db.Agenda
import app.birthday.Birthday
import app.cache.instances.EventInstance
import app.calendar.core.CalendarUtils
import app.core.AppGlobals
import app.habit.Habit
import app.log.Logger
import app.storage.PreferenceHelper
import app.recurrence.RecurrenceExpander
import app.recurrence.RecurrenceSet
import app.setting.SettingCache
import com.zalnevan.dotdrip.repository.internal.AppDatabase
import java.util.Calendar
import java.util.TimeZone

/**
 * 日程实例管理
 */

object InstanceManager {

    /**
     * refreshInstances and every sync = true path hold this monitor. The sync = false paths take
     * no lock, so refreshInstances can call them while it already holds it.
     */
    @JvmField
    val lock = Any()

    /**
     * The filter runs in memory after the query. expandInstances gives alertType 0 only to an
     * occurrence's first or only row, so unconfirmedOnly yields one row per occurrence.
     */
    fun queryInstances(startTime: Long, endTime: Long, unconfirmedOnly: Boolean): List<EventInstance> {
        val dao = AppDatabase.getInstance().getInstanceDao()
        val userId = UserAccountManager.getCurrentAccountId()
        if (unconfirmedOnly) {
            return dao.getByTime(userId, startTime, endTime).filter { it.alertType == 0 }
        }
        return dao.getByTime(userId, startTime, endTime)
    }

    /**
     * An empty list returns before the database is touched.
     */
    fun saveInstances(instances: MutableList<EventInstance>) {
        if (instances.isEmpty()) {
            return
        }
        val dao = AppDatabase.getInstance().getInstanceDao()
        dao.insertAll(instances)
    }

    /**
     * Deletes every row of one entry for this user. It does nothing when either id is null or
     * empty.
     */
    fun deleteInstances(userId: String?, eventId: String?) {
        if (userId.isNullOrEmpty() || eventId.isNullOrEmpty()) {
            return
        }
        val dao = AppDatabase.getInstance().getInstanceDao()
        dao.deleteByEvent(userId, eventId)
    }

    /**
     * Unless forced, the rebuild is skipped if the stored stamp is under five days old: 3,600,000
     * ms × 24 × 5 = 432,000,000 ms. A stored 0 means no earlier rebuild, so the method proceeds.
     */
    fun refreshInstances(isForce: Boolean) {
        if (!isForce) {
            val lastRefreshTime = PreferenceHelper.getLong("sp_update_instances_table_time_key", 0L)
            val now = System.currentTimeMillis()
            if (lastRefreshTime > 0 && (now - lastRefreshTime <= 3_600_000L * 24 * 5)) {
                return
            }
        }
        val now = System.currentTimeMillis()
        // The stamp is written before the rebuild starts. A rebuild that throws partway still
        // delays the next unforced one by five days.
        PreferenceHelper.putLong("sp_update_instances_table_time_key", now)
        synchronized(lock) {
            val dao = AppDatabase.getInstance().getInstanceDao()
            // Clearing the table first means every row afterwards comes from the three loops
            // below. Each loop uses the sync = false variant, since this thread already holds
            // lock.
            dao.deleteAll()
            try {
                val allEvents = AgendaStore.queryAgendas()
                allEvents.forEach { event ->
                    scheduleEventAlert(event, false)
                }
                // The birthday and habit queries fail independently: an error gives null and skips
                // only that source. An exception thrown while querying agendas reaches the outer
                // catch and skips the birthday and habit passes as well.
                val allBirthdays = try {
                    AppDatabase.getInstance().getBirthdayDao().getPendingByUser(UserAccountManager.getCurrentAccountId())
                } catch (e: Throwable) {
                    if (AppGlobals.debug) {
                        e.printStackTrace()
                    }
                    null
                }
                allBirthdays?.forEach { birthday ->
                    syncYearlyEvent(birthday, false)
                }
                val allHabits = try {
                    AppDatabase.getInstance().getHabitDao().getActiveHabits(UserAccountManager.getCurrentAccountId())
                } catch (e: Throwable) {
                    if (AppGlobals.debug) {
                        e.printStackTrace()
                    }
                    null
                }
                allHabits?.forEach { habit ->
                    insertAlertRecord(habit, false)
                }
            } catch (e: Throwable) {
                if (AppGlobals.debug) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Passes the agenda's own duration and all-day flag as type 1. A null agenda does nothing.
     * Errors are swallowed and printed only when AppGlobals.debug is set.
     */
    fun scheduleEventAlert(agenda: Agenda?, sync: Boolean) {
        if (sync) {
            synchronized(lock) {
                if (agenda != null) {
                    try {
                        insertInstances(
                            1, agenda.userId, agenda.id, agenda.dtstart, agenda.dtend,
                            agenda.duration, agenda.rrule, agenda.rdate, agenda.exrrule, agenda.exrdate, agenda.allDay
                        )
                    } catch (e: Throwable) {
                        if (AppGlobals.debug) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        } else {
            if (agenda != null) {
                try {
                    insertInstances(
                        1, agenda.userId, agenda.id, agenda.dtstart, agenda.dtend,
                        agenda.duration, agenda.rrule, agenda.rdate, agenda.exrrule, agenda.exrdate, agenda.allDay
                    )
                } catch (e: Throwable) {
                    if (AppGlobals.debug) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * remindType picks the recurrence source: 1 keeps only rdate, 0 keeps only the yearly rule,
     * and any other value keeps both.
     */
    fun syncYearlyEvent(tag: Birthday?, sync: Boolean) {
        var rdate = tag?.rdate
        var rrule: String? = "FREQ=YEARLY"
        when (tag?.remindType) {
            1 -> {
                rrule = null
            }
            0 -> {
                rdate = null
            }
        }
        // Birthdays expand over the whole CalendarUtils.MIN_DATE to MAX_DATE span instead of the
        // default window. Each occurrence starts and ends at birth with zero duration and is not
        // treated as all-day.
        val minDateTime = CalendarUtils.MIN_DATE.timeInMillis
        val maxDateTime = CalendarUtils.MAX_DATE.timeInMillis
        if (sync) {
            synchronized(lock) {
                if (tag != null) {
                    try {
                        insertInstances(
                            4, tag.userId, tag.id, tag.birth, tag.birth, 0,
                            rrule, rdate, null, tag.exrdate, false, minDateTime, maxDateTime
                        )
                    } catch (e: Throwable) {
                        if (AppGlobals.debug) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        } else {
            if (tag != null) {
                try {
                    insertInstances(
                        4, tag.userId, tag.id, tag.birth, tag.birth, 0,
                        rrule, rdate, null, tag.exrdate, false, minDateTime, maxDateTime
                    )
                } catch (e: Throwable) {
                    if (AppGlobals.debug) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * The 0L duration applies only when the habit recurs. A habit without rrule or rdate is stored
     * from dtstart to dtend by the no-recurrence branch.
     */
    fun insertAlertRecord(record: Habit?, sync: Boolean) {
        if (sync) {
            synchronized(lock) {
                if (record != null) {
                    try {
                        insertInstances(
                            2, record.userId, record._id, record.dtstart, record.dtend,
                            0L, record.rrule, record.rdate, record.exrrule, record.exrdate, false,
                        )
                    } catch (e: Throwable) {
                        if (AppGlobals.debug) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        } else {
            if (record != null) {
                try {
                    insertInstances(
                        2, record.userId, record._id, record.dtstart, record.dtend,
                        0L, record.rrule, record.rdate, record.exrrule, record.exrdate, false,
                    )
                } catch (e: Throwable) {
                    if (AppGlobals.debug) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Callers pass type 1 for agendas, 2 for habits and 4 for birthdays. A non-zero startTime or
     * lastTime replaces the matching bound of the default expansion window.
     */
    fun insertInstances(type: Int, userId: String?, syncId: String?, start: Long, endTime: Long, duration: Long, rrule: String?, rdate: String?, exrrule: String?, exrdate: String?, allDays: Boolean, startTime: Long = 0, lastTime: Long = 0) {
        if (userId.isNullOrEmpty() || syncId.isNullOrEmpty()) {
            return
        }
        // Old rows are removed first, so calling this again for the same entry replaces its rows
        // instead of duplicating them.
        deleteInstances(userId, syncId)
        // The literal string "null", in any letter case, counts as absent, just like null or
        // empty.
        if ((rrule.isNullOrEmpty() || rrule.equals("null", ignoreCase = true)) && (rdate.isNullOrEmpty() || rdate.equals("null", ignoreCase = true))) {
            // no recurrence
            val end = if (endTime < start) {
                // An end before the start is clamped to the start, so the duration becomes 0
                // instead of negative.
                start
            } else {
                endTime
            }

            val instances = expandInstances(type, userId, syncId, start, end - start, allDays)
            if (instances.isNotEmpty()) {
                saveInstances(instances.toMutableList())
            }
        } else {
            // Because multi-day recurring agendas take this branch, their later repetitions get no
            // rows at all.
            if (type == 1 && !CalendarUtils.isSameDay(start, endTime)) {
                // recurring agenda spanning several days is stored as a single occurrence
                val end = if (endTime < start) {
                    start
                } else {
                    endTime
                }
                val instances = expandInstances(type, userId, syncId, start, end - start, allDays)
                if (instances.isNotEmpty()) {
                    saveInstances(instances.toMutableList())
                }
            } else {
                // The anchor is local midnight of the day before today.
                val now = CalendarUtils.startOfDayCopy(System.currentTimeMillis())
                now.add(Calendar.DAY_OF_MONTH, -1)
                // default expansion range: one year before yesterday to three years after
                val min = 31_536_000_000L
                var min1 = 0L
                var max1 = 0L
                if (startTime != 0L) {
                    min1 = startTime
                }
                if (lastTime != 0L) {
                    max1 = lastTime
                }
                // Each bound falls back separately. For example, with startTime set and lastTime
                // 0, the caller's start is kept and the end becomes anchor + 3 × 31,536,000,000
                // ms, which is 1,095 days.
                if (min1 == 0L) {
                    min1 = now.timeInMillis - min
                }
                if (max1 == 0L) {
                    max1 = now.timeInMillis + min * 3
                }
                val instancesList = mutableListOf<EventInstance>()
                try {
                    val expander = RecurrenceExpander()
                    val startMs = Calendar.getInstance()
                    startMs.timeZone = TimeZone.getDefault()
                    val startCal = Calendar.getInstance()
                    startCal.timeInMillis = start
                    // For all-day entries other than birthdays, the seed given to the expander is
                    // moved to the user's remind time on the start day, or 08:00 if unset. This is
                    // the same fallback that getAlertTime applies.
                    if (allDays && type != 4) {
                        val alertTime = SettingCache.getSetting(userId).parseRemindTime() ?: Pair(8, 0)
                        startCal.set(Calendar.HOUR_OF_DAY, alertTime.first)
                        startCal.set(Calendar.MINUTE, alertTime.second)
                    }
                    startMs.timeInMillis = startCal.timeInMillis
                    val rule = RecurrenceSet(rrule, rdate, exrrule, exrdate)
                    // Each returned date is cut into daily rows with the same duration. If
                    // anything throws, instancesList keeps what was built so far, and that partial
                    // list is still saved below.
                    val dates = expander.expand(startMs, rule, min1, max1)
                    if (dates.isNotEmpty()) {
                        dates.forEach { that ->
                            instancesList.addAll(expandInstances(type, userId, syncId, that, duration, allDays))
                        }
                    }
                    if (AppGlobals.debug) {
                        Logger.logDebug("DIH", "dates.size=${dates.size}, instancesList.size=${instancesList.size}")
                    }
                } catch (e: Throwable) {
                    if (AppGlobals.debug) {
                        e.printStackTrace()
                    }
                }
                saveInstances(instancesList)
            }
        }
    }

    /**
     * Splits one occurrence into one instance per day, giving diffDays + 1 rows. Only the first
     * row keeps its alert (alertType = 0). For example, Mon 10:00 to Wed 15:00 gives three
     * rows: Mon 10:00 to end of Mon, all of Tue, and start of Wed to 15:00.
     */
    fun expandInstances(type: Int, userId: String, syncId: String, start: Long, duration: Long, allDay: Boolean): MutableList<EventInstance> {
        val instances = mutableListOf<EventInstance>()
        val end = start + duration
        val diffDays = CalendarUtils.daysBetween(start, end)
        // For all-day occurrences, the first row starts at the remind time (birthdays excepted)
        // and the last row ends at the end of the final day. Timed occurrences keep their exact
        // start and end.
        val alertTime = if (allDay) {
            getAlertTime(userId)
        } else {
            Pair(0, 0)
        }
        val startCal = Calendar.getInstance()
        startCal.timeInMillis = start
        if (allDay && type != 4) {
            startCal.set(Calendar.HOUR_OF_DAY, alertTime.first)
            startCal.set(Calendar.MINUTE, alertTime.second)
        }
        val endCal = if (allDay) CalendarUtils.endOfDay(end) else Calendar.getInstance().also {
            it.timeInMillis = end
        }
        if (AppGlobals.debug) {
            Logger.logDebug("DIH", "gaiicde--> $syncId" + " diffDays=$diffDays")
        }
        // A diffDays of 0 or less takes the single-row branch at the end.
        if (diffDays > 0) {
            // These two calendars step forward one day per iteration. Only the first row uses
            // startCal in place of currentDateStart, and only the last row uses endCal in place of
            // currentDateEnd.
            val currentDateStart = CalendarUtils.startOfDay(start)
            val currentDateEnd = CalendarUtils.endOfDay(start)
            for (index in 0..diffDays) {
                // index is a Long because the range is built from diffDays, hence the comparison
                // with 0L.
                if (index == 0L) {
                    instances.add(
                        EventInstance(
                            userId = userId,
                            eventId = syncId,
                            eventType = type,
                            begin = startCal.timeInMillis,
                            end = currentDateEnd.timeInMillis,
                            beginDay = CalendarUtils.daysFromToday(start),
                            endDay = CalendarUtils.daysFromToday(currentDateEnd.timeInMillis),
                            alertType = 0,
                            orgAlertTime = startCal.timeInMillis
                        )
                    )
                } else if (index == diffDays) {
                    // Later-day rows still record startCal as orgAlertTime, so every row of an
                    // occurrence shares the first day's alert time.
                    instances.add(
                        EventInstance(
                            userId = userId,
                            eventId = syncId,
                            eventType = type,
                            begin = currentDateStart.timeInMillis,
                            end = endCal.timeInMillis,
                            beginDay = CalendarUtils.daysFromToday(currentDateStart.timeInMillis),
                            endDay = CalendarUtils.daysFromToday(endCal.timeInMillis),
                            alertType = 1,
                            orgAlertTime = startCal.timeInMillis
                        )
                    )
                } else {
                    instances.add(
                        EventInstance(
                            userId = userId,
                            eventId = syncId,
                            eventType = type,
                            begin = currentDateStart.timeInMillis,
                            end = currentDateEnd.timeInMillis,
                            beginDay = CalendarUtils.daysFromToday(currentDateStart.timeInMillis),
                            endDay = CalendarUtils.daysFromToday(currentDateEnd.timeInMillis),
                            alertType = 1,
                            orgAlertTime = startCal.timeInMillis
                        )
                    )
                }
                currentDateStart.add(Calendar.DAY_OF_MONTH, 1)
                currentDateEnd.add(Calendar.DAY_OF_MONTH, 1)
            }
        } else {
            instances.add(
                EventInstance(
                    userId = userId,
                    eventId = syncId,
                    eventType = type,
                    begin = startCal.timeInMillis,
                    end = endCal.timeInMillis,
                    beginDay = CalendarUtils.daysFromToday(startCal.timeInMillis),
                    endDay = CalendarUtils.daysFromToday(endCal.timeInMillis),
                    alertType = 0,
                    orgAlertTime = startCal.timeInMillis
                )
            )
        }
        return instances;
    }

    /**
     * Gives the user's remind time as (hour, minute), with (8, 0) when the setting has no value.
     */
    fun getAlertTime(userId: String?): Pair<Int, Int> {
        val setting = SettingCache.getSetting(userId)
        return setting.parseRemindTime() ?: Pair(8, 0)
    }
}
