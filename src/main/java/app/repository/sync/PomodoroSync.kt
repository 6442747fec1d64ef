/*
 * Moves an account's pomodoro rows between the local Room table and a JSON batch format, in both
 * directions. buildUploadJson counts the rows flagged sync=1 that are not in ignoreIds, reads at
 * most 30 of them and wraps them in a data array with a has_more flag. mergeDownload accepts a
 * batch only when its status is 1. It turns each complete entry into a row flagged sync=0 and
 * writes it unless the local copy still has sync=1, then stores sync_time under the key
 * "pomodoros" through SyncTimeStore. Every query runs on the DAO's Room database after a
 * main-thread assertion, so callers must use a background thread.
 */
package app.repository.sync

import androidx.room.util.CursorUtil
import app.cache.pomodoro.PomodoroDaoImpl
import app.cache.pomodoro.PomodoroEntity
import app.cache.pomodoro.PomodoroModel
import app.core.AppGlobals
import app.sync.data.SyncState
import app.util.JsonHelper
import com.zalnevan.dotdrip.repository.internal.AppDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.DBUtil
import androidx.room.util.StringUtil
import org.json.JSONArray
import org.json.JSONObject

object PomodoroSync {

    /**
     * Builds the outgoing batch in two queries: first a count of every pending row (sync=1) for
     * accountId whose _id is not in ignoreIds, then a page of up to 30 of the same rows. It
     * returns null when that page is empty; otherwise it returns an object holding has_more and a
     * data array. Each ignored id gets its own bound placeholder, so the SQL text grows with the
     * list.
     */
    @JvmStatic
    fun buildUploadJson(accountId: String, ignoreIds: List<String?>): JSONObject? {
        // The cast to the generated implementation exposes its database field, which the
        // hand-built queries below need; it throws ClassCastException if the DAO is any other
        // implementation.
        val pomodoroModel = AppDatabase.getInstance().getPomodoroDao() as PomodoroDaoImpl
        // Number of unsynced rows, used for has_more
        val countBuilder = StringBuilder()
        countBuilder.append("SELECT COUNT(*) FROM pomodoros WHERE userid=")
        countBuilder.append("?")
        countBuilder.append(" AND sync=1 AND _id NOT IN (")
        val countIdSize = ignoreIds.size
        // Writes one comma-separated "?" per ignored id; for example, three ids give "_id NOT IN
        // (?,?,?)".
        StringUtil.appendPlaceholders(countBuilder, countIdSize)
        // The argument count is the ignored ids plus the account id, so three ids need four
        // bindings; the query is taken from Room's pool and must be released.
        val countQuery = RoomSQLiteQuery.acquire(countBuilder.append(")").toString(), countIdSize + 1)
        countQuery.bindString(1, accountId)
        var countIndex = 2
        // Ids bind from index 2 in list order because index 1 holds accountId; a null id is bound
        // as NULL rather than skipped, so later indexes stay aligned with their placeholders.
        for (id in ignoreIds) {
            if (id == null) {
                countQuery.bindNull(countIndex)
            } else {
                countQuery.bindString(countIndex, id)
            }
            countIndex++
        }
        // Room throws here when this runs on the main thread, before any query starts.
        pomodoroModel.__db.assertNotMainThread()
        val countCursor = DBUtil.query(pomodoroModel.__db, countQuery, false, null)
        // COUNT(*) returns one row, so the 0 fallback only covers an empty cursor; the finally
        // block closes the cursor and returns the query to the pool even if reading throws.
        val total = try {
            if (countCursor.moveToFirst()) countCursor.getInt(0) else 0
        } finally {
            countCursor.close()
            countQuery.release()
        }
        // One page of unsynced rows
        val listBuilder = StringBuilder()
        listBuilder.append("SELECT ")
        listBuilder.append("*")
        listBuilder.append(" FROM pomodoros WHERE userid=")
        listBuilder.append("?")
        listBuilder.append(" AND sync=1 AND _id NOT IN (")
        val listIdSize = ignoreIds.size
        StringUtil.appendPlaceholders(listBuilder, listIdSize)
        val listSql = listBuilder.append(") LIMIT ").append("?").toString()
        // Account id plus ids plus limit: three ignored ids give five arguments, and LIMIT binds
        // at index 5.
        val listArgCount = listIdSize + 2
        val listQuery = RoomSQLiteQuery.acquire(listSql, listArgCount)
        listQuery.bindString(1, accountId)
        var listIndex = 2
        for (id in ignoreIds) {
            if (id == null) {
                listQuery.bindNull(listIndex)
            } else {
                listQuery.bindString(listIndex, id)
            }
            listIndex++
        }
        // Page size: at most 30 pomodoros per batch.
        listQuery.bindLong(listArgCount, 30L)
        pomodoroModel.__db.assertNotMainThread()
        val listCursor = DBUtil.query(pomodoroModel.__db, listQuery, false, null)
        val records = try {
            // Each lookup throws IllegalArgumentException if the result lacks that column, which
            // aborts the read through the finally block.
            val idIndex = CursorUtil.getColumnIndexOrThrow(listCursor, "_id")
            val startTimeIndex = CursorUtil.getColumnIndexOrThrow(listCursor, "start_time")
            val endTimeIndex = CursorUtil.getColumnIndexOrThrow(listCursor, "end_time")
            val titleIndex = CursorUtil.getColumnIndexOrThrow(listCursor, "title")
            val taskIdIndex = CursorUtil.getColumnIndexOrThrow(listCursor, "task_id")
            val taskTypeIndex = CursorUtil.getColumnIndexOrThrow(listCursor, "task_type")
            val durationIndex = CursorUtil.getColumnIndexOrThrow(listCursor, "duration")
            val useridIndex = CursorUtil.getColumnIndexOrThrow(listCursor, "userid")
            val syncIndex = CursorUtil.getColumnIndexOrThrow(listCursor, "sync")
            val list = ArrayList<PomodoroEntity>(listCursor.count)
            while (listCursor.moveToNext()) {
                list.add(
                    PomodoroEntity(
                        _id = listCursor.getString(idIndex),
                        startTime = listCursor.getLong(startTimeIndex),
                        endTime = listCursor.getLong(endTimeIndex),
                        title = listCursor.getString(titleIndex),
                        taskId = listCursor.getString(taskIdIndex),
                        taskType = listCursor.getInt(taskTypeIndex),
                        duration = listCursor.getLong(durationIndex),
                        userId = listCursor.getString(useridIndex),
                        sync = listCursor.getInt(syncIndex)
                    )
                )
            }
            list
        } finally {
            listCursor.close()
            listQuery.release()
        }
        // An empty page means there is nothing to send, so the caller gets null instead of an
        // empty batch.
        if (records.isEmpty()) return null
        val json = JSONObject()
        // Compares all pending rows with this page: 45 pending rows and a 30-row page give 1,
        // while 30 pending rows give 0.
        val hasMore = if (total > records.size) 1 else 0
        if ("has_more".isNotEmpty()) {
            try {
                json.put("has_more", hasMore)
            } catch (e: Throwable) {
                if (AppGlobals.debug) e.printStackTrace()
            }
        }
        val array = JSONArray()
        // Only these seven fields are written; userid and sync stay local. A row whose JSON fails
        // is dropped after an optional stack trace, so data can hold fewer entries than the page,
        // while has_more was still computed from the page size.
        records.forEach { record ->
            val itemJson = try {
                JSONObject().apply {
                    put("uuid", record._id)
                    put("start_time", record.startTime)
                    put("end_time", record.endTime)
                    // A null title is sent as an empty string.
                    put("title", record.title ?: "")
                    put("task_id", record.taskId)
                    put("task_type", record.taskType)
                    put("duration", record.duration)
                }
            } catch (e: Throwable) {
                if (AppGlobals.debug) e.printStackTrace()
                null
            }
            if (itemJson != null) {
                try {
                    array.put(itemJson)
                } catch (e: Throwable) {
                    if (AppGlobals.debug) e.printStackTrace()
                }
            }
        }
        if ("data".isNotEmpty()) {
            try {
                json.put("data", array)
            } catch (e: Throwable) {
                if (AppGlobals.debug) e.printStackTrace()
            }
        }
        return json
    }

