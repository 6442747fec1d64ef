/*
 * Uploads an account's locally changed rows to the sync service in pages and marks the rows the
 * server accepts as synced. executeInternal runs in rounds. In each round every module reads up to
 * 30 of its rows with sync=1, skipping ids listed in ignoreIdsByModule, and all pages go out
 * together in one JSON request along with the latest syncToken. applyResponse then stores the new
 * token, sets sync to 0 on accepted rows through updateSyncState, and adds rejected ids to
 * ignoreIdsByModule so later rounds leave them out. The rounds stop when no module has rows left
 * or a request fails, and onStop resets the token and ignore lists.
 */
package app.sync.task

import androidx.room.util.CursorUtil
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.DBUtil
import androidx.room.util.StringUtil

import app.account.UserAccountManager
import app.sync2.SyncManager
import app.sync.data.SyncPayload
import app.sync.data.UploadingStatus
import app.repository.sync.AgendaSyncPayload
import app.repository.sync.ImageSyncPayload
import app.repository.sync.NoteDirSyncPayload
import app.repository.sync.NoteSyncPayload
import app.repository.sync.PomodoroSync
import app.repository.sync.RecordSync
import app.sync.api.SyncServiceProvider

import com.zalnevan.dotdrip.repository.internal.AppDatabase

import app.event.AnalyticsEvent
import common.event.UnauthorizedEvent


import app.core.AppGlobals
import app.core.event.EventBus

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONArray
import org.json.JSONObject

import app.birthday.BirthdayDaoImpl
import app.birthday.Birthday as BirthdayEntity
import app.habit.HabitDaoImpl
import app.habit.Habit as HabitEntity

import java.util.ArrayList
import java.util.HashMap

/**
 * Runs one upload pass for accountId. canSync decides both whether executeInternal does any work
 * and whether onComplete posts its analytics event.
 */
class AccountSyncTask(val accountId: String) : SyncTask() {

    /**
     * Holds the ids the server rejected during this run, keyed by the same module names used as
     * request keys. Each page builder excludes them with NOT IN, so a rejected row is not selected
     * again in every round, which would keep the loop from ever ending.
     */
    val ignoreIdsByModule = HashMap<String, MutableList<String>>()
    /**
     * Holds the token from the most recent response and is sent as "sync_token" in the next
     * request of the same run. It is null before the first response and after onStop.
     */
    var syncToken: String? = null
    /**
     * Notified from onComplete whether or not anything was uploaded.
     */
    var syncCallback: SyncManager.UploadCallback? = null

    /**
     * Stores the response token first, then handles each module's status list in turn. A module
     * whose list is null or empty gets null from updateSyncState and adds no ignored ids.
     */
    fun applyResponse(response: SyncPayload) {
        syncToken = response.syncToken
        arrayOf<String>(
            "agendas",
            "birthdays",
            "habits",
            "images",
            "notes",
            "notes_dirs",
            "notes_dirs",
            "pomodoros",
            "records"
        ).forEach { module ->
            val ignoreIds: List<String>? = when (module) {
                "habits" -> {
                    // Each branch passes its table's UPDATE prefix and a lambda that reaches the
                    // module's RoomDatabase through its generated DAO. updateSyncState calls the
                    // lambda only after it finds statuses to apply.
                    updateSyncState(response.habitUploadingStatuses, "UPDATE habit SET sync=") {
                        (AppDatabase.getInstance().getHabitDao() as HabitDaoImpl).database
                    }
                }
                "birthdays" -> {
                    updateSyncState(response.birthdayUploadingStatuses, "UPDATE birthdays SET sync=") {
                        (AppDatabase.getInstance().getBirthdayDao() as BirthdayDaoImpl).__db
                    }
                }
                "images" -> {
                    updateSyncState(response.imageUploadingStatuses, "UPDATE images SET sync=") {
                        (AppDatabase.getInstance().getImageDao() as app.cache.image.ImageDaoImpl).__db
                    }
                }
                "agendas" -> {
                    updateSyncState(response.agendaUploadingStatuses, "UPDATE agendas SET sync=") {
                        (AppDatabase.getInstance().getAgendaDao() as app.agenda.db.AgendaDaoImpl).__db
                    }
                }
                "notes_dirs" -> {
                    updateSyncState(response.notesDirUploadingStatuses, "UPDATE notes_dirs SET sync=") {
                        (AppDatabase.getInstance().getNoteDirDao() as app.notes.data.dao.DirDaoImpl).__db
                    }
                }
                "notes" -> {
                    updateSyncState(response.notesUploadingStatuses, "UPDATE notes SET sync=") {
                        (AppDatabase.getInstance().getNoteDao() as app.notes.data.dao.NoteDaoImpl).__db
                    }
                }
                "pomodoros" -> {
                    updateSyncState(response.pomodoroUploadingStatuses, "UPDATE pomodoros SET sync=") {
                        (AppDatabase.getInstance().getPomodoroDao() as app.cache.pomodoro.PomodoroDaoImpl).__db
                    }
                }
                "records" -> {
                    updateSyncState(response.recordUploadingStatuses, "UPDATE records SET sync=") {
                        (AppDatabase.getInstance().getRecordDao() as app.cache.record.RecordDaoImpl).__db
                    }
                }
                else -> null
            }
            // Merges under the task's monitor. An existing list is extended, keeping any
            // duplicates, and a module seen for the first time gets its own copy of the returned
            // list.
            synchronized(this) {
                if (ignoreIds == null || ignoreIds.isEmpty()) {
                    // Skips only this module; the remaining modules are still processed.
                    return@forEach
                }
                val current = ignoreIdsByModule[module]
                if (current != null) {
                    current.addAll(ignoreIds)
                } else {
                    ignoreIdsByModule[module] = ArrayList(ignoreIds)
                }
            }
        }
    }

