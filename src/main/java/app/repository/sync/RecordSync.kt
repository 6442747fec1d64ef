/*
 * Moves an account's event records between the local Room table and a JSON batch format, in both
 * directions. buildUploadJson counts the rows flagged sync=1 that are not in ignoreIds, reads at
 * most 100 of them and wraps them in a data array with a has_more flag. mergeDownload accepts a
 * batch only when its status is 1. It turns each entry that has a uuid and event_id into a row
 * flagged sync=0 and writes it unless the local copy still has sync=1, then stores sync_time under
 * the key "records" through SyncTimeStore. All queries assert they run off the main thread.
 */
package app.repository.sync

import androidx.room.util.CursorUtil
import app.cache.record.RecordDaoImpl
import app.cache.record.RecordEntity
import app.cache.record.RecordModel
import app.core.AppGlobals
import app.sync.data.SyncState
import app.util.JsonHelper
import com.zalnevan.dotdrip.repository.internal.AppDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.DBUtil
import androidx.room.util.StringUtil
import org.json.JSONArray
import org.json.JSONObject

object RecordSync {

    /**
     * Produces one outgoing page of pending records for accountId. A count query and a page query
     * share the same WHERE clause, and has_more is derived by comparing their results. It returns
     * null when no pending row is found outside ignoreIds; otherwise it returns a JSON object with
     * has_more and data.
     */
    @JvmStatic
    fun buildUploadJson(accountId: String, ignoreIds: List<String?>): JSONObject? {
        // The cast to the generated DAO gives direct access to its database for the raw queries;
        // any other implementation makes it throw ClassCastException.
        val recordModel = AppDatabase.getInstance().getRecordDao() as RecordDaoImpl
        // Number of unsynced rows, used for has_more
        val countBuilder = StringBuilder()
        countBuilder.append("SELECT COUNT(*) FROM records WHERE userid=")
        countBuilder.append("?")
        countBuilder.append(" AND sync=1 AND _id NOT IN (")
        val countIdSize = ignoreIds.size
        // Appends one "?" per ignored id, so two ids give "_id NOT IN (?,?)".
        StringUtil.appendPlaceholders(countBuilder, countIdSize)
        // One slot for the account plus one per ignored id: two ids give three arguments.
        val countQuery = RoomSQLiteQuery.acquire(countBuilder.append(")").toString(), countIdSize + 1)
        countQuery.bindString(1, accountId)
        var countIndex = 2
        // Index 1 already holds accountId, so ids start at 2 in list order; a null id is bound as
        // NULL to keep every later index on its own placeholder.
        for (id in ignoreIds) {
            if (id == null) {
                countQuery.bindNull(countIndex)
            } else {
                countQuery.bindString(countIndex, id)
            }
            countIndex++
        }
        // Room throws if this is reached on the main thread.
        recordModel.__db.assertNotMainThread()
        val countCursor = DBUtil.query(recordModel.__db, countQuery, false, null)
        // Here, total is the number of pending rows, not the records' own total column read below.
        // An empty cursor yields 0, and the finally block closes the cursor and releases the
        // pooled query even on failure.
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
        listBuilder.append(" FROM records WHERE userid=")
        listBuilder.append("?")
        listBuilder.append(" AND sync=1 AND _id NOT IN (")
        val listIdSize = ignoreIds.size
        StringUtil.appendPlaceholders(listBuilder, listIdSize)
        val listSql = listBuilder.append(") LIMIT ").append("?").toString()
        // The limit placeholder comes after the account and the ids, so two ignored ids give four
        // arguments with the limit at index 4.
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
        // Page size: at most 100 records per batch, against 30 in the pomodoro upload.
        listQuery.bindLong(listArgCount, 100L)
        recordModel.__db.assertNotMainThread()
        val listCursor = DBUtil.query(recordModel.__db, listQuery, false, null)
        val records = try {
            // getColumnIndexOrThrow throws IllegalArgumentException for a missing column, which
            // ends the read through the finally block.
            val idIndex = CursorUtil.getColumnIndexOrThrow(listCursor, "_id")
            val eventIdIndex = CursorUtil.getColumnIndexOrThrow(listCursor, "event_id")
            val eventTypeIndex = CursorUtil.getColumnIndexOrThrow(listCursor, "event_type")
            val eventTimeIndex = CursorUtil.getColumnIndexOrThrow(listCursor, "event_time")
            val completeTimeIndex = CursorUtil.getColumnIndexOrThrow(listCursor, "complete_time")
            val updateTimeIndex = CursorUtil.getColumnIndexOrThrow(listCursor, "update_time")
            val countColumnIndex = CursorUtil.getColumnIndexOrThrow(listCursor, "count")
            val totalIndex = CursorUtil.getColumnIndexOrThrow(listCursor, "total")
            val useridIndex = CursorUtil.getColumnIndexOrThrow(listCursor, "userid")
            val syncIndex = CursorUtil.getColumnIndexOrThrow(listCursor, "sync")
            // Pre-sized from the cursor's row count, which the LIMIT caps at 100.
            val list = ArrayList<RecordEntity>(listCursor.count)
            while (listCursor.moveToNext()) {
                list.add(
                    RecordEntity(
                        _id = listCursor.getString(idIndex),
                        eventId = listCursor.getString(eventIdIndex),
                        eventType = listCursor.getInt(eventTypeIndex),
                        eventTime = listCursor.getLong(eventTimeIndex),
                        completeTime = listCursor.getLong(completeTimeIndex),
                        updateTime = listCursor.getLong(updateTimeIndex),
                        count = listCursor.getInt(countColumnIndex),
                        total = listCursor.getInt(totalIndex),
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
        // With no pending row outside ignoreIds there is no batch, and null tells the caller so.
        if (records.isEmpty()) return null
        val json = JSONObject()
        // The full pending count against this page: 250 pending rows and a page of 100 give 1,
        // while exactly 100 give 0.
        val hasMore = if (total > records.size) 1 else 0
        if ("has_more".isNotEmpty()) {
            try {
                json.put("has_more", hasMore)
            } catch (e: Throwable) {
                if (AppGlobals.debug) e.printStackTrace()
            }
        }
        val array = JSONArray()
        // Writes the seven event fields; userid and sync never leave the device. A record whose
        // JSON fails is logged only in debug builds and left out, so data may be shorter than the
        // page.
        records.forEach { record ->
            val itemJson = try {
                JSONObject().apply {
                    put("uuid", record._id)
                    put("event_id", record.eventId)
                    put("event_type", record.eventType)
                    put("event_time", record.eventTime)
                    put("complete_time", record.completeTime)
                    put("update_time", record.updateTime)
                    put("count", record.count)
                    put("total", record.total)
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
     * Applies an incoming batch for accountId and reports its status, has_more and sync_time as a
     * SyncState. A missing or empty data array, or any status other than 1, returns null before
     * the database or the stored sync time is touched. Each accepted entry is compared with its
     * local row before it is written.
     */
    @JvmStatic
    fun mergeDownload(accountId: String, json: JSONObject?): SyncState? {
        val array = JsonHelper.getJsonArray(json, "data")
        // The data array is checked first, so a batch with status 1 but no entries still returns
        // null and leaves the stored sync time unchanged.
        if (array == null || array.length() <= 0) return null
        val status = JsonHelper.getInt(json, "status", -1)
        if (status != 1) return null
        val result = SyncState()
        result.status = status
        // An absent has_more falls back to -1 and reads as false; only a value above 0 sets
        // hasMore.
        result.hasMore = JsonHelper.getInt(json, "has_more", -1) > 0
        result.syncTime = JsonHelper.getLong(json, "sync_time")
        val recordModel: RecordModel = AppDatabase.getInstance().getRecordDao()
        // count is the number of entries in the batch, which is why the entry's own count field is
        // read into countValue below.
        val count = array.length()
        if (count > 0) {
            for (i in 0 until count) {
                val itemJson = JsonHelper.getJsonObjectAt(array, i)
                var model: RecordEntity? = null
                val record = JsonHelper.getString(itemJson, "uuid")
                // An entry is used only if it has both uuid and event_id; otherwise model stays
                // null and the entry is passed over.
                if (record != null) {
                    val eventId = JsonHelper.getString(itemJson, "event_id")
                    if (eventId != null) {
                        model = try {
                            if (itemJson != null) {
                                val eventType = JsonHelper.getInt(itemJson, "event_type", -1)
                                val eventTime = JsonHelper.getLong(itemJson, "event_time")
                                val completeTime = JsonHelper.getLong(itemJson, "complete_time")
                                val updateTime = JsonHelper.getLong(itemJson, "update_time")
                                // Missing event_type, count and total fields each become -1.
                                val countValue = JsonHelper.getInt(itemJson, "count", -1)
                                val total = JsonHelper.getInt(itemJson, "total", -1)
                                // The row belongs to the accountId argument rather than to
                                // anything in the entry, and sync=0 keeps it out of the next
                                // upload query.
                                RecordEntity(
                                    _id = record,
                                    eventId = eventId,
                                    eventType = eventType,
                                    eventTime = eventTime,
                                    completeTime = completeTime,
                                    updateTime = updateTime,
                                    count = countValue,
                                    total = total,
                                    userId = accountId,
                                    sync = 0
                                )
                            } else {
                                null
                            }
                        } catch (e: Throwable) {
                            // A failure while reading the entry drops just this entry; the loop
                            // goes on with the next one.
                            if (AppGlobals.debug) e.printStackTrace()
                            null
                        }
                    }
                }
                // Loads the local row with the same account and _id to decide whether the
                // downloaded copy may be written.
                if (model != null) {
                    val modelId = model._id
                    val dao = recordModel as RecordDaoImpl
                    val localQuery = RoomSQLiteQuery.acquire("SELECT * FROM records WHERE userid=? AND _id=?", 2)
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
                        val eventIdIndex = CursorUtil.getColumnIndexOrThrow(localCursor, "event_id")
                        val eventTypeIndex = CursorUtil.getColumnIndexOrThrow(localCursor, "event_type")
                        val eventTimeIndex = CursorUtil.getColumnIndexOrThrow(localCursor, "event_time")
                        val completeTimeIndex = CursorUtil.getColumnIndexOrThrow(localCursor, "complete_time")
                        val updateTimeIndex = CursorUtil.getColumnIndexOrThrow(localCursor, "update_time")
                        val countColumnIndex = CursorUtil.getColumnIndexOrThrow(localCursor, "count")
                        val totalIndex = CursorUtil.getColumnIndexOrThrow(localCursor, "total")
                        val useridIndex = CursorUtil.getColumnIndexOrThrow(localCursor, "userid")
                        val syncIndex = CursorUtil.getColumnIndexOrThrow(localCursor, "sync")
                        // Only the first matching row counts, and no match gives null.
                        if (localCursor.moveToFirst()) {
                            RecordEntity(
                                _id = localCursor.getString(idIndex),
                                eventId = localCursor.getString(eventIdIndex),
                                eventType = localCursor.getInt(eventTypeIndex),
                                eventTime = localCursor.getLong(eventTimeIndex),
                                completeTime = localCursor.getLong(completeTimeIndex),
                                updateTime = localCursor.getLong(updateTimeIndex),
                                count = localCursor.getInt(countColumnIndex),
                                total = localCursor.getInt(totalIndex),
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
                    // A missing local row, or one whose sync is anything but 1, lets the
                    // downloaded copy go to dao.insert. A local row at sync=1 stays as it is and
                    // this downloaded version is dropped, so the pending local change survives
                    // until it is uploaded.
                    if (localSync == null || localSync != 1) {
                        dao.insert(model)
                    }
                }
            }
        }
        // 更新同步时间
        SyncTimeStore.updateSyncTime(accountId, "records", result.syncTime)
        // Reached only after the whole batch is handled; an exception from a lookup or insert
        // escapes the loop uncaught, and the sync time above is not stored.
        return result
    }
}
