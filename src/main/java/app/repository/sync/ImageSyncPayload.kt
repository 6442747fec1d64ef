/*
 * Builds the JSON upload batch for an account's image rows that have sync=1, leaving out the ids
 * in ignoreIds. buildUnsyncedImagesJson first counts every matching row, then reads at most 50 of
 * them through Room's raw query helpers, and compares the two numbers to set has_more. Both
 * queries share the same WHERE clause and binding order: the account id is bound at index 1 and
 * the ignored ids follow it. The result is null when no row matches; otherwise it is an object
 * with has_more and a data array of image entries.
 */
package app.repository.sync

import androidx.room.util.CursorUtil
import androidx.room.RoomSQLiteQuery
import androidx.room.util.DBUtil
import androidx.room.util.StringUtil
import app.cache.image.ImageDaoImpl
import app.cache.image.ImagePov
import app.core.AppGlobals
import com.zalnevan.dotdrip.repository.internal.AppDatabase
import org.json.JSONArray
import org.json.JSONObject

object ImageSyncPayload {
    fun buildUnsyncedImagesJson(accountUuid: String, ignoreIds: List<String>): JSONObject? {
        // The cast reaches the Room-generated DAO so its database handle can run hand-built SQL.
        // It throws ClassCastException if getImageDao returns a different implementation.
        val dao = AppDatabase.getInstance().getImageDao() as ImageDaoImpl
        val db = dao.__db

        var total = 0
        run {
            val sb = StringBuilder().apply {
                append("SELECT COUNT(*) FROM images WHERE userid=")
                append("?")
                append(" AND sync=1 AND _id NOT IN (")
                val size = ignoreIds.size
                // appendPlaceholders writes one comma-separated ? per ignored id. With three ids
                // the clause ends in NOT IN (?,?,?), and the statement then needs four arguments.
                StringUtil.appendPlaceholders(this, size)
                append(")")
            }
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
            // Only the first row is read, so total stays 0 unless the cursor has a row.
            val c = DBUtil.query(db, statement, false, null)
            try {
                if (c.moveToFirst()) {
                    total = c.getInt(0)
                }
            } finally {
                c.close()
                // release hands the statement back to Room's pool, so it must not be used after
                // this finally block.
                statement.release()
            }
        }

        val list: List<ImagePov>
        run {
            val sb = StringBuilder().apply {
                append("SELECT ")
                append("*")
                append(" FROM images WHERE userid=")
                append("?")
                append(" AND sync=1 AND _id NOT IN (")
                val size = ignoreIds.size
                StringUtil.appendPlaceholders(this, size)
                append(")")
                append(" LIMIT ")
                append("?")
            }
            val sqliteSql = sb.toString()
            // There is one slot for the account id, one per ignored id and one for LIMIT. With two
            // ignored ids, the limit binds at index 4.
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
                // This caps the batch at 50 rows. The count query above has no limit, which is
                // what lets has_more show that more rows remain.
                bindLong(idx, 50L)
            }

            db.assertNotSuspendingTransaction()
            val cursor = DBUtil.query(db, statement, false, null)
            try {
                val columnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id")
                val columnIndex_1 = CursorUtil.getColumnIndexOrThrow(cursor, "loc_url")
                val columnIndex_2 = CursorUtil.getColumnIndexOrThrow(cursor, "net_url")
                val columnIndex_3 = CursorUtil.getColumnIndexOrThrow(cursor, "userid")
                val columnIndex_4 = CursorUtil.getColumnIndexOrThrow(cursor, "sync")
                val columnIndex_5 = CursorUtil.getColumnIndexOrThrow(cursor, "state")
                val result = ArrayList<ImagePov>(cursor.count)
                while (cursor.moveToNext()) {
                    val id = cursor.getString(columnIndex)
                    val locUrl = cursor.getString(columnIndex_1)
                    val netUrl = cursor.getString(columnIndex_2)
                    val userid = cursor.getString(columnIndex_3)
                    val sync = cursor.getInt(columnIndex_4)
                    val state = cursor.getInt(columnIndex_5)
                    result.add(ImagePov(id, locUrl, netUrl, userid, sync, state))
                }
                list = result
            } finally {
                cursor.close()
                statement.release()
            }
        }

        // When no rows are pending the method returns null rather than an object with an empty
        // data array.
        if (list.isEmpty()) return null

        val root = JSONObject()
        // With 120 matching rows and 50 read, has_more is 1; with exactly 50 matching rows it is
        // 0.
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
        // Each image becomes its own object. One that throws while being built or added is printed
        // in debug builds and skipped, so data can hold fewer entries than list.
        list.forEach { item ->
            val obj = try {
                JSONObject().apply {
                    put("uuid", item.getId())
                    // Null URLs are written as empty strings, so the loc_url and net_url keys are
                    // always present.
                    put("loc_url", item.locUrl ?: "")
                    put("net_url", item.netUrl ?: "")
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
}
