/*
 * Moves notes between the local notes table and the sync server in both directions.
 * buildUnsyncedNotesJson counts the account's notes that have sync=1 and are not in ignoreIds,
 * reads at most 15 of them, and packs them into an object with has_more and data, or returns null
 * when none match. parseNotesResult takes a server response and turns each entry of its data array
 * into a Note owned by the given account with sync 0. It inserts that Note unless a local copy
 * still has sync=1, then passes the response's sync_time to SyncTimeStore under "notes". Both
 * methods do their database work synchronously on the calling thread.
 */
package app.repository.sync

import androidx.room.util.CursorUtil
import androidx.room.RoomSQLiteQuery
import androidx.room.util.DBUtil
import androidx.room.util.StringUtil
import app.core.AppGlobals
import app.notes.data.dao.Note
import app.notes.data.dao.NoteDaoImpl
import app.sync.data.SyncState
import app.util.JsonHelper
import com.zalnevan.dotdrip.repository.internal.AppDatabase
import org.json.JSONArray
import org.json.JSONObject

object NoteSyncPayload {
    fun buildUnsyncedNotesJson(accountUuid: String, ignoreIds: List<String>): JSONObject? {
        // The cast exposes the Room-generated DAO's database handle for raw queries. It throws
        // ClassCastException if getNoteDao returns a different implementation.
        val dao = AppDatabase.getInstance().getNoteDao() as NoteDaoImpl
        val db = dao.__db

        var total = 0
        run {
            val sb = StringBuilder().apply {
                append("SELECT COUNT(*) FROM notes WHERE userid=")
                append("?")
                append(" AND sync=1 AND _id NOT IN (")
                val size = ignoreIds.size
                // One ? is written per ignored id, so two ids produce NOT IN (?,?).
                StringUtil.appendPlaceholders(this, size)
                append(")")
            }
            // The count query binds the account id at index 1 and the ignored ids from index 2
            // onward.
            val args = ignoreIds.size + 1
            val statement = RoomSQLiteQuery.acquire(sb.toString(), args)
            statement.bindString(1, accountUuid)
            var argIndex = 2
            for (item in ignoreIds) {
                if (item == null) {
                    statement.bindNull(argIndex)
                } else {
                    statement.bindString(argIndex, item)
                }
                argIndex += 1
            }

            // Room throws here if a suspending transaction is active, because this blocking query
            // cannot take part in it.
            db.assertNotSuspendingTransaction()
            val c = DBUtil.query(db, statement, false, null)
            try {
                if (c.moveToFirst()) {
                    total = c.getInt(0)
                }
            } finally {
                c.close()
                statement.release()
            }
        }

        val list: List<Note>
        run {
            val sb = StringBuilder().apply {
                append("SELECT ")
                append("*")
                append(" FROM notes WHERE userid=")
                append("?")
                append(" AND sync=1 AND _id NOT IN (")
                val size = ignoreIds.size
                StringUtil.appendPlaceholders(this, size)
                append(")")
                append(" LIMIT ")
                append("?")
            }
            val sqliteSql = sb.toString()
            val argCount = 1 + ignoreIds.size + 1
            val statement = RoomSQLiteQuery.acquire(sqliteSql, argCount).apply {
                var idx = 1
                bindString(idx, accountUuid)
                idx++
                for (item in ignoreIds) {
                    if (item == null) {
                        bindNull(idx)
                    } else {
                        bindString(idx, item)
                    }
                    idx++
                }
                // Notes are read in batches of 15, smaller than the 50 used for images and
                // folders. has_more below compares the count against this cap.
                bindLong(idx, 15L)
            }

            db.assertNotSuspendingTransaction()
            val cursor = DBUtil.query(db, statement, false, null)
            try {
                val columnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id")
                val columnIndex_1 = CursorUtil.getColumnIndexOrThrow(cursor, "title")
                val columnIndex_2 = CursorUtil.getColumnIndexOrThrow(cursor, "content")
                val columnIndex_3 = CursorUtil.getColumnIndexOrThrow(cursor, "format")
                val columnIndex_4 = CursorUtil.getColumnIndexOrThrow(cursor, "has_image")
                val columnIndex_5 = CursorUtil.getColumnIndexOrThrow(cursor, "create_time")
                val columnIndex_6 = CursorUtil.getColumnIndexOrThrow(cursor, "update_time")
                val columnIndex_7 = CursorUtil.getColumnIndexOrThrow(cursor, "password")
                val columnIndex_8 = CursorUtil.getColumnIndexOrThrow(cursor, "top")
                val columnIndex_9 = CursorUtil.getColumnIndexOrThrow(cursor, "dir_id")
                val columnIndex_10 = CursorUtil.getColumnIndexOrThrow(cursor, "tags")
                val columnIndex_11 = CursorUtil.getColumnIndexOrThrow(cursor, "color")
                val columnIndex_12 = CursorUtil.getColumnIndexOrThrow(cursor, "userid")
                val columnIndex_13 = CursorUtil.getColumnIndexOrThrow(cursor, "sync")
                val columnIndex_14 = CursorUtil.getColumnIndexOrThrow(cursor, "state")
                val result = ArrayList<Note>(cursor.count)
                while (cursor.moveToNext()) {
                    val id = cursor.getString(columnIndex)
                    val title = cursor.getString(columnIndex_1)
                    val content = cursor.getString(columnIndex_2)
                    val format = cursor.getString(columnIndex_3)
                    // has_image and top are stored as integers, and any non-zero value reads as
                    // true.
                    val hasImage = cursor.getInt(columnIndex_4) != 0
                    // Timestamps are read with getLong, so values beyond the Int range are kept
                    // intact.
                    val createTime = cursor.getLong(columnIndex_5)
                    val updateTime = cursor.getLong(columnIndex_6)
                    val password = cursor.getString(columnIndex_7)
                    val top = cursor.getInt(columnIndex_8) != 0
                    val dirId = cursor.getString(columnIndex_9)
                    val tags = cursor.getString(columnIndex_10)
                    val color = cursor.getString(columnIndex_11)
                    val userid = cursor.getString(columnIndex_12)
                    val sync = cursor.getInt(columnIndex_13)
                    val state = cursor.getInt(columnIndex_14)
                    result.add(
                        Note(
                            id,
                            title,
                            content,
                            format,
                            hasImage,
                            createTime,
                            updateTime,
                            password,
                            top,
                            dirId,
                            tags,
                            color,
                            userid,
                            sync,
                            state
                        )
                    )
                }
                list = result
            } finally {
                cursor.close()
                statement.release()
            }
        }

        if (list.isEmpty()) return null

        val root = JSONObject()
        // With 40 pending notes and 15 read, has_more is 1; once 15 or fewer remain it is 0.
        val hasMore = if (total > list.size) 1 else 0
        val hasMoreKey = "has_more"
        if (hasMoreKey.isNotEmpty()) {
            try {
                root.put(hasMoreKey, hasMore)
            } catch (t: Throwable) {
                if (AppGlobals.debug) t.printStackTrace()
            }
        }

        val jsonArray = JSONArray()
        list.forEach { item ->
            val obj = try {
                JSONObject().apply {
                    put("uuid", item.id)
                    // Nullable text fields are sent as empty strings so their keys are always
                    // present. format is passed without that fallback.
                    put("title", item.title ?: "")
                    put("content", item.content ?: "")
                    put("format", item.format)
                    // The boolean flags go out as JSON true or false, even though they were read
                    // from integer columns.
                    put("has_image", item.hasImage)
                    put("create_time", item.createTime)
                    put("update_time", item.updateTime)
                    put("password", item.password ?: "")
                    put("top", item.top)
                    put("dir_id", item.dirId ?: "")
                    put("tags", item.tags ?: "")
                    put("color", item.color ?: "")
                    put("state", item.state)
                }
            } catch (t: Throwable) {
                if (AppGlobals.debug) t.printStackTrace()
                null
            }
            if (obj != null) {
                try {
                    jsonArray.put(obj)
                } catch (t: Throwable) {
                    if (AppGlobals.debug) t.printStackTrace()
                }
            }
        }

        val dataKey = "data"
        if (dataKey.isNotEmpty()) {
            try {
                root.put(dataKey, jsonArray)
            } catch (t: Throwable) {
                if (AppGlobals.debug) t.printStackTrace()
            }
        }

        return root
    }

