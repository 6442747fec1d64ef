/*
 * Reads, saves and deletes agenda rows in the app database, and after each write keeps the linked
 * data in step: reminder rows, scheduled instances, the pending upload and the alert service.
 * queryAgendas maps the agendas table by hand through a Room cursor, while saveAgenda and
 * deleteAgenda go through the DAOs and then call InstanceManager and SyncManager. Both writers run
 * their steps inside runCatching, so a failing step skips every later step and only prints a stack
 * trace when AppGlobals.debug is set.
 */
package app.agenda2

import android.app.NotificationManager
import android.content.Context
import android.content.Intent

import androidx.room.util.CursorUtil
import androidx.room.RoomSQLiteQuery
import androidx.room.util.DBUtil

import app.core.AppGlobals
import app.core.event.EventBus
import app.util.ServiceUtil
import app.event.AnalyticsEvent
import app.agenda.db.Agenda
import app.agenda.db.AgendaDaoImpl
import app.cache.reminder.ReminderEntity
import app.account.UserAccountManager
import app.main.core.module.notify.NotificationChannels
import app.sync2.SyncManager
import com.zalnevan.dotdrip.modules.alerts.AlertService
import com.zalnevan.dotdrip.repository.internal.AppDatabase

object AgendaStore {
    /**
     * accountId defaults to the current account, read again on each call; only rows with state 0
     * for that account are returned.
     */
    fun queryAgendas(accountId: String = UserAccountManager.getCurrentAccountId()): List<Agenda> {
        val itemDao = AppDatabase.getInstance().getAgendaDao() as AgendaDaoImpl
        // The second argument is the placeholder count; the single ? is bound at index 1 on the
        // next line, since SQLite argument indexes start at 1.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM agendas WHERE userid=? AND state=0", 1)
        query.bindString(1, accountId)
        // Room's guard against running this blocking query from inside a suspending transaction;
        // it throws instead of going on.
        itemDao.__db.assertNotSuspendingTransaction()
        val cursor = DBUtil.query(itemDao.__db, query, false, null)
        try {
            // Each column index is looked up by name once, before the loop; a column missing from
            // the result throws here, before any row is read, and the finally block still closes
            // the cursor.
            val idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id")
            val titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title")
            val descIndex = CursorUtil.getColumnIndexOrThrow(cursor, "desc")
            val formatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "format")
            val dtStartIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dtstart")
            val dtEndIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dtend")
            val durationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "duration")
            val allDayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "all_day")
            val rruleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rrule")
            val rdateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rdate")
            val exrruleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "exrrule")
            val exrdateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "exrdate")
            val timezoneIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timezone")
            val lunarIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lunar")
            val priorityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "priority")
            val hasImageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "has_image")
            val hasAlarmIndex = CursorUtil.getColumnIndexOrThrow(cursor, "has_alarm")
            val alarmOpenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "alarm_open")
            val tagsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tags")
            val colorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "color")
            val userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userid")
            val syncIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sync")
            val stateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "state")
            // Sized from the row count; with no matching rows the loop never runs and an empty
            // list is returned.
            val list = ArrayList<Agenda>(cursor.count)
            while (cursor.moveToNext()) {
                // Arguments go to Agenda by position, so their order must match its constructor;
                // integer flag columns become Booleans by != 0, so 0 is false and any other value,
                // such as 2, is true.
                list.add(
                    Agenda(
                        cursor.getString(idIndex),
                        cursor.getString(titleIndex),
                        cursor.getString(descIndex),
                        cursor.getString(formatIndex),
                        cursor.getLong(dtStartIndex),
                        cursor.getLong(dtEndIndex),
                        cursor.getLong(durationIndex),
                        cursor.getInt(allDayIndex) != 0,
                        cursor.getString(rruleIndex),
                        cursor.getString(rdateIndex),
                        cursor.getString(exrruleIndex),
                        cursor.getString(exrdateIndex),
                        cursor.getString(timezoneIndex),
                        cursor.getInt(lunarIndex) != 0,
                        cursor.getInt(priorityIndex),
                        cursor.getInt(hasImageIndex) != 0,
                        cursor.getInt(hasAlarmIndex) != 0,
                        cursor.getInt(alarmOpenIndex) != 0,
                        cursor.getString(tagsIndex),
                        cursor.getString(colorIndex),
                        cursor.getString(userIdIndex),
                        cursor.getInt(syncIndex),
                        cursor.getInt(stateIndex)
                    )
                )
            }
            return list
        } finally {
            // Runs on success and on any exception: the cursor is closed first, then the query
            // object is released back to Room, so neither may be used after this.
            cursor.close()
            query.release()
        }
    }

    /**
     * Does nothing unless both ids are non-empty. Steps run in order: markSynced is called with
     * the item id, its reminder rows and instances are removed, an upload for the account is
     * scheduled, then the item's notification is cancelled and the alert service restarted.
     */
    fun deleteAgenda(accountId: String?, itemId: String?) {
        if (accountId.isNullOrEmpty() || itemId.isNullOrEmpty()) return
        runCatching {
            val itemDao = AppDatabase.getInstance().getAgendaDao()
            val eventDao = AppDatabase.getInstance().getReminderDao()

            itemDao.markSynced(itemId)
            eventDao.deleteByEventId(itemId)
            InstanceManager.deleteInstances(accountId, itemId)
            SyncManager.delayUploadLocalData(accountId)

            // Cancel the first shown notification that belongs to this item
            val context = AppGlobals.application.applicationContext
            if (!itemId.isNullOrEmpty()) {
                // This inner catch keeps a notification failure from reaching runCatching, which
                // would otherwise skip the service restart and analytics event below.
                try {
                    val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
                    val record = NotificationChannels.notifications.firstOrNull { it.itemId == itemId }
                    if (record != null) {
                        // Only the first record with this itemId is cancelled; any further
                        // matching records are left as they are.
                        manager?.cancel(record.notificationId)
                    }
                } catch (e: Throwable) {
                    // failures while cancelling are ignored
                }
            }

            // Restart the alert service
            val serviceContext = AppGlobals.application.applicationContext
            // An explicit intent addressed to AlertService with ACTION_VIEW set, handed to
            // ServiceUtil to start the service.
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.setClass(serviceContext, AlertService::class.java)
            ServiceUtil.startService(serviceContext, intent)
            EventBus.post(AnalyticsEvent(1, 1))
        }.onFailure { if (AppGlobals.debug) it.printStackTrace() }
    }

    /**
     * A null agenda is ignored. The agenda is inserted, then its reminder rows are replaced as a
     * whole: existing rows for its id are deleted first, so a null or empty alerts list leaves the
     * agenda with no reminders.
     */
    fun saveAgenda(agenda: Agenda?, alerts: List<Int>?) {
        agenda ?: return
        runCatching {
            val itemDao = AppDatabase.getInstance().getAgendaDao()
            val eventDao = AppDatabase.getInstance().getReminderDao()

            // Set before insertAgenda so the stored row carries it; the caller's object is changed
            // as well.
            agenda.sync = 1
            itemDao.insertAgenda(agenda)
            eventDao.deleteByEventId(agenda.id)
            val agendaId = agenda.id
            // Each alert value becomes one reminder row with eventType 1; for example alerts [0,
            // 15] yields two rows for agendaId with minutes 0 and 15.
            val events = alerts?.takeIf { it.isNotEmpty() }?.map {
                ReminderEntity(
                    eventId = agendaId,
                    eventType = 1,
                    minutes = it
                )
            }
            events?.takeIf { it.isNotEmpty() }?.let { eventDao.insertAll(it) }

            // Called only after the agenda row and its reminder rows are stored.
            InstanceManager.scheduleEventAlert(agenda, true)
            SyncManager.delayUploadLocalData(agenda.userId)

            // Restart the alert service
            val context = AppGlobals.application.applicationContext
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.setClass(context, AlertService::class.java)
            ServiceUtil.startService(context, intent)
            EventBus.post(AnalyticsEvent(1, 2))
        }.onFailure { if (AppGlobals.debug) it.printStackTrace() }
    }
}