    /**
     * Applies an incoming batch for accountId and returns its status, has_more and sync_time as a
     * SyncState. It returns null without touching the database or the stored sync time when data
     * is missing or empty, or when status is not exactly 1. Accepted entries are written one at a
     * time, each after its own lookup of the local row.
     */
    @JvmStatic
    fun mergeDownload(accountId: String, json: JSONObject?): SyncState? {
        val array = JsonHelper.getJsonArray(json, "data")
        // The data array is checked before status, so an empty batch returns null even when its
        // status is 1.
        if (array == null || array.length() <= 0) return null
        val status = JsonHelper.getInt(json, "status", -1)
        if (status != 1) return null
        val result = SyncState()
        result.status = status
        // A missing has_more falls back to -1 and gives false; only a positive value sets hasMore.
        result.hasMore = JsonHelper.getInt(json, "has_more", -1) > 0
        result.syncTime = JsonHelper.getLong(json, "sync_time")
        val pomodoroModel: PomodoroModel = AppDatabase.getInstance().getPomodoroDao()
        val count = array.length()
        if (count > 0) {
            for (i in 0 until count) {
                val itemJson = JsonHelper.getJsonObjectAt(array, i)
                var model: PomodoroEntity? = null
                val record = JsonHelper.getString(itemJson, "uuid")
                // An entry needs both uuid and task_id to become a row; an entry lacking either is
                // skipped without a trace.
                if (record != null) {
                    val taskId = JsonHelper.getString(itemJson, "task_id")
                    if (taskId != null && itemJson != null) {
                        try {
                            val startTime = JsonHelper.getLong(itemJson, "start_time")
                            val endTime = JsonHelper.getLong(itemJson, "end_time")
                            val title = JsonHelper.getString(itemJson, "title")
                            val taskType = JsonHelper.getInt(itemJson, "task_type", -1)
                            val duration = JsonHelper.getLong(itemJson, "duration")
                            // A missing task_type arrives as -1. The row belongs to the accountId
                            // argument and is flagged sync=0, so buildUploadJson will not select
                            // it.
                            model = PomodoroEntity(
                                _id = record,
                                startTime = startTime,
                                endTime = endTime,
                                title = title,
                                taskId = taskId,
                                taskType = taskType,
                                duration = duration,
                                userId = accountId,
                                sync = 0
                            )
                        } catch (e: Throwable) {
                            // A failure while reading the entry leaves model null, so only this
                            // entry is skipped.
                            if (AppGlobals.debug) e.printStackTrace()
                        }
                    }
                }
                // Before writing, the local row with the same account and _id is loaded to learn
                // its sync flag.
                if (model != null) {
                    val modelId = model._id
                    val dao = pomodoroModel as PomodoroDaoImpl
                    val localQuery = RoomSQLiteQuery.acquire("SELECT * FROM pomodoros WHERE userid=? AND _id=?", 2)
                    localQuery.bindString(1, accountId)
                    if (modelId == null) {
                        localQuery.bindNull(2)
                    } else {
                        localQuery.bindString(2, modelId)
                    }
                    dao.__db.assertNotMainThread()
                    val localCursor = DBUtil.query(dao.__db, localQuery, false, null)
                    val localModel = try {
                        val idIndex = CursorUtil.getColumnIndexOrThrow(localCursor, "_id")
                        val startTimeIndex = CursorUtil.getColumnIndexOrThrow(localCursor, "start_time")
                        val endTimeIndex = CursorUtil.getColumnIndexOrThrow(localCursor, "end_time")
                        val titleIndex = CursorUtil.getColumnIndexOrThrow(localCursor, "title")
                        val taskIdIndex = CursorUtil.getColumnIndexOrThrow(localCursor, "task_id")
                        val taskTypeIndex = CursorUtil.getColumnIndexOrThrow(localCursor, "task_type")
                        val durationIndex = CursorUtil.getColumnIndexOrThrow(localCursor, "duration")
                        val useridIndex = CursorUtil.getColumnIndexOrThrow(localCursor, "userid")
                        val syncIndex = CursorUtil.getColumnIndexOrThrow(localCursor, "sync")
                        // Only the first matching row is read; when no row matches, the result is
                        // null.
                        if (localCursor.moveToFirst()) {
                            PomodoroEntity(
                                _id = localCursor.getString(idIndex),
                                startTime = localCursor.getLong(startTimeIndex),
                                endTime = localCursor.getLong(endTimeIndex),
                                title = localCursor.getString(titleIndex),
                                taskId = localCursor.getString(taskIdIndex),
                                taskType = localCursor.getInt(taskTypeIndex),
                                duration = localCursor.getLong(durationIndex),
                                userId = localCursor.getString(useridIndex),
                                sync = localCursor.getInt(syncIndex)
                            )
                        } else {
                            null
                        }
                    } finally {
                        localCursor.close()
                        localQuery.release()
                    }
                    val localSync = localModel?.sync
                    // A missing local row, or one with any sync value other than 1, lets the
                    // downloaded copy go to dao.insert. A local row still at sync=1 is left
                    // untouched and this downloaded version is discarded, keeping the pending
                    // local change for upload.
                    if (localSync == null || localSync != 1) {
                        dao.insert(model)
                    }
                }
            }
        }
        // 更新同步时间
        SyncTimeStore.updateSyncTime(accountId, "pomodoros", result.syncTime)
        // The sync time is stored only after every entry has been handled; an exception from a
        // lookup or insert is not caught in the loop, so it leaves the method before that point.
        return result
    }
}
