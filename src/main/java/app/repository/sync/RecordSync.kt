package app.repository.sync

import androidx.appcompat.app.AppCompatDelegateImpl
import app.cache.record.RecordDaoImpl
import app.cache.record.RecordEntity
import app.cache.record.RecordModel
import app.core.AppGlobals
import app.sync.data.SyncState
import app.util.JsonHelper
import com.zalnevan.dotdrip.repository.internal.AppDatabase
import g.r.i_2
import g.r.m.b_2
import g.r.m.c
import org.json.JSONArray
import org.json.JSONObject

object RecordSync {

    /**
     * Builds one upload page of this account's records with sync=1, skipping ids in ignoreIds.
     * Returns null when nothing is left to send, which ends the paging loop.
     */
    @JvmStatic
    fun buildUploadJson(accountId: String, ignoreIds: List<String?>): JSONObject? {
        val recordModel = AppDatabase.getInstance().recordDao() as RecordDaoImpl
        // Number of unsynced rows, used for has_more
        val countBuilder = StringBuilder()
        countBuilder.append("SELECT COUNT(*) FROM records WHERE userid=")
        countBuilder.append("?")
        countBuilder.append(" AND sync=1 AND _id NOT IN (")
        val countIdSize = ignoreIds.size
        c.a(countBuilder, countIdSize)
        // The argument count is one for userid plus one per ignored id. With 2 ignored ids the
        // count query takes 3 arguments.
        val countQuery = i_2.c(countBuilder.append(")").toString(), countIdSize + 1)
        countQuery.r(1, accountId)
        var countIndex = 2
        for (id in ignoreIds) {
            // A null id is bound on its own path so that the ids after it keep their positions.
            if (id == null) {
                countQuery.p(countIndex)
            } else {
                countQuery.r(countIndex, id)
            }
            countIndex++
        }
        recordModel.db.b()
        val countCursor = b_2.a(recordModel.db, countQuery, false, null)
        val total = try {
            // An empty cursor counts as zero pending records.
            if (countCursor.moveToFirst()) countCursor.getInt(0) else 0
        } finally {
            countCursor.close()
            countQuery.u()
        }
        // One page of unsynced rows
        val listBuilder = StringBuilder()
        listBuilder.append("SELECT ")
        listBuilder.append("*")
        listBuilder.append(" FROM records WHERE userid=")
        listBuilder.append("?")
        listBuilder.append(" AND sync=1 AND _id NOT IN (")
        val listIdSize = ignoreIds.size
        c.a(listBuilder, listIdSize)
        // The limit placeholder comes last, after userid and every ignored id.
        val listSql = listBuilder.append(") LIMIT ").append("?").toString()
        val listArgCount = listIdSize + 2
        val listQuery = i_2.c(listSql, listArgCount)
        listQuery.r(1, accountId)
        var listIndex = 2
        for (id in ignoreIds) {
            if (id == null) {
                listQuery.p(listIndex)
            } else {
                listQuery.r(listIndex, id)
            }
            listIndex++
        }
        // The page size fills slot listIdSize + 2. With 2 ignored ids that is slot 4, and at most
        // 100 records go out per call.
        listQuery.d(listArgCount, 100L)
        recordModel.db.b()
        val listCursor = b_2.a(recordModel.db, listQuery, false, null)
        val records = try {
            val idIndex = AppCompatDelegateImpl.h_2.C(listCursor, "_id")
            val eventIdIndex = AppCompatDelegateImpl.h_2.C(listCursor, "event_id")
            val eventTypeIndex = AppCompatDelegateImpl.h_2.C(listCursor, "event_type")
            val eventTimeIndex = AppCompatDelegateImpl.h_2.C(listCursor, "event_time")
            val completeTimeIndex = AppCompatDelegateImpl.h_2.C(listCursor, "complete_time")
            val updateTimeIndex = AppCompatDelegateImpl.h_2.C(listCursor, "update_time")
            val countColumnIndex = AppCompatDelegateImpl.h_2.C(listCursor, "count")
            val totalIndex = AppCompatDelegateImpl.h_2.C(listCursor, "total")
            val useridIndex = AppCompatDelegateImpl.h_2.C(listCursor, "userid")
            val syncIndex = AppCompatDelegateImpl.h_2.C(listCursor, "sync")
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
                        userid = listCursor.getString(useridIndex),
                        sync = listCursor.getInt(syncIndex)
                    )
                )
            }
            list
        } finally {
            listCursor.close()
            listQuery.u()
        }
        if (records.isEmpty()) return null
        val json = JSONObject()
        // The count ignores the limit. With 250 pending records and a page of 100, has_more is 1,
        // and the caller keeps paging until a page covers the rest.
        val hasMore = if (total > records.size) 1 else 0
        if ("has_more".isNotEmpty()) {
            try {
                json.put("has_more", hasMore)
            } catch (e: Throwable) {
                if (AppGlobals.debug) e.printStackTrace()
            }
        }
        val array = JSONArray()
        // A record whose JSON fails to build is dropped, and the others are still sent.
        records.forEach { record ->
            val itemJson = try {
                JSONObject().apply {
                    put("uuid", record._id)
                    // Fields are put as they are, with no empty-string substitute. A null eventId
                    // therefore leaves event_id out, because JSONObject.put with null removes the
                    // key.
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
     * Merges one downloaded page of records. Returns null without storing a sync time when data is
     * missing or empty, or when status is not 1. Otherwise the sync time is stored after the loop,
     * even if some items were skipped.
     */
    @JvmStatic
    fun mergeDownload(accountId: String, json: JSONObject?): SyncState? {
        val array = JsonHelper.getJsonArray(json, "data")
        if (array == null || array.length() <= 0) return null
        val status = JsonHelper.getInt(json, "status", -1)
        if (status != 1) return null
        val result = SyncState()
        result.status = status
        // A missing has_more reads as -1, so only a positive value marks more pages.
        result.hasMore = JsonHelper.getInt(json, "has_more", -1) > 0
        result.syncTime = JsonHelper.getLong(json, "sync_time")
        val recordModel: RecordModel = AppDatabase.getInstance().recordDao()
        val count = array.length()
        if (count > 0) {
            for (i in 0 until count) {
                val itemJson = JsonHelper.getJsonObjectAt(array, i)
                var model: RecordEntity? = null
                val record = JsonHelper.getString(itemJson, "uuid")
                // Items with no uuid or no event_id are skipped.
                if (record != null) {
                    val eventId = JsonHelper.getString(itemJson, "event_id")
                    if (eventId != null) {
                        model = try {
                            if (itemJson != null) {
                                // Missing event_type, count and total are stored as -1.
                                val eventType = JsonHelper.getInt(itemJson, "event_type", -1)
                                val eventTime = JsonHelper.getLong(itemJson, "event_time")
                                val completeTime = JsonHelper.getLong(itemJson, "complete_time")
                                val updateTime = JsonHelper.getLong(itemJson, "update_time")
                                val countValue = JsonHelper.getInt(itemJson, "count", -1)
                                val total = JsonHelper.getInt(itemJson, "total", -1)
                                // Downloaded records are stored with sync=0 so that they are not
                                // uploaded again.
                                RecordEntity(
                                    _id = record,
                                    eventId = eventId,
                                    eventType = eventType,
                                    eventTime = eventTime,
                                    completeTime = completeTime,
                                    updateTime = updateTime,
                                    count = countValue,
                                    total = total,
                                    userid = accountId,
                                    sync = 0
                                )
                            } else {
                                null
                            }
                        } catch (e: Throwable) {
                            if (AppGlobals.debug) e.printStackTrace()
                            null
                        }
                    }
                }
                if (model != null) {
                    val modelId = model._id
                    val dao = recordModel as RecordDaoImpl
                    val localQuery = i_2.c("SELECT * FROM records WHERE userid=? AND _id=?", 2)
                    localQuery.r(1, accountId)
                    if (modelId == null) {
                        localQuery.p(2)
                    } else {
                        localQuery.r(2, modelId)
                    }
                    dao.db.b()
                    val localCursor = b_2.a(dao.db, localQuery, false, null)
                    val localModel = try {
                        val idIndex = AppCompatDelegateImpl.h_2.C(localCursor, "_id")
                        val eventIdIndex = AppCompatDelegateImpl.h_2.C(localCursor, "event_id")
                        val eventTypeIndex = AppCompatDelegateImpl.h_2.C(localCursor, "event_type")
                        val eventTimeIndex = AppCompatDelegateImpl.h_2.C(localCursor, "event_time")
                        val completeTimeIndex = AppCompatDelegateImpl.h_2.C(localCursor, "complete_time")
                        val updateTimeIndex = AppCompatDelegateImpl.h_2.C(localCursor, "update_time")
                        val countColumnIndex = AppCompatDelegateImpl.h_2.C(localCursor, "count")
                        val totalIndex = AppCompatDelegateImpl.h_2.C(localCursor, "total")
                        val useridIndex = AppCompatDelegateImpl.h_2.C(localCursor, "userid")
                        val syncIndex = AppCompatDelegateImpl.h_2.C(localCursor, "sync")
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
                                userid = localCursor.getString(useridIndex),
                                sync = localCursor.getInt(syncIndex)
                            )
                        } else {
                            null
                        }
                    } finally {
                        localCursor.close()
                        localQuery.u()
                    }
                    val localSync = localModel?.sync
                    // A local record with sync=1 has edits that have not been uploaded yet, so the
                    // server copy does not replace it. When no local record exists, the server
                    // copy is written.
                    if (localSync == null || localSync != 1) {
                        dao.insert(model)
                    }
                }
            }
        }
        // 更新同步时间
        SyncTimeStore.updateSyncTime(accountId, "records", result.syncTime)
        return result
    }
}