    fun parseNotesResult(accountUuid: String, resultJson: JSONObject?): SyncState? {
        // The data array is checked before status, so a missing or empty array returns null even
        // when status is 1. In either null case nothing is written and the stored sync time is
        // left unchanged.
        val arr = JsonHelper.getJsonArray(resultJson, "data")
        if (arr == null || arr.length() <= 0) return null

        // Only a status of 1 counts as success, and -1 is passed as the fallback for when the key
        // is absent.
        val status = JsonHelper.getInt(resultJson, "status", -1)
        if (status != 1) return null

        val syncState = SyncState()
        syncState.status = status
        // has_more falls back to -1 when missing, which reads as false. sync_time falls back to 0.
        syncState.hasMore = JsonHelper.getInt(resultJson, "has_more", -1) > 0
        syncState.syncTime = JsonHelper.getLong(resultJson, "sync_time", 0)

        val dao = AppDatabase.getInstance().getNoteDao() as NoteDaoImpl
        val size = arr.length()
        if (size > 0) {
            var idx = 0
            // The loop walks the array by index from 0 to size - 1 and leaves through break after
            // the last element. An entry that yields no Note is skipped rather than stopping the
            // loop.
            while (true) {
                val obj = JsonHelper.getJsonObjectAt(arr, idx)
                val uuid = JsonHelper.getString(obj, "uuid")
                // An entry needs a uuid to be stored; an entry without one produces no Note.
                val note = if (uuid == null) {
                    null
                } else if (obj == null) {
                    null
                } else {
                    try {
                        val title = JsonHelper.getString(obj, "title")
                        val content = JsonHelper.getString(obj, "content")
                        // A missing format defaults to "text" and a missing state to -1. The
                        // boolean and time fields default to false and 0.
                        val format = JsonHelper.getString(obj, "format") ?: "text"
                        val hasImage = JsonHelper.getBoolean(obj, "has_image", false)
                        val top = JsonHelper.getBoolean(obj, "top", false)
                        val createTime = JsonHelper.getLong(obj, "create_time", 0)
                        val updateTime = JsonHelper.getLong(obj, "update_time", 0)
                        val password = JsonHelper.getString(obj, "password")
                        val dirId = JsonHelper.getString(obj, "dir_id")
                        val tags = JsonHelper.getString(obj, "tags")
                        val color = JsonHelper.getString(obj, "color")
                        val state = JsonHelper.getInt(obj, "state", -1)
                        // The owner is always accountUuid, not any userid in the response. sync is
                        // set to 0, so buildUnsyncedNotesJson, which selects only rows with
                        // sync=1, does not pick this row up.
                        Note(
                            uuid,
                            title,
                            content,
                            format,
                            hasImage,
                            createTime,
                            updateTime,
                            password,
                            top,
                            dirId,
                            tags,
                            color,
                            accountUuid,
                            0,
                            state
                        )
                    } catch (t: Throwable) {
                        // An entry whose fields throw while being read is printed in debug builds
                        // and dropped.
                        if (AppGlobals.debug) t.printStackTrace()
                        null
                    }
                }

                if (note != null) {
                    val noteId = note.id
                    val current = dao.getNote(accountUuid, noteId)
                    // A local copy flagged with sync=1 is not overwritten
                    if (current == null || current.sync != 1) {
                        dao.insert(note)
                    }
                }

                val next = idx + 1
                if (next < size) {
                    idx = next
                    continue
                }
                break
            }
        }

        // This runs after the loop however many entries were stored, so the sync time advances
        // even if every entry was skipped.
        SyncTimeStore.updateSyncTime(accountUuid, "notes", syncState.syncTime)
        return syncState
    }
}
