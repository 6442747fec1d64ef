package app.cache.instances;

import android.database.Cursor;

import androidx.appcompat.app.AppCompatDelegateImpl;

import g.r.c;
import g.r.g_2;
import g.r.i_2;
import g.r.k_2;
import g.t.a.f.f_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stores EventInstance rows in the instances table. Every query here filters on userid, and most
 * also filter on a day or time window.
 */
public final class InstanceDaoImpl implements EventSource {
    public final g_2 __db;
    public final c<EventInstance> __insertAdapterOfEventInstance;
    public final k_2 __preparedStmtDeleteAll;
    public final k_2 __preparedStmtDeleteByEvent;

    public InstanceDaoImpl(g_2 __db2) {
        this.__db = __db2;
        this.__insertAdapterOfEventInstance = new c<EventInstance>(__db2) {
            @Override
            public String b() {
                // nullif(?, 0) writes NULL instead of 0 into _id. An id of 0 is stored as NULL,
                // and any other id, such as 7, is stored as 7.
                return "INSERT OR REPLACE INTO `instances` (`_id`,`userid`,`event_id`,`event_type`,`begin_time`,`end_time`,`begin_day`,`end_day`,`alert_enable`,`org_alert_time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void d(f_2 stmt, EventInstance value) {
                // The id is bound even when it is 0, because the nullif in the SQL turns that case
                // into NULL.
                stmt.a.bindLong(1, value.getId());
                if (value.getUserId() == null) {
                    stmt.a.bindNull(2);
                } else {
                    stmt.a.bindString(2, value.getUserId());
                }
                if (value.getEventId() == null) {
                    stmt.a.bindNull(3);
                } else {
                    stmt.a.bindString(3, value.getEventId());
                }
                // Positions 4 to 10 must follow the column list order in the SQL. Swapping two
                // long binds would still compile but would store values in the wrong columns.
                stmt.a.bindLong(4, value.getEventType());
                stmt.a.bindLong(5, value.getBeginTime());
                stmt.a.bindLong(6, value.getEndTime());
                stmt.a.bindLong(7, value.getBeginDay());
                stmt.a.bindLong(8, value.getEndDay());
                stmt.a.bindLong(9, value.getAlertEnable());
                stmt.a.bindLong(10, value.getOrgAlertTime());
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        this.__preparedStmtDeleteByEvent = new k_2(__db2) {
            @Override
            public String b() {
                return "DELETE FROM instances WHERE userid=? AND event_id=?";
            }
        };
        this.__preparedStmtDeleteAll = new k_2(__db2) {
            @Override
            public String b() {
                // There is no WHERE clause, so this removes the rows of every user, not just one.
                return "DELETE FROM instances";
            }
        };
    }

    public void insertAll(List<? extends EventInstance> instances) {
        this.__db.b();
        this.__db.c();
        try {
            // All instances are inserted between c() and g(). k() is reached only when none of the
            // inserts throws.
            this.__insertAdapterOfEventInstance.e(instances);
            this.__db.k();
        } finally {
            this.__db.g();
        }
    }

    public List<EventInstance> getByDayRange(String userid, int daybegin, int dayend) {
        // A row matches only when its whole day span lies inside daybegin..dayend. With a range of
        // 10..12, rows spanning days 9..10 or 12..13 are left out.
        i_2 _query = i_2.c("SELECT * FROM instances WHERE userid=?  AND begin_day>=? AND end_day<=?", 3);
        _query.r(1, userid);
        _query.d(2, daybegin);
        _query.d(3, dayend);
        this.__db.b();
        g_2 __db2 = this.__db;
        Cursor _cursor = g.r.m.b_2.a(__db2, _query, false, null);
        try {
            int _cursorIndexOfId = AppCompatDelegateImpl.h_2.C(_cursor, "_id");
            int _cursorIndexOfUserid = AppCompatDelegateImpl.h_2.C(_cursor, "userid");
            int _cursorIndexOfEventId = AppCompatDelegateImpl.h_2.C(_cursor, "event_id");
            int _cursorIndexOfEventType = AppCompatDelegateImpl.h_2.C(_cursor, "event_type");
            int _cursorIndexOfBeginTime = AppCompatDelegateImpl.h_2.C(_cursor, "begin_time");
            int _cursorIndexOfEndTime = AppCompatDelegateImpl.h_2.C(_cursor, "end_time");
            int _cursorIndexOfBeginDay = AppCompatDelegateImpl.h_2.C(_cursor, "begin_day");
            int _cursorIndexOfEndDay = AppCompatDelegateImpl.h_2.C(_cursor, "end_day");
            int _cursorIndexOfAlertEnable = AppCompatDelegateImpl.h_2.C(_cursor, "alert_enable");
            int _cursorIndexOfOrgAlertTime = AppCompatDelegateImpl.h_2.C(_cursor, "org_alert_time");
            // The list is sized from the row count so it does not grow while it is being filled.
            List<EventInstance> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // The arguments follow the insert's column order. _id and the day and type columns
                // are read as int, and the time columns as long.
                EventInstance _item = new EventInstance(_cursor.getInt(_cursorIndexOfId), _cursor.getString(_cursorIndexOfUserid), _cursor.getString(_cursorIndexOfEventId), _cursor.getInt(_cursorIndexOfEventType), _cursor.getLong(_cursorIndexOfBeginTime), _cursor.getLong(_cursorIndexOfEndTime), _cursor.getInt(_cursorIndexOfBeginDay), _cursor.getInt(_cursorIndexOfEndDay), _cursor.getInt(_cursorIndexOfAlertEnable), _cursor.getLong(_cursorIndexOfOrgAlertTime));
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before _query.u() on both the return path and the exception
            // path.
            _cursor.close();
            _query.u();
        }
    }

    public EventInstance getByEventAndDay(String userid, String event_id, int day) {
        EventInstance _result;
        // Matches on begin_day alone. An instance that starts on an earlier day and runs through
        // day is not found.
        i_2 _query = i_2.c("SELECT * FROM instances WHERE userid=? AND event_id=? AND begin_day==?", 3);
        // In SQL, a comparison with NULL is never true. A null userid or event_id therefore
        // matches no row, and the method returns null.
        if (userid == null) {
            _query.p(1);
        } else {
            _query.r(1, userid);
        }
        if (event_id == null) {
            _query.p(2);
        } else {
            _query.r(2, event_id);
        }
        _query.d(3, day);
        this.__db.b();
        g_2 __db2 = this.__db;
        Cursor _cursor = g.r.m.b_2.a(__db2, _query, false, null);
        try {
            int _cursorIndexOfId = AppCompatDelegateImpl.h_2.C(_cursor, "_id");
            int _cursorIndexOfUserid = AppCompatDelegateImpl.h_2.C(_cursor, "userid");
            int _cursorIndexOfEventId = AppCompatDelegateImpl.h_2.C(_cursor, "event_id");
            int _cursorIndexOfEventType = AppCompatDelegateImpl.h_2.C(_cursor, "event_type");
            int _cursorIndexOfBeginTime = AppCompatDelegateImpl.h_2.C(_cursor, "begin_time");
            int _cursorIndexOfEndTime = AppCompatDelegateImpl.h_2.C(_cursor, "end_time");
            int _cursorIndexOfBeginDay = AppCompatDelegateImpl.h_2.C(_cursor, "begin_day");
            int _cursorIndexOfEndDay = AppCompatDelegateImpl.h_2.C(_cursor, "end_day");
            int _cursorIndexOfAlertEnable = AppCompatDelegateImpl.h_2.C(_cursor, "alert_enable");
            int _cursorIndexOfOrgAlertTime = AppCompatDelegateImpl.h_2.C(_cursor, "org_alert_time");
            // There is no ORDER BY, so when several rows match, which one comes first is not
            // fixed. Only that first row is returned.
            if (_cursor.moveToFirst()) {
                _result = new EventInstance(_cursor.getInt(_cursorIndexOfId), _cursor.getString(_cursorIndexOfUserid), _cursor.getString(_cursorIndexOfEventId), _cursor.getInt(_cursorIndexOfEventType), _cursor.getLong(_cursorIndexOfBeginTime), _cursor.getLong(_cursorIndexOfEndTime), _cursor.getInt(_cursorIndexOfBeginDay), _cursor.getInt(_cursorIndexOfEndDay), _cursor.getInt(_cursorIndexOfAlertEnable), _cursor.getLong(_cursorIndexOfOrgAlertTime));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _query.u();
        }
    }

    public List<EventInstance> getByTypeAndTime(int type, String userid, long before, long after) {
        // begin_time must fall in the half-open range from before to after. With before=100 and
        // after=200, 100 is included and 200 is excluded. If before >= after, the list is empty.
        i_2 _query = i_2.c("SELECT * FROM instances WHERE userid=? AND event_type=? AND begin_time>=? AND begin_time<? ORDER BY begin_time", 4);
        _query.r(1, userid);
        _query.d(2, type);
        _query.d(3, before);
        _query.d(4, after);
        this.__db.b();
        g_2 __db2 = this.__db;
        Cursor _cursor = g.r.m.b_2.a(__db2, _query, false, null);
        try {
            int _cursorIndexOfId = AppCompatDelegateImpl.h_2.C(_cursor, "_id");
            int _cursorIndexOfUserid = AppCompatDelegateImpl.h_2.C(_cursor, "userid");
            int _cursorIndexOfEventId = AppCompatDelegateImpl.h_2.C(_cursor, "event_id");
            int _cursorIndexOfEventType = AppCompatDelegateImpl.h_2.C(_cursor, "event_type");
            int _cursorIndexOfBeginTime = AppCompatDelegateImpl.h_2.C(_cursor, "begin_time");
            int _cursorIndexOfEndTime = AppCompatDelegateImpl.h_2.C(_cursor, "end_time");
            int _cursorIndexOfBeginDay = AppCompatDelegateImpl.h_2.C(_cursor, "begin_day");
            int _cursorIndexOfEndDay = AppCompatDelegateImpl.h_2.C(_cursor, "end_day");
            int _cursorIndexOfAlertEnable = AppCompatDelegateImpl.h_2.C(_cursor, "alert_enable");
            int _cursorIndexOfOrgAlertTime = AppCompatDelegateImpl.h_2.C(_cursor, "org_alert_time");
            List<EventInstance> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                EventInstance _item = new EventInstance(_cursor.getInt(_cursorIndexOfId), _cursor.getString(_cursorIndexOfUserid), _cursor.getString(_cursorIndexOfEventId), _cursor.getInt(_cursorIndexOfEventType), _cursor.getLong(_cursorIndexOfBeginTime), _cursor.getLong(_cursorIndexOfEndTime), _cursor.getInt(_cursorIndexOfBeginDay), _cursor.getInt(_cursorIndexOfEndDay), _cursor.getInt(_cursorIndexOfAlertEnable), _cursor.getLong(_cursorIndexOfOrgAlertTime));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _query.u();
        }
    }

    public List<EventInstance> getByTime(String userid, long before, long after) {
        // Uses the same half-open window as getByTypeAndTime but covers every event type. Results
        // are sorted by begin_time, ascending.
        i_2 _query = i_2.c("SELECT * FROM instances WHERE userid=? AND begin_time>=? AND begin_time<? ORDER BY begin_time", 3);
        _query.r(1, userid);
        _query.d(2, before);
        _query.d(3, after);
        this.__db.b();
        g_2 __db2 = this.__db;
        Cursor _cursor = g.r.m.b_2.a(__db2, _query, false, null);
        try {
            int _cursorIndexOfId = AppCompatDelegateImpl.h_2.C(_cursor, "_id");
            int _cursorIndexOfUserid = AppCompatDelegateImpl.h_2.C(_cursor, "userid");
            int _cursorIndexOfEventId = AppCompatDelegateImpl.h_2.C(_cursor, "event_id");
            int _cursorIndexOfEventType = AppCompatDelegateImpl.h_2.C(_cursor, "event_type");
            int _cursorIndexOfBeginTime = AppCompatDelegateImpl.h_2.C(_cursor, "begin_time");
            int _cursorIndexOfEndTime = AppCompatDelegateImpl.h_2.C(_cursor, "end_time");
            int _cursorIndexOfBeginDay = AppCompatDelegateImpl.h_2.C(_cursor, "begin_day");
            int _cursorIndexOfEndDay = AppCompatDelegateImpl.h_2.C(_cursor, "end_day");
            int _cursorIndexOfAlertEnable = AppCompatDelegateImpl.h_2.C(_cursor, "alert_enable");
            int _cursorIndexOfOrgAlertTime = AppCompatDelegateImpl.h_2.C(_cursor, "org_alert_time");
            List<EventInstance> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                EventInstance _item = new EventInstance(_cursor.getInt(_cursorIndexOfId), _cursor.getString(_cursorIndexOfUserid), _cursor.getString(_cursorIndexOfEventId), _cursor.getInt(_cursorIndexOfEventType), _cursor.getLong(_cursorIndexOfBeginTime), _cursor.getLong(_cursorIndexOfEndTime), _cursor.getInt(_cursorIndexOfBeginDay), _cursor.getInt(_cursorIndexOfEndDay), _cursor.getInt(_cursorIndexOfAlertEnable), _cursor.getLong(_cursorIndexOfOrgAlertTime));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _query.u();
        }
    }

    public List<EventBegin> getEventBegins(String userid, int day_from, int day_to) {
        // DISTINCT over the three selected columns merges instances that share event_type,
        // begin_time and begin_day. Two different events of one type that start together yield a
        // single EventBegin. The day filter keeps only spans wholly inside day_from..day_to.
        // Output order is not fixed.
        i_2 _query = i_2.c("SELECT DISTINCT event_type, begin_time, begin_day FROM instances WHERE userid=? AND begin_day>=? AND end_day<=?", 3);
        _query.r(1, userid);
        _query.d(2, day_from);
        _query.d(3, day_to);
        this.__db.b();
        g_2 __db2 = this.__db;
        Cursor _cursor = g.r.m.b_2.a(__db2, _query, false, null);
        try {
            int _cursorIndexOfEventType = AppCompatDelegateImpl.h_2.C(_cursor, "event_type");
            int _cursorIndexOfBeginTime = AppCompatDelegateImpl.h_2.C(_cursor, "begin_time");
            int _cursorIndexOfBeginDay = AppCompatDelegateImpl.h_2.C(_cursor, "begin_day");
            List<EventBegin> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                EventBegin _item = new EventBegin();
                _item.setEventType(_cursor.getInt(_cursorIndexOfEventType));
                _item.setBeginTime(_cursor.getLong(_cursorIndexOfBeginTime));
                _item.setBeginDay(_cursor.getInt(_cursorIndexOfBeginDay));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _query.u();
        }
    }
}
