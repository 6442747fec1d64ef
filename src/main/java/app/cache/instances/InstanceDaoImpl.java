/*
 * Stores and reads occurrences of events in the instances table of one Room database, filtered by
 * userid, event id, event type, start time and day numbers. insertAll, deleteAll and deleteByEvent
 * each run inside a transaction, and the two deletes reuse statements built once in the
 * constructor, acquiring them before use and releasing them after. Readers bind their arguments
 * into a pooled query, walk the cursor, map each row into an EventInstance or EventBegin, and
 * close the cursor and release the query in finally. Every method asserts it is not on the main
 * thread.
 */
package app.cache.instances;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class InstanceDaoImpl implements EventSource {
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<EventInstance> __insertAdapterOfEventInstance;
    /**
     * Each shared statement is handed out by acquire() and must be given back with release() so
     * the next call can reuse it.
     */
    public final SharedSQLiteStatement __preparedStmtDeleteAll;
    public final SharedSQLiteStatement __preparedStmtDeleteByEvent;

    /**
     * Builds the insert adapter and both delete statements once; their SQL comes from
     * createQuery() and they serve every later call on this instance.
     */
    public InstanceDaoImpl(RoomDatabase __db2) {
        this.__db = __db2;
        this.__insertAdapterOfEventInstance = new EntityInsertionAdapter<EventInstance>(__db2) {
            @Override
            public String createQuery() {
                // nullif(?, 0) keeps an id of 0 from being written as 0: getId() 0 binds 0, nullif
                // yields NULL for _id, while an id of 5 goes in as 5 and, under OR REPLACE, takes
                // the place of any row that conflicts with it.
                return "INSERT OR REPLACE INTO `instances` (`_id`,`userid`,`event_id`,`event_type`,`begin_time`,`end_time`,`begin_day`,`end_day`,`alert_enable`,`org_alert_time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, EventInstance value) {
                stmt.bindLong(1, value.getId());
                if (value.getUserId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getUserId());
                }
                if (value.getEventId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getEventId());
                }
                stmt.bindLong(4, value.getEventType());
                stmt.bindLong(5, value.getBegin());
                stmt.bindLong(6, value.getEnd());
                stmt.bindLong(7, value.getBeginDay());
                stmt.bindLong(8, value.getEndDay());
                // The alert_enable column is written from getAlertType(); readers put it back as
                // the ninth constructor argument.
                stmt.bindLong(9, value.getAlertType());
                stmt.bindLong(10, value.getOrgAlertTime());
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        this.__preparedStmtDeleteByEvent = new SharedSQLiteStatement(__db2) {
            @Override
            public String createQuery() {
                // Both userid and event_id must match, so the same event id under another user is
                // kept.
                return "DELETE FROM instances WHERE userid=? AND event_id=?";
            }
        };
        this.__preparedStmtDeleteAll = new SharedSQLiteStatement(__db2) {
            @Override
            public String createQuery() {
                // No WHERE clause: this removes the instances of every user, not just one.
                return "DELETE FROM instances";
            }
        };
    }

    /**
     * With an empty list the transaction still opens and commits, writing nothing.
     */
    public void insertAll(List<? extends EventInstance> instances) {
        this.__db.assertNotMainThread();
        this.__db.beginTransaction();
        try {
            // All instances are inserted between beginTransaction() and endTransaction(). setTransactionSuccessful() is reached only
            // when none of the inserts throws.
            this.__insertAdapterOfEventInstance.insert(instances);
            this.__db.setTransactionSuccessful();
        } finally {
            // Ending without the success mark rolls back, so a failure part way through leaves
            // none of this batch's rows in the table.
            this.__db.endTransaction();
        }
    }

    public void deleteAll() {
        this.__db.assertNotMainThread();
        // The statement is acquired before the transaction and released in finally, so it is
        // handed back even when the delete throws.
        SupportSQLiteStatement _stmt = this.__preparedStmtDeleteAll.acquire();
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtDeleteAll.release(_stmt);
        }
    }

    public void deleteByEvent(String userid, String eventId) {
        this.__db.assertNotMainThread();
        SupportSQLiteStatement _stmt = this.__preparedStmtDeleteByEvent.acquire();
        // A null userid or eventId binds NULL, and since a comparison with NULL is never true in
        // SQL, that call deletes nothing.
        if (userid == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, userid);
        }
        if (eventId == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, eventId);
        }
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtDeleteByEvent.release(_stmt);
        }
    }

    public List<EventInstance> getByDayRange(String userid, int daybegin, int dayend) {
        // Only instances lying wholly inside the range match: with daybegin 10 and dayend 12, one
        // running from day 11 to day 13 is left out because end_day 13 exceeds 12.
        RoomSQLiteQuery _query = RoomSQLiteQuery.acquire("SELECT * FROM instances WHERE userid=?  AND begin_day>=? AND end_day<=?", 3);
        // userid is bound with no null branch, unlike getByEventAndDay.
        _query.bindString(1, userid);
        _query.bindLong(2, daybegin);
        _query.bindLong(3, dayend);
        // The thread check runs after binding, so the arguments are already bound when a
        // main-thread call fails here.
        this.__db.assertNotMainThread();
        RoomDatabase __db2 = this.__db;
        // DBUtil.query runs the query on this database without copying the cursor and with no
        // cancellation signal.
        Cursor _cursor = DBUtil.query(__db2, _query, false, null);
        try {
            // Column positions are looked up once by name before the loop; a missing column throws
            // here instead of yielding a wrong value.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            int _cursorIndexOfUserid = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
            int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
            int _cursorIndexOfEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "event_type");
            int _cursorIndexOfBeginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_time");
            int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
            int _cursorIndexOfBeginDay = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_day");
            int _cursorIndexOfEndDay = CursorUtil.getColumnIndexOrThrow(_cursor, "end_day");
            int _cursorIndexOfAlertEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "alert_enable");
            int _cursorIndexOfOrgAlertTime = CursorUtil.getColumnIndexOrThrow(_cursor, "org_alert_time");
            // getCount() presizes the list to the number of rows, so adding every row needs no
            // regrowth.
            List<EventInstance> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                EventInstance _item = new EventInstance(_cursor.getInt(_cursorIndexOfId), _cursor.getString(_cursorIndexOfUserid), _cursor.getString(_cursorIndexOfEventId), _cursor.getInt(_cursorIndexOfEventType), _cursor.getLong(_cursorIndexOfBeginTime), _cursor.getLong(_cursorIndexOfEndTime), _cursor.getInt(_cursorIndexOfBeginDay), _cursor.getInt(_cursorIndexOfEndDay), _cursor.getInt(_cursorIndexOfAlertEnable), _cursor.getLong(_cursorIndexOfOrgAlertTime));
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before _query.release() on both the return path and the exception
            // path.
            _cursor.close();
            _query.release();
        }
    }

    public EventInstance getByEventAndDay(String userid, String event_id, int day) {
        EventInstance _result;
        // begin_day==? is SQLite equality; only the day an instance starts on is compared, end_day
        // is not checked.
        RoomSQLiteQuery _query = RoomSQLiteQuery.acquire("SELECT * FROM instances WHERE userid=? AND event_id=? AND begin_day==?", 3);
        if (userid == null) {
            _query.bindNull(1);
        } else {
            _query.bindString(1, userid);
        }
        if (event_id == null) {
            _query.bindNull(2);
        } else {
            _query.bindString(2, event_id);
        }
        // day is an int bound as a long, which always fits.
        _query.bindLong(3, day);
        this.__db.assertNotMainThread();
        RoomDatabase __db2 = this.__db;
        Cursor _cursor = DBUtil.query(__db2, _query, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            int _cursorIndexOfUserid = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
            int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
            int _cursorIndexOfEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "event_type");
            int _cursorIndexOfBeginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_time");
            int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
            int _cursorIndexOfBeginDay = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_day");
            int _cursorIndexOfEndDay = CursorUtil.getColumnIndexOrThrow(_cursor, "end_day");
            int _cursorIndexOfAlertEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "alert_enable");
            int _cursorIndexOfOrgAlertTime = CursorUtil.getColumnIndexOrThrow(_cursor, "org_alert_time");
            // Only the first row is mapped; with several matches and no ORDER BY, which one comes
            // first is not fixed, and with no match the result is null.
            if (_cursor.moveToFirst()) {
                _result = new EventInstance(_cursor.getInt(_cursorIndexOfId), _cursor.getString(_cursorIndexOfUserid), _cursor.getString(_cursorIndexOfEventId), _cursor.getInt(_cursorIndexOfEventType), _cursor.getLong(_cursorIndexOfBeginTime), _cursor.getLong(_cursorIndexOfEndTime), _cursor.getInt(_cursorIndexOfBeginDay), _cursor.getInt(_cursorIndexOfEndDay), _cursor.getInt(_cursorIndexOfAlertEnable), _cursor.getLong(_cursorIndexOfOrgAlertTime));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _query.release();
        }
    }

    public List<EventInstance> getByTypeAndTime(int type, String userid, long before, long after) {
        // Matches a half-open window on begin_time: with before 1000 and after 2000, an instance
        // starting at 1000 is included and one starting at 2000 is not; end_time is not checked.
        RoomSQLiteQuery _query = RoomSQLiteQuery.acquire("SELECT * FROM instances WHERE userid=? AND event_type=? AND begin_time>=? AND begin_time<? ORDER BY begin_time", 4);
        _query.bindString(1, userid);
        _query.bindLong(2, type);
        _query.bindLong(3, before);
        _query.bindLong(4, after);
        // The window bounds are bound as given, so when before is greater than or equal to after
        // no row can satisfy both conditions.
        this.__db.assertNotMainThread();
        RoomDatabase __db2 = this.__db;
        Cursor _cursor = DBUtil.query(__db2, _query, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            int _cursorIndexOfUserid = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
            int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
            int _cursorIndexOfEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "event_type");
            int _cursorIndexOfBeginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_time");
            int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
            int _cursorIndexOfBeginDay = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_day");
            int _cursorIndexOfEndDay = CursorUtil.getColumnIndexOrThrow(_cursor, "end_day");
            int _cursorIndexOfAlertEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "alert_enable");
            int _cursorIndexOfOrgAlertTime = CursorUtil.getColumnIndexOrThrow(_cursor, "org_alert_time");
            List<EventInstance> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                EventInstance _item = new EventInstance(_cursor.getInt(_cursorIndexOfId), _cursor.getString(_cursorIndexOfUserid), _cursor.getString(_cursorIndexOfEventId), _cursor.getInt(_cursorIndexOfEventType), _cursor.getLong(_cursorIndexOfBeginTime), _cursor.getLong(_cursorIndexOfEndTime), _cursor.getInt(_cursorIndexOfBeginDay), _cursor.getInt(_cursorIndexOfEndDay), _cursor.getInt(_cursorIndexOfAlertEnable), _cursor.getLong(_cursorIndexOfOrgAlertTime));
                _result.add(_item);
            }
            // Rows come back ascending by begin_time, and an empty window gives an empty list,
            // never null.
            return _result;
        } finally {
            _cursor.close();
            _query.release();
        }
    }

    public List<EventInstance> getByTime(String userid, long before, long after) {
        // Same half-open begin_time window as getByTypeAndTime, but across every event_type of the
        // user.
        RoomSQLiteQuery _query = RoomSQLiteQuery.acquire("SELECT * FROM instances WHERE userid=? AND begin_time>=? AND begin_time<? ORDER BY begin_time", 3);
        _query.bindString(1, userid);
        _query.bindLong(2, before);
        _query.bindLong(3, after);
        this.__db.assertNotMainThread();
        RoomDatabase __db2 = this.__db;
        Cursor _cursor = DBUtil.query(__db2, _query, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            int _cursorIndexOfUserid = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
            int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
            int _cursorIndexOfEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "event_type");
            int _cursorIndexOfBeginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_time");
            int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
            int _cursorIndexOfBeginDay = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_day");
            int _cursorIndexOfEndDay = CursorUtil.getColumnIndexOrThrow(_cursor, "end_day");
            int _cursorIndexOfAlertEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "alert_enable");
            int _cursorIndexOfOrgAlertTime = CursorUtil.getColumnIndexOrThrow(_cursor, "org_alert_time");
            List<EventInstance> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                EventInstance _item = new EventInstance(_cursor.getInt(_cursorIndexOfId), _cursor.getString(_cursorIndexOfUserid), _cursor.getString(_cursorIndexOfEventId), _cursor.getInt(_cursorIndexOfEventType), _cursor.getLong(_cursorIndexOfBeginTime), _cursor.getLong(_cursorIndexOfEndTime), _cursor.getInt(_cursorIndexOfBeginDay), _cursor.getInt(_cursorIndexOfEndDay), _cursor.getInt(_cursorIndexOfAlertEnable), _cursor.getLong(_cursorIndexOfOrgAlertTime));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _query.release();
        }
    }

    public List<EventBegin> getEventBegins(String userid, int day_from, int day_to) {
        // DISTINCT over the three selected columns folds instances sharing event_type, begin_time
        // and begin_day into one row, so two different events of type 2 starting at the same time
        // yield one EventBegin; the day filter is the same whole-inside range as getByDayRange.
        RoomSQLiteQuery _query = RoomSQLiteQuery.acquire("SELECT DISTINCT event_type, begin_time, begin_day FROM instances WHERE userid=? AND begin_day>=? AND end_day<=?", 3);
        _query.bindString(1, userid);
        _query.bindLong(2, day_from);
        _query.bindLong(3, day_to);
        this.__db.assertNotMainThread();
        RoomDatabase __db2 = this.__db;
        Cursor _cursor = DBUtil.query(__db2, _query, false, null);
        try {
            int _cursorIndexOfEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "event_type");
            int _cursorIndexOfBeginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_time");
            int _cursorIndexOfBeginDay = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_day");
            List<EventBegin> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // Only type, begin time and begin day are set on each EventBegin, since the query
                // selects nothing else.
                EventBegin _item = new EventBegin();
                _item.setEventType(_cursor.getInt(_cursorIndexOfEventType));
                _item.setBegin(_cursor.getLong(_cursorIndexOfBeginTime));
                _item.setBeginDay(_cursor.getInt(_cursorIndexOfBeginDay));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // After release() the pooled query may be handed to another caller, so nothing here
            // reads _query past this point.
            _query.release();
        }
    }
}
