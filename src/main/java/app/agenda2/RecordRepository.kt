/*
 * Creates, stores and reads per-day completion records for an event. createRecord reduces
 * eventTime to a yyyyMMdd key through toDateKey, and both queries reduce their time argument the
 * same way, so lookups match only records from the same local calendar day. insert and update
 * write through the record DAO, then post an analytics event and schedule a delayed upload for the
 * record's user. The queries run raw SQL through Room's cursor helpers and map each column by name
 * into RecordEntity.
 */
package app.agenda2

import android.database.Cursor
import androidx.room.util.CursorUtil
import androidx.room.RoomSQLiteQuery
import androidx.room.util.DBUtil
import app.event.AnalyticsEvent
import app.util.id.IdGenerator
import app.cache.record.RecordEntity
import app.account.UserAccountManager
import app.sync2.SyncManager
import com.zalnevan.dotdrip.repository.internal.AppDatabase
import app.core.event.EventBus
import java.util.ArrayList
import java.util.Calendar

object RecordRepository {

    /**
     * 生成记录
     */
    fun createRecord(
        accountId: String = UserAccountManager.getCurrentAccountId(),
        eventId: String,
        eventType: Int,
        eventTime: Long,
        count: Int = 0,
        total: Int = 1,
    ): RecordEntity {
        val id = IdGenerator.generateId("records")
        val day = toDateKey(eventTime)
        // A record counts as complete only when count equals total exactly. With the defaults
        // (count 0, total 1) completeTime is 0, while count 1 of total 1 stamps the current time.
        val completeTime = if (count == total) System.currentTimeMillis() else 0L
        return RecordEntity(
            _id = id,
            eventId = eventId,
            eventType = eventType,
            eventTime = day,
            completeTime = completeTime,
            updateTime = System.currentTimeMillis(),
            count = count,
            total = total,
            userId = accountId,
            sync = 1,
        )
    }

    /**
     * 时间转成年月日数值(yyyyMMdd)
     */
    fun toDateKey(time: Long): Long {
        // Uses the device's default time zone, so the same instant can map to different keys on
        // devices in different zones.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        // Calendar.MONTH is zero-based, hence the +1 above. Year Y with Calendar month 0 and day 9
        // gives Y*10000 + 100 + 9, a key that sorts in date order.
        return year * 10000L + month * 100L + day
    }

    /**
     * 插入记录
     */
    fun insert(record: RecordEntity) {
        AppDatabase.getInstance().getRecordDao().insert(record)

        // Posted only after the DAO call returns, so if the insert throws, neither the event nor
        // the upload happens.
        EventBus.post(AnalyticsEvent(6, 2))

        // The upload is scheduled for the record's own userId, not for the current account.
        SyncManager.delayUploadLocalData(record.userId)
    }

    /**
     * 查询计数已达到总数的记录
     */
    fun queryUnfinished(userId: String, eventId: String?, time: Long): List<RecordEntity>? {
        // Returns null rather than an empty list when userId is empty or eventId is null or empty,
        // so callers must handle both results.
        if (userId.isEmpty() || eventId.isNullOrEmpty()) return null
        val day = toDateKey(time)
        val database = AppDatabase.getInstance()
        // Selects the rows whose count has reached total (total <= count) for one user, event and
        // day key. The 3 is the number of placeholders bound below, which are indexed from 1.
        val query = RoomSQLiteQuery.acquire(
            "SELECT * FROM records WHERE userid=? AND event_id=? AND event_time=? AND total<= count", 3
        )
        query.bindString(1, userId)
        query.bindString(2, eventId)
        query.bindLong(3, day)
        // Room's check that this blocking query is not run on a thread that is inside a suspending
        // transaction.
        database.assertNotSuspendingTransaction()
        val cursor: Cursor = DBUtil.query(database, query, false, null)
        try {
            // Columns are looked up by name, and a missing column throws IllegalArgumentException
            // before any row is read.
            val idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id")
            val eventIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "event_id")
            val eventTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "event_type")
            val eventTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "event_time")
            val completeTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "complete_time")
            val updateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "update_time")
            val countIndex = CursorUtil.getColumnIndexOrThrow(cursor, "count")
            val totalIndex = CursorUtil.getColumnIndexOrThrow(cursor, "total")
            val userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userid")
            val syncIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sync")
            val list = ArrayList<RecordEntity>(cursor.count)
            while (cursor.moveToNext()) {
                // The positional arguments follow the order of createRecord's named ones: id,
                // event id, type, day key, complete time, update time, count, total, user id,
                // sync.
                list.add(
                    RecordEntity(
                        cursor.getString(idIndex),
                        cursor.getString(eventIdIndex),
                        cursor.getInt(eventTypeIndex),
                        cursor.getLong(eventTimeIndex),
                        cursor.getLong(completeTimeIndex),
                        cursor.getLong(updateTimeIndex),
                        cursor.getInt(countIndex),
                        cursor.getInt(totalIndex),
                        cursor.getString(userIdIndex),
                        cursor.getInt(syncIndex),
                    )
                )
            }
            return list
        } finally {
            // The cursor is closed and the acquired query returned to Room's shared pool even when
            // mapping throws.
            cursor.close()
            query.release()
        }
    }

    /**
     * 按指定时间查询日程所包含的记录
     */
    fun queryByDay(uid: String?, eventId: String?, time: Long): List<RecordEntity>? {
        // Works like queryUnfinished without the count filter, so it returns every record of that
        // event on that day, finished or not. It returns null for a null or empty uid or eventId.
        if (uid.isNullOrEmpty() || eventId.isNullOrEmpty()) return null
        val day = toDateKey(time)
        val database = AppDatabase.getInstance()
        val query = RoomSQLiteQuery.acquire(
            "SELECT * FROM records WHERE userid=? AND event_id=? AND event_time=?", 3
        )
        query.bindString(1, uid)
        query.bindString(2, eventId)
        query.bindLong(3, day)
        database.assertNotSuspendingTransaction()
        val cursor: Cursor = DBUtil.query(database, query, false, null)
        try {
            val idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id")
            val eventIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "event_id")
            val eventTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "event_type")
            val eventTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "event_time")
            val completeTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "complete_time")
            val updateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "update_time")
            val countIndex = CursorUtil.getColumnIndexOrThrow(cursor, "count")
            val totalIndex = CursorUtil.getColumnIndexOrThrow(cursor, "total")
            val userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userid")
            val syncIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sync")
            val list = ArrayList<RecordEntity>(cursor.count)
            while (cursor.moveToNext()) {
                list.add(
                    RecordEntity(
                        cursor.getString(idIndex),
                        cursor.getString(eventIdIndex),
                        cursor.getInt(eventTypeIndex),
                        cursor.getLong(eventTimeIndex),
                        cursor.getLong(completeTimeIndex),
                        cursor.getLong(updateTimeIndex),
                        cursor.getInt(countIndex),
                        cursor.getInt(totalIndex),
                        cursor.getString(userIdIndex),
                        cursor.getInt(syncIndex),
                    )
                )
            }
            return list
        } finally {
            cursor.close()
            query.release()
        }
    }

    /**
     * 更新记录
     */
    fun update(record: RecordEntity) {
        AppDatabase.getInstance().getRecordDao().update(record)

        EventBus.post(AnalyticsEvent(6, 2))

        // As in insert, the analytics event and the delayed upload follow a successful write.
        SyncManager.delayUploadLocalData(record.userId)
    }

}