    /**
     * Repeats rounds until nothing is left to upload or a request fails. In each round, every
     * module contributes at most one page, and all pages are sent in a single request.
     */
    override fun executeInternal() {
        // Returns before any database or network work when the account id is invalid or the
        // profile has expired.
        if (!canSync()) {
            return
        }
        // The loop ends because each round changes local state: accepted rows lose sync=1 and
        // rejected ids join the ignore lists, so the next round selects different rows or none at
        // all.
        while (true) {
            // Collects the names of modules that produced a page; they are sent as "modules" next
            // to the per-module keys in queries.
            val modules = ArrayList<String?>()
            val queries = JSONObject()
            arrayOf<String>(
                "agendas",
                "birthdays",
                "habits",
                "images",
                "notes",
                "notes_dirs",
                "pomodoros",
                "records"
            ).forEach { module ->
                val ignoreIds = ignoreIdsByModule[module] ?: ArrayList()
                // A builder returns null when its module has nothing pending, which leaves that
                // module out of both queries and modules.
                val command = when (module) {
                    "habits" -> {
                        buildHabitCommand(ignoreIds)
                    }
                    "birthdays" -> {
                        buildBirthdayCommand(ignoreIds)
                    }
                    "images" -> {
                        ImageSyncPayload.buildUnsyncedImagesJson(accountId, ignoreIds)
                    }
                    "agendas" -> {
                        AgendaSyncPayload.buildAgendaJson(accountId, ignoreIds)
                    }
                    "notes_dirs" -> {
                        NoteDirSyncPayload.buildUnsyncedNoteDirsJson(accountId, ignoreIds)
                    }
                    "notes" -> {
                        NoteSyncPayload.buildUnsyncedNotesJson(accountId, ignoreIds)
                    }
                    "pomodoros" -> {
                        PomodoroSync.buildUploadJson(accountId, ignoreIds)
                    }
                    "records" -> {
                        RecordSync.buildUploadJson(accountId, ignoreIds)
                    }
                    else -> null
                }
                command?.let {
                    if (module.isNotEmpty()) {
                        try {
                            queries.put(module, it)
                        } catch (th: Throwable) {
                            printThrowable(th)
                        }
                    }
                    // The name is recorded whenever a command exists, even if putting it into
                    // queries threw.
                    modules.add(module)
                }
            }

            // When no module produced a page, params stays null and the loop stops, which is the
            // normal end of a run.
            val params = if (modules.isEmpty()) null else {
                syncToken?.let {
                    try {
                        queries.put("sync_token", it)
                    } catch (th: Throwable) {
                        printThrowable(th)
                    }
                }
                val moduleArray = try {
                    JSONArray(modules)
                } catch (th: Throwable) {
                    printThrowable(th)
                    null
                }
                if (moduleArray != null) {
                    try {
                        queries.put("modules", moduleArray)
                    } catch (th: Throwable) {
                        printThrowable(th)
                    }
                }
                try {
                    // The body is the queries object serialized as UTF-8 JSON. A failure here also
                    // yields null and ends the run.
                    queries.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
                } catch (th: Throwable) {
                    printThrowable(th)
                    null
                }
            }
            if (params == null) {
                break
            }

            val response = try {
                // The call runs synchronously on the current thread. A non-success response yields
                // null, and a 401 additionally posts an UnauthorizedEvent built from the response.
                SyncServiceProvider.syncService.upload(accountId, params).execute().run {
                    if (isSuccessful) body() else {
                        if (raw().code == 401) {
                            EventBus.post(UnauthorizedEvent.from(this))
                        }
                        null
                    }
                }
            } catch (th: Throwable) {
                // Network and parsing exceptions are dropped without logging and end the run the
                // same way a failed response does.
                null
            }
            if (response == null) {
                break
            } else {
                // Applying the response before the next round is what moves rows out of the sync=1
                // set and grows the ignore lists.
                applyResponse(response)
            }
        }
    }

