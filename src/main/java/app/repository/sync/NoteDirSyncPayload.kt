/*
 * Builds the JSON upload batch for an account's note folder rows in notes_dirs that have sync=1,
 * skipping the ids passed in ignoreIds. It runs an unlimited COUNT and then a SELECT capped at 50
 * rows, both with the same filter and binding order. It maps each cursor row to a NoteDir and sets
 * has_more when the count exceeds the number of rows read. Null is returned when nothing matches;
 * otherwise the object carries has_more and a data array holding uuid, name, parent_id, order and
 * state for each folder.
 */
package app.repository.sync

import androidx.room.util.CursorUtil
import androidx.room.RoomSQLiteQuery
import androidx.room.util.DBUtil
import androidx.room.util.StringUtil
import app.core.AppGlobals
import app.notes.data.dao.DirDaoImpl
import app.notes.data.dao.NoteDir
import com.zalnevan.dotdrip.repository.internal.AppDatabase
import org.json.JSONArray
import org.json.JSONObject

object NoteDirSyncPayload {
    fun buildUnsyncedNoteDirsJson(accountUuid: String, ignoreIds: List<String>): JSONObject? {
        // The cast exposes the Room-generated DAO's database handle for the hand-built queries
        // below. It throws ClassCastException if getNoteDirDao returns a different implementation.
        val dao = AppDatabase.getInstance().getNoteDirDao() as DirDaoImpl
        val db = dao.__db

        var total = 0
        run {
            val sb = StringBuilder().apply {
                append("SELECT COUNT(*) FROM notes_dirs WHERE userid=")
                append("?")
                append(" AND sync=1 AND _id NOT IN (")
                val size = ignoreIds.size
                StringUtil.appendPlaceholders(this, size)
                append(")")
            }
            // The count is the account id plus one argument per ignored id. For two ignored ids
            // that gives 3 arguments, bound at indexes 1, 2 and 3.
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

            db.assertNotSuspendingTransaction()
            val c = DBUtil.query(db, statement, false, null)
            try {
                if (c.moveToFirst()) {
                    // getInt reads the single COUNT(*) column, and total stays 0 if the cursor has
                    // no row.
                    total = c.getInt(0)
                }
            } finally {
                c.close()
                statement.release()
            }
        }

        val list: List<NoteDir>
        run {
            val sb = StringBuilder().apply {
                append("SELECT ")
                append("*")
                append(" FROM notes_dirs WHERE userid=")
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
                // After the loop, idx points one past the last ignored id, which is where the
                // LIMIT placeholder sits. The value 50 caps the batch.
                bindLong(idx, 50L)
            }

            db.assertNotSuspendingTransaction()
            val cursor = DBUtil.query(db, statement, false, null)
            try {
                val columnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id")
                val columnIndex_1 = CursorUtil.getColumnIndexOrThrow(cursor, "name")
                val columnIndex_2 = CursorUtil.getColumnIndexOrThrow(cursor, "parent_id")
                // order is an SQL keyword, but here it is only a cursor column lookup. The SQL
                // text uses SELECT *, so it never names the column.
                val columnIndex_3 = CursorUtil.getColumnIndexOrThrow(cursor, "order")
                val columnIndex_4 = CursorUtil.getColumnIndexOrThrow(cursor, "userid")
                val columnIndex_5 = CursorUtil.getColumnIndexOrThrow(cursor, "sync")
                val columnIndex_6 = CursorUtil.getColumnIndexOrThrow(cursor, "state")
                // The list is presized to the cursor's row count, which LIMIT keeps at 50 or
                // fewer.
                val result = ArrayList<NoteDir>(cursor.count)
                while (cursor.moveToNext()) {
                    val id = cursor.getString(columnIndex)
                    val name = cursor.getString(columnIndex_1)
                    val parentId = cursor.getString(columnIndex_2)
                    val order = cursor.getInt(columnIndex_3)
                    val userid = cursor.getString(columnIndex_4)
                    val sync = cursor.getInt(columnIndex_5)
                    val state = cursor.getInt(columnIndex_6)
                    result.add(NoteDir(id, name, parentId, order, userid, sync, state))
                }
                list = result
            } finally {
                cursor.close()
                // Closing the cursor and releasing the statement in finally returns the pooled
                // query even when a column lookup throws.
                statement.release()
            }
        }

        if (list.isEmpty()) return null

        val root = JSONObject()
        // With 73 pending folders and 50 read, has_more is 1; with 50 or fewer pending it is 0.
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
                    put("name", item.name)
                    // org.json's put removes the key when the value is null. A folder with a null
                    // name or parent_id is therefore sent without that key, not with an empty
                    // string.
                    put("parent_id", item.parentId)
                    put("order", item.order)
                    put("state", item.state)
                }
            } catch (t: Throwable) {
                if (AppGlobals.debug) t.printStackTrace()
                null
            }
            // Only objects that were built without throwing are added. Failures are printed only
            // when AppGlobals.debug is set.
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
}
