/*
 * Reads one batch of at most 30 agendas for an account that have sync=1 and whose ids are not in a
 * skip list, and turns them into a JSON upload payload. Two queries run in order with the same
 * filter: a COUNT of all matching rows, then the limited SELECT; comparing the two sets has_more.
 * Each agenda becomes an object in the "data" array, and agendas with an alarm also get their
 * reminders nested under "reminders". Errors while building JSON are printed only when
 * AppGlobals.debug is set and are otherwise dropped.
 */
package app.repository.sync

import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import androidx.room.util.StringUtil
import app.agenda.db.Agenda
import app.agenda.db.AgendaDaoImpl
import app.core.AppGlobals
import com.zalnevan.dotdrip.repository.internal.AppDatabase
import org.json.JSONArray
import org.json.JSONObject

/**
 * 待同步数据集
 */
object AgendaSyncPayload {

    /**
     * Returns null when the limited query finds no rows; otherwise an object with has_more and
     * data. Rows whose ids are in ignoreIds are excluded, so passing the ids returned by earlier
     * calls yields rows not yet returned.
     */
    fun buildAgendaJson(accountId: String, ignoreIds: List<String>): JSONObject? {
        // Cast to the generated implementation so its __db field can be used for the hand-built
        // queries below.
        val agendaDao = AppDatabase.getInstance().getAgendaDao() as AgendaDaoImpl
        // Reminder DAO, used only for agendas whose hasAlarm is set.
        val eventDao = AppDatabase.getInstance().getReminderDao()

        val agendaList: List<Agenda>
        val totalCount: Int

        // 查询总数
        val countBuilder = StringBuilder()
        // The COUNT uses the same WHERE as the SELECT below, so totalCount is the full number of
        // pending rows that the 30-row batch is drawn from.
        countBuilder.append("SELECT COUNT(*) FROM agendas")
            .append(" WHERE userid=").append("?")
            .append(" AND sync=1")
            .append(" AND _id NOT IN (")
        // Writes one "?" per ignored id, comma separated; with 3 ids the clause reads "_id NOT IN
        // (?,?,?)".
        StringUtil.appendPlaceholders(countBuilder, ignoreIds.size)
        countBuilder.append(")")
        // The argument count is ignoreIds.size + 1: the account id plus one per ignored id.
        val countRoomSql = RoomSQLiteQuery.acquire(countBuilder.toString(), ignoreIds.size + 1)
        var countArgIndex = 1
        // Arguments are 1-based: the account id is bound at 1, and the ignored ids at 2 through
        // size + 1, in list order.
        countRoomSql.bindString(countArgIndex++, accountId)
        for (ignoreId in ignoreIds) {
            if (ignoreId == null) {
                countRoomSql.bindNull(countArgIndex++)
            } else {
                countRoomSql.bindString(countArgIndex++, ignoreId)
            }
        }
        // Room's guard against running this blocking query inside a suspending transaction on the
        // current thread.
        agendaDao.__db.assertNotSuspendingTransaction()
        val countCursor = DBUtil.query(agendaDao.__db, countRoomSql, false, null)
        // An empty cursor counts as 0. The finally block closes the cursor and releases the pooled
        // query even if reading throws.
        totalCount = try {
            if (countCursor.moveToFirst())
                countCursor.getInt(0)
            else 0
        } finally {
            countCursor.close()
            countRoomSql.release()
        }

        // 查询指定数量
        val allBuilder = StringBuilder()
        allBuilder.append("SELECT ").append("*")
            .append(" FROM agendas")
            .append(" WHERE userid=").append("?")
            .append(" AND sync=1")
            .append(" AND _id NOT IN (")
        StringUtil.appendPlaceholders(allBuilder, ignoreIds.size)
        // The row limit is bound as a parameter, which adds one more argument than the COUNT
        // query.
        allBuilder.append(") LIMIT ").append("?")
        // With 2 ignored ids this acquires 4 arguments: account at 1, ids at 2 and 3, limit at 4.
        val roomSql = RoomSQLiteQuery.acquire(allBuilder.toString(), ignoreIds.size + 2)
        var index = 1
        roomSql.bindString(index++, accountId)
        for (ignoreId in ignoreIds) {
            if (ignoreId == null) {
                roomSql.bindNull(index++)
            } else {
                roomSql.bindString(index++, ignoreId)
            }
        }
        // After the loop index already points at the last slot, so the limit of 30 goes there
        // without another increment.
        roomSql.bindLong(index, 30)
        agendaDao.__db.assertNotSuspendingTransaction()
        // Same filter and guard as the COUNT query; rows come back in no ORDER BY order.
        val cursor = DBUtil.query(agendaDao.__db, roomSql, false, null)
        agendaList =
            try {
                // Indices are looked up once before the loop and throw if a column is missing from
                // the table.
                val agendaTableIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id")
                val titleColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title")
                val descColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "desc")
                val formatColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "format")
                val dtstartColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dtstart")
                val dtendColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dtend")
                val durationColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "duration")
                val allDayColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "all_day")
                val rruleColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rrule")
                val rdateColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rdate")
                val exrruleColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "exrrule")
                val exrdateColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "exrdate")
                val timezoneColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timezone")
                val lunarColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lunar")
                val priorityColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "priority")
                val hasImageColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "has_image")
                val hasAlarmColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "has_alarm")
                val alarmOpenColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "alarm_open")
                val tagsColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tags")
                val colorColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "color")
                val userIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userid")
                val syncColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sync")
                val deleteColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "state")

                // Presized from the cursor, which holds at most 30 rows because of the LIMIT.
                val list = ArrayList<Agenda>(cursor.count)
                while (cursor.moveToNext()) {
                    val id = cursor.getString(agendaTableIdColumnIndex)
                    val title = cursor.getString(titleColumnIndex)
                    val description = cursor.getString(descColumnIndex)
                    val format = cursor.getString(formatColumnIndex)
                    val dtstart = cursor.getLong(dtstartColumnIndex)
                    val dtend = cursor.getLong(dtendColumnIndex)
                    val duration = cursor.getLong(durationColumnIndex)
                    // SQLite stores these flags as integers; any nonzero value is read as true.
                    val isAllDay = cursor.getInt(allDayColumnIndex) != 0
                    val rrule = cursor.getString(rruleColumnIndex)
                    val rdate = cursor.getString(rdateColumnIndex)
                    val exrrule = cursor.getString(exrruleColumnIndex)
                    val exrdate = cursor.getString(exrdateColumnIndex)
                    val timezone = cursor.getString(timezoneColumnIndex)
                    val isLunar = cursor.getInt(lunarColumnIndex) != 0
                    val priority = cursor.getInt(priorityColumnIndex)
                    val isHasImage = cursor.getInt(hasImageColumnIndex) != 0
                    val isHasAlarm = cursor.getInt(hasAlarmColumnIndex) != 0
                    val isAlarmOpen = cursor.getInt(alarmOpenColumnIndex) != 0
                    val tags = cursor.getString(tagsColumnIndex)
                    val color = cursor.getString(colorColumnIndex)
                    val userId = cursor.getString(userIdColumnIndex)
                    val sync = cursor.getInt(syncColumnIndex)
                    // The "state" column is read through deleteColumnIndex and becomes the
                    // agenda's state.
                    val state = cursor.getInt(deleteColumnIndex)
                    val agenda = Agenda(
                        id,
                        title,
                        description,
                        format,
                        dtstart,
                        dtend,
                        duration,
                        isAllDay,
                        rrule,
                        rdate,
                        exrrule,
                        exrdate,
                        timezone,
                        isLunar,
                        priority,
                        isHasImage,
                        isHasAlarm,
                        isAlarmOpen,
                        tags,
                        color,
                        userId,
                        sync,
                        state
                    )
                    list.add(agenda)
                }
                list
            } finally {
                // Closing the cursor and releasing the query in finally also covers a throw from
                // the column lookups above.
                cursor.close()
                roomSql.release()
            }
        // No rows means nothing to upload, and null is returned instead of an empty payload.
        if (agendaList.isEmpty()) {
            return null
        }
        val json = JSONObject()
        // Example: 45 matching rows with 30 returned gives has_more = 1; 12 matching rows with all
        // 12 returned gives 0.
        val hasMore = if (totalCount > agendaList.size) 1 else 0
        try {
            json.put("has_more", hasMore)
        } catch (e: Throwable) {
            if (AppGlobals.debug) {
                e.printStackTrace()
            }
        }
        val events = JSONArray()
        for (agenda in agendaList) {
            val agendaJson = try {
                val itemJson = JSONObject()
                // The row's _id is sent under the key "uuid". Nullable text fields are written as
                // "" so every key is present in each item.
                itemJson.put("uuid", agenda.id)
                itemJson.put("title", agenda.title ?: "")
                itemJson.put("desc", agenda.desc ?: "")
                itemJson.put("format", agenda.format)
                itemJson.put("dtstart", agenda.dtstart)
                itemJson.put("dtend", agenda.dtend)
                itemJson.put("duration", agenda.duration)
                itemJson.put("all_day", agenda.allDay)
                itemJson.put("rrule", agenda.rrule ?: "")
                itemJson.put("rdate", agenda.rdate ?: "")
                itemJson.put("exrrule", agenda.exrrule ?: "")
                itemJson.put("exrdate", agenda.exrdate ?: "")
                itemJson.put("timezone", agenda.timeZone ?: "")
                itemJson.put("lunar", agenda.lunar)
                itemJson.put("priority", agenda.priority)
                itemJson.put("has_image", agenda.hasImage)
                itemJson.put("has_alarm", agenda.hasAlarm)
                itemJson.put("alarm_open", agenda.alarmOpen)
                itemJson.put("tags", agenda.tags ?: "")
                itemJson.put("color", agenda.color ?: "")
                itemJson.put("state", agenda.state)
                itemJson
            } catch (e: Throwable) {
                if (AppGlobals.debug) {
                    e.printStackTrace()
                }
                null
            } ?: continue
            try {
                // The item is added before reminders are attached; the array holds the same
                // object, so "reminders" put later still appears in the payload.
                events.put(agendaJson)
            } catch (e: Throwable) {
                if (AppGlobals.debug) {
                    e.printStackTrace()
                }
            }
            // Reminders are read only for agendas flagged with an alarm; a null or empty result
            // leaves the item without a "reminders" key.
            if (agenda.hasAlarm) {
                try {
                    val reminderList = eventDao
                        .getByEventId(agenda.id)
                    if (!reminderList.isNullOrEmpty()) {
                        val reminders = JSONArray()
                        for (reminder in reminderList) {
                            // A reminder whose JSON fails to build is left out, while the rest of
                            // that agenda's reminders are still added.
                            val reminderJson = try {
                                val itemJson = JSONObject()
                                itemJson.put("event_type", reminder.eventType)
                                itemJson.put("minutes", reminder.minutes)
                                itemJson.put("method", reminder.method)
                                itemJson
                            } catch (e: Throwable) {
                                if (AppGlobals.debug) {
                                    e.printStackTrace()
                                }
                                null
                            }
                            if (reminderJson != null) {
                                reminders.put(reminderJson)
                            }
                        }
                        agendaJson.put("reminders", reminders)
                    }
                } catch (e: Throwable) {
                    if (AppGlobals.debug) {
                        e.printStackTrace()
                    }
                }
            }
        }
        try {
            // The array is attached last, after every agenda has been processed.
            json.put("data", events)
        } catch (e: Throwable) {
            if (AppGlobals.debug) {
                e.printStackTrace()
            }
        }
        return json
    }
}