    /**
     * Posts the analytics event only while the account is still eligible, but calls syncCallback
     * in every case.
     */
    override fun onComplete() {
        if (canSync()) {
            EventBus.post(AnalyticsEvent(9, 3))
        }
        syncCallback?.onFinished()
    }

    /**
     * Clears the run state so that a later run starts without a token and retries rows that were
     * rejected this time.
     */
    override fun onStop() {
        syncToken = null
        ignoreIdsByModule.clear()
    }

    /**
     * True only when the account id is valid and its profile has not expired.
     */
    fun canSync(): Boolean {
        return UserAccountManager.isValidAccountId(this@AccountSyncTask.accountId) && !UserAccountManager.isProfileExpired(this@AccountSyncTask.accountId)
    }

    /**
     * Marks the uploaded items as synced and returns the ids the server did not accept.
     */
    private fun updateSyncState(
        statuses: List<UploadingStatus>?,
        updateSql: String,
        database: () -> RoomDatabase
    ): List<String>? {
        if (statuses == null || statuses.isEmpty()) {
            return null
        }
        val syncedIds = ArrayList<String>()
        val failedIds = ArrayList<String>()
        // A status of 1 counts as accepted and any other value as rejected. Entries without a uuid
        // land in neither list.
        for (status in statuses) {
            val uuid = status.uuid ?: continue
            if (status.status == 1) {
                syncedIds.add(uuid)
            } else {
                failedIds.add(uuid)
            }
        }
        // The database is resolved only after statuses are known to be non-empty.
        val db = database()
        db.assertNotSuspendingTransaction()
        // Builds "<prefix>? WHERE userid=? AND _id IN (?,...)" with one placeholder per accepted
        // id.
        val builder = StringBuilder()
        builder.append(updateSql)
        builder.append("?")
        builder.append(" WHERE userid=")
        builder.append("?")
        builder.append(" AND _id IN (")
        StringUtil.appendPlaceholders(builder, syncedIds.size)
        builder.append(")")
        val statement = db.compileStatement(builder.toString())
        // Argument 1 is the new sync value 0, argument 2 the account id, and the accepted ids
        // follow from 3. For example, statuses a→1, b→2, c→1 bind 0, accountId, a, c to IN (?,?),
        // and the method returns [b].
        statement.bindLong(1, 0)
        statement.bindString(2, accountId)
        var index = 3
        for (id in syncedIds) {
            statement.bindString(index, id)
            index++
        }
        // The single update is committed only if executeUpdateDelete returns normally.
        // endTransaction in finally ends the transaction without committing when it throws.
        db.beginTransaction()
        try {
            statement.executeUpdateDelete()
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        return failedIds
    }

    /**
     * Builds one page of pending habits: it counts every matching row, reads at most 30 of them
     * and returns {has_more, data}, or null when the page is empty.
     */
    private fun buildHabitCommand(ignoreIds: List<String>): JSONObject? {
        val habitDao = AppDatabase.getInstance().getHabitDao() as HabitDaoImpl

        val countBuilder = StringBuilder()
        countBuilder.append("SELECT COUNT(*) FROM habit WHERE userid=")
        countBuilder.append("?")
        countBuilder.append(" AND sync=1 AND _id NOT IN (")
        val countSize = ignoreIds.size
        StringUtil.appendPlaceholders(countBuilder, countSize)
        countBuilder.append(")")
        // The count query takes the account id plus one argument per ignored id. With two ignored
        // ids the clause is NOT IN (?,?) and there are 3 arguments.
        val countQuery = RoomSQLiteQuery.acquire(countBuilder.toString(), countSize + 1)
        countQuery.bindString(1, accountId)
        var countIndex = 2
        for (id in ignoreIds) {
            countQuery.bindString(countIndex, id)
            countIndex++
        }
        // Room's guard that throws if this blocking query is run inside a suspending transaction
        // on this thread.
        habitDao.database.assertNotSuspendingTransaction()
        val countCursor = DBUtil.query(habitDao.database, countQuery, false, null)
        val total = try {
            // An empty cursor counts as a total of 0. The pooled query is released in finally
            // whether or not reading succeeds.
            if (countCursor.moveToFirst()) countCursor.getInt(0) else 0
        } finally {
            countCursor.close()
            countQuery.release()
        }

        val queryBuilder = StringBuilder()
        queryBuilder.append("SELECT ")
        queryBuilder.append("*")
        queryBuilder.append(" FROM habit WHERE userid=")
        queryBuilder.append("?")
        queryBuilder.append(" AND sync=1 AND _id NOT IN (")
        val querySize = ignoreIds.size
        StringUtil.appendPlaceholders(queryBuilder, querySize)
        queryBuilder.append(") LIMIT ")
        queryBuilder.append("?")
        // The LIMIT placeholder follows the account id and the ignored ids, so with two ignored
        // ids it is argument 4 and the query needs 4 arguments.
        val limitIndex = querySize + 2
        val query = RoomSQLiteQuery.acquire(queryBuilder.toString(), limitIndex)
        query.bindString(1, accountId)
        var queryIndex = 2
        for (id in ignoreIds) {
            query.bindString(queryIndex, id)
            queryIndex++
        }
        // The page size is 30 rows per module per round.
        query.bindLong(limitIndex, 30)
        habitDao.database.assertNotSuspendingTransaction()
        val cursor = DBUtil.query(habitDao.database, query, false, null)
        val habits = try {
            // Column positions are looked up once before the loop. A missing column throws here
            // and aborts this module's page.
            val idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id")
            val titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title")
            val descIndex = CursorUtil.getColumnIndexOrThrow(cursor, "desc")
            val formatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "format")
            val dtstartIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dtstart")
            val dtendIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dtend")
            val rruleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rrule")
            val rdateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rdate")
            val exrruleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "exrrule")
            val exrdateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "exrdate")
            val timezoneIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timezone")
            val remindTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "remind_time")
            val dailyTotalIndex = CursorUtil.getColumnIndexOrThrow(cursor, "daily_total")
            val modelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "model")
            val iconIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "icon_id")
            val userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userid")
            val syncIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sync")
            val stateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "state")
            val result = ArrayList<HabitEntity>(cursor.count)
            while (cursor.moveToNext()) {
                result.add(
                    HabitEntity(
                        cursor.getString(idIndex),
                        cursor.getString(titleIndex),
                        cursor.getString(descIndex),
                        cursor.getString(formatIndex),
                        cursor.getLong(dtstartIndex),
                        cursor.getLong(dtendIndex),
                        cursor.getString(rruleIndex),
                        cursor.getString(rdateIndex),
                        cursor.getString(exrruleIndex),
                        cursor.getString(exrdateIndex),
                        cursor.getString(timezoneIndex),
                        cursor.getString(remindTimeIndex),
                        cursor.getInt(dailyTotalIndex),
                        cursor.getInt(modelIndex),
                        cursor.getString(iconIdIndex),
                        cursor.getString(userIdIndex),
                        cursor.getInt(syncIndex),
                        cursor.getInt(stateIndex)
                    )
                )
            }
            result
        } finally {
            cursor.close()
            query.release()
        }
        // Returning null keeps habits out of both the request body and the modules list.
        if (habits.isEmpty()) {
            return null
        }

        val command = JSONObject()
        try {
            // For example, 45 pending rows with 30 read gives has_more 1, while exactly 30 pending
            // with 30 read gives 0.
            command.put("has_more", if (total > habits.size) 1 else 0)
        } catch (th: Throwable) {
            printThrowable(th)
        }
        val data = JSONArray()
        for (habit in habits) {
            // Null strings are sent as empty strings, and userid and sync are not sent. A habit
            // whose JSON cannot be built is left out, while the rest of the page is still sent.
            val habitJson = try {
                JSONObject().apply {
                    put("uuid", habit.id)
                    put("title", habit.title ?: "")
                    put("desc", habit.desc ?: "")
                    put("format", habit.format)
                    put("dtstart", habit.dtstart)
                    put("dtend", habit.dtend)
                    put("rrule", habit.rrule ?: "")
                    put("rdate", habit.rdate ?: "")
                    put("exrrule", habit.exrrule ?: "")
                    put("exrdate", habit.exrdate ?: "")
                    put("timezone", habit.timeZone ?: "")
                    put("remind_time", habit.remindTime ?: "")
                    put("icon_id", habit.iconId ?: "")
                    put("daily_total", habit.dailyTotal)
                    put("model", habit.model)
                    put("state", habit.state)
                }
            } catch (th: Throwable) {
                printThrowable(th)
                null
            }
            if (habitJson != null) {
                try {
                    data.put(habitJson)
                } catch (th: Throwable) {
                    printThrowable(th)
                }
            }
        }
        try {
            command.put("data", data)
        } catch (th: Throwable) {
            printThrowable(th)
        }
        return command
    }

    /**
     * Pages pending birthdays the same way buildHabitCommand pages habits, counting, reading at
     * most 30 rows and reporting has_more, and also attaches each birthday's reminders.
     */
    private fun buildBirthdayCommand(ignoreIds: List<String>): JSONObject? {
        val birthdayDao = AppDatabase.getInstance().getBirthdayDao() as BirthdayDaoImpl
        val reminderDao = AppDatabase.getInstance().getReminderDao()

        val countBuilder = StringBuilder()
        countBuilder.append("SELECT COUNT(*) FROM birthdays WHERE userid=")
        countBuilder.append("?")
        countBuilder.append(" AND sync=1 AND _id NOT IN (")
        val countSize = ignoreIds.size
        StringUtil.appendPlaceholders(countBuilder, countSize)
        countBuilder.append(")")
        // Argument count follows the same scheme as for habits: one for the account id plus one
        // per ignored id.
        val countQuery = RoomSQLiteQuery.acquire(countBuilder.toString(), countSize + 1)
        countQuery.bindString(1, accountId)
        var countIndex = 2
        for (id in ignoreIds) {
            countQuery.bindString(countIndex, id)
            countIndex++
        }
        birthdayDao.__db.assertNotSuspendingTransaction()
        val countCursor = DBUtil.query(birthdayDao.__db, countQuery, false, null)
        val total = try {
            if (countCursor.moveToFirst()) countCursor.getInt(0) else 0
        } finally {
            countCursor.close()
            countQuery.release()
        }

        val queryBuilder = StringBuilder()
        queryBuilder.append("SELECT ")
        queryBuilder.append("*")
        queryBuilder.append(" FROM birthdays WHERE userid=")
        queryBuilder.append("?")
        queryBuilder.append(" AND sync=1 AND _id NOT IN (")
        val querySize = ignoreIds.size
        StringUtil.appendPlaceholders(queryBuilder, querySize)
        queryBuilder.append(") LIMIT ")
        queryBuilder.append("?")
        // The limit sits after the ignored ids at position ignoreIds.size + 2.
        val limitIndex = querySize + 2
        val query = RoomSQLiteQuery.acquire(queryBuilder.toString(), limitIndex)
        query.bindString(1, accountId)
        var queryIndex = 2
        for (id in ignoreIds) {
            query.bindString(queryIndex, id)
            queryIndex++
        }
        query.bindLong(limitIndex, 30)
        birthdayDao.__db.assertNotSuspendingTransaction()
        val cursor = DBUtil.query(birthdayDao.__db, query, false, null)
        val birthdays = try {
            val idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id")
            val nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name")
            val descIndex = CursorUtil.getColumnIndexOrThrow(cursor, "desc")
            val iconIndex = CursorUtil.getColumnIndexOrThrow(cursor, "icon")
            val genderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "gender")
            val birthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "birth")
            val ignoreYearIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ignore_year")
            val rdateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rdate")
            val exrdateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "exrdate")
            val timezoneIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timezone")
            val phoneIndex = CursorUtil.getColumnIndexOrThrow(cursor, "phone")
            val remindTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "remind_type")
            val relationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "relation")
            val lunarIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lunar")
            val alarmOpenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "alarm_open")
            val userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userid")
            val syncIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sync")
            val stateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "state")
            val result = ArrayList<BirthdayEntity>(cursor.count)
            // The ignore_year, lunar and alarm_open columns are stored as integers and become
            // booleans by comparison with 0.
            while (cursor.moveToNext()) {
                result.add(
                    BirthdayEntity(
                        cursor.getString(idIndex),
                        cursor.getString(nameIndex),
                        cursor.getString(descIndex),
                        cursor.getString(iconIndex),
                        cursor.getInt(genderIndex),
                        cursor.getLong(birthIndex),
                        cursor.getInt(ignoreYearIndex) != 0,
                        cursor.getString(rdateIndex),
                        cursor.getString(exrdateIndex),
                        cursor.getString(timezoneIndex),
                        cursor.getString(phoneIndex),
                        cursor.getInt(remindTypeIndex),
                        cursor.getString(relationIndex),
                        cursor.getInt(lunarIndex) != 0,
                        cursor.getInt(alarmOpenIndex) != 0,
                        cursor.getString(userIdIndex),
                        cursor.getInt(syncIndex),
                        cursor.getInt(stateIndex)
                    )
                )
            }
            result
        } finally {
            cursor.close()
            query.release()
        }
        if (birthdays.isEmpty()) {
            return null
        }

        val command = JSONObject()
        try {
            // has_more compares the full pending count with the rows actually read, as for habits.
            command.put("has_more", if (total > birthdays.size) 1 else 0)
        } catch (th: Throwable) {
            printThrowable(th)
        }
        val data = JSONArray()
        for (birthday in birthdays) {
            val birthdayJson = try {
                JSONObject().apply {
                    put("uuid", birthday.id)
                    put("name", birthday.name ?: "")
                    put("desc", birthday.desc ?: "")
                    put("icon", birthday.icon ?: "")
                    put("gender", birthday.gender)
                    put("birth", birthday.birth)
                    put("ignore_year", birthday.ignoreYear)
                    put("rdate", birthday.rdate ?: "")
                    put("exrdate", birthday.exrdate ?: "")
                    put("timezone", birthday.timeZone ?: "")
                    put("lunar", birthday.lunar)
                    put("phone", birthday.phone ?: "")
                    put("remind_type", birthday.remindType)
                    put("relation", birthday.relation ?: "")
                    put("alarm_open", birthday.alarmOpen)
                    put("state", birthday.state)
                }
            } catch (th: Throwable) {
                printThrowable(th)
                null
            }
            if (birthdayJson != null) {
                try {
                    // Reminders are looked up per birthday by its id. If the lookup or array
                    // building throws, the birthday is still sent, just without a "reminders" key.
                    val reminders = reminderDao.getByEventId(birthday.id)
                    // When a birthday has no reminders, the "reminders" key is omitted rather than
                    // sent as an empty array.
                    if (reminders.isNotEmpty()) {
                        val reminderArray = JSONArray()
                        for (reminder in reminders) {
                            val reminderJson = try {
                                JSONObject().apply {
                                    put("event_type", reminder.eventType)
                                    put("minutes", reminder.minutes)
                                    put("method", reminder.method)
                                }
                            } catch (th: Throwable) {
                                printThrowable(th)
                                null
                            }
                            // A reminder whose JSON could not be built is skipped, and the
                            // remaining reminders are kept.
                            if (reminderJson != null) {
                                reminderArray.put(reminderJson)
                            }
                        }
                        birthdayJson.put("reminders", reminderArray)
                    }
                } catch (th: Throwable) {
                    printThrowable(th)
                }
                try {
                    data.put(birthdayJson)
                } catch (th: Throwable) {
                    printThrowable(th)
                }
            }
        }
        try {
            command.put("data", data)
        } catch (th: Throwable) {
            printThrowable(th)
        }
        return command
    }

    /**
     * Exceptions passed here are printed only when AppGlobals.debug is set; otherwise they are
     * dropped and the caller carries on.
     */
    private fun printThrowable(th: Throwable) {
        if (AppGlobals.debug) {
            th.printStackTrace()
        }
    }
}
