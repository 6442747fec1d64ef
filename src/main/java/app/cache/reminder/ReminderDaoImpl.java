package app.cache.reminder;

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

import com.app.core.data.model.BaseModel;

public final class ReminderDaoImpl implements ReminderModel {
    public final g_2 __db;

    public final c<ReminderEntity> __insertionAdapterOfReminderEntity;

    public final k_2 __preparedStmtOfDeleteByEventId;

    public ReminderDaoImpl(g_2 __db) {
        this.__db = __db;
        this.__insertionAdapterOfReminderEntity = new c<ReminderEntity>(__db) {
            @Override
            public String b() {
                // nullif(?, 0) passes NULL when the id is 0, and passes any other id as given. OR
                // REPLACE then overwrites a row that clashes with that id. For example, ids 0, 0
                // and 7 are sent as NULL, NULL and 7.
                return "INSERT OR REPLACE INTO `reminders` (`_id`,`event_id`,`event_type`,`minutes`,`method`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void d(f_2 stmt, ReminderEntity value) {
                // The id is a primitive and is always bound, even when it is 0. The 0-to-NULL step
                // happens in the SQL, not here.
                stmt.a.bindLong(1, value.getId());
                if (value.getEventId() == null) {
                    stmt.a.bindNull(2);
                } else {
                    stmt.a.bindString(2, value.getEventId());
                }
                stmt.a.bindLong(3, value.getEventType());
                stmt.a.bindLong(4, value.getMinutes());
                stmt.a.bindLong(5, value.getMethod());
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        this.__preparedStmtOfDeleteByEventId = new k_2(__db) {
            @Override
            public String b() {
                // A null eventId binds NULL. Because `event_id = NULL` is never true in SQL,
                // nothing is deleted in that case.
                final String _query = "DELETE FROM reminders WHERE event_id=?";
                return _query;
            }
        };
    }

    @Override
    public int deleteByEventId(String eventId) {
        __db.b();
        final f_2 _stmt = __preparedStmtOfDeleteByEventId.a();
        if (eventId == null) {
            _stmt.a.bindNull(1);
        } else {
            _stmt.a.bindString(1, eventId);
        }
        __db.c();
        int _result;
        try {
            _result = _stmt.a();
            __db.k();
        } catch (Throwable e) {
            __db.g();
            __preparedStmtOfDeleteByEventId.c(_stmt);
            throw e;
        }
        __db.g();
        // Release the shared statement so it can be acquired again
        if (_stmt == __preparedStmtOfDeleteByEventId.c) {
            __preparedStmtOfDeleteByEventId.a.set(false);
        }
        return _result;
    }

    @Override
    public long insert(BaseModel entity) {
        ReminderEntity cast = (ReminderEntity) entity;
        __db.b();
        __db.c();
        try {
            long _result = __insertionAdapterOfReminderEntity.f(cast);
            __db.k();
            return _result;
        } finally {
            __db.g();
        }
    }

    @Override
    public void insertAll(List<? extends ReminderEntity> reminders) {
        __db.b();
        __db.c();
        try {
            // The whole list is written inside one bracket of __db calls, the same calls that
            // insert uses around a single entity.
            __insertionAdapterOfReminderEntity.e(reminders);
            __db.k();
        } finally {
            __db.g();
        }
    }

    @Override
    public List<ReminderEntity> getByEventId(String eventId) {
        // Results are sorted by minutes in ascending order. Reminders with equal minutes come back
        // in no fixed order.
        final String _sql = "SELECT * FROM reminders WHERE event_id=? ORDER BY minutes";
        final i_2 _statement = i_2.c(_sql, 1);
        int _argIndex = 1;
        // Null binds SQL NULL. Since `event_id = NULL` never matches, a null eventId returns an
        // empty list rather than the rows whose event_id is NULL.
        if (eventId == null) {
            _statement.p(_argIndex);
        } else {
            _statement.r(_argIndex, eventId);
        }
        __db.b();
        final Cursor _cursor = g.r.m.b_2.a(__db, _statement, false, null);
        try {
            // Columns are looked up by name, so the column order that SELECT * returns does not
            // matter.
            final int _cursorIndexOfId = AppCompatDelegateImpl.h_2.C(_cursor, "_id");
            final int _cursorIndexOfEventId = AppCompatDelegateImpl.h_2.C(_cursor, "event_id");
            final int _cursorIndexOfEventType = AppCompatDelegateImpl.h_2.C(_cursor, "event_type");
            final int _cursorIndexOfMinutes = AppCompatDelegateImpl.h_2.C(_cursor, "minutes");
            final int _cursorIndexOfMethod = AppCompatDelegateImpl.h_2.C(_cursor, "method");
            // No matching rows gives an empty list, never null.
            final List<ReminderEntity> _result = new ArrayList<ReminderEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ReminderEntity _item;
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpEventId;
                _tmpEventId = _cursor.getString(_cursorIndexOfEventId);
                final int _tmpEventType;
                _tmpEventType = _cursor.getInt(_cursorIndexOfEventType);
                final int _tmpMinutes;
                _tmpMinutes = _cursor.getInt(_cursorIndexOfMinutes);
                final int _tmpMethod;
                _tmpMethod = _cursor.getInt(_cursorIndexOfMethod);
                _item = new ReminderEntity(_tmpId,_tmpEventId,_tmpEventType,_tmpMinutes,_tmpMethod);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed on every exit, including when building an entity throws.
            _cursor.close();
            _statement.u();
        }
    }
}
