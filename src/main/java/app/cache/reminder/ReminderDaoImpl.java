/*
 * Stores and reads rows of the reminders table, each tied to an event by event_id, through one
 * shared Room database. insert and insertAll write one or many ReminderEntity objects with INSERT
 * OR REPLACE, and an id of 0 is sent as NULL. deleteByEventId removes an event's reminders and
 * reports how many were removed, and getByEventId reads them back ordered by minutes. Every method
 * rejects the main thread, and each writing method runs in a transaction that commits only when
 * its statement succeeds.
 */
package app.cache.reminder;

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

import com.app.core.data.model.BaseModel;

public final class ReminderDaoImpl implements ReminderModel {
    public final RoomDatabase __db;

    /**
     * Holds one compiled insert statement that both insert and insertAll reuse.
     */
    public final EntityInsertionAdapter<ReminderEntity> __insertionAdapterOfReminderEntity;

    /**
     * Holds the shared DELETE statement for deleteByEventId; each call acquires it and releases it
     * on every path.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteByEventId;

    public ReminderDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfReminderEntity = new EntityInsertionAdapter<ReminderEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) sends NULL in place of 0, so an entity with id 0 is inserted
                // without an explicit _id. Any other id, such as 7, is written as given and, under
                // OR REPLACE, replaces a conflicting row.
                return "INSERT OR REPLACE INTO `reminders` (`_id`,`event_id`,`event_type`,`minutes`,`method`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ReminderEntity value) {
                // The id is bound as a plain long, and the check for 0 happens in SQL rather than
                // here.
                stmt.bindLong(1, value.getId());
                if (value.getEventId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getEventId());
                }
                stmt.bindLong(3, value.getEventType());
                stmt.bindLong(4, value.getMinutes());
                stmt.bindLong(5, value.getMethod());
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        this.__preparedStmtOfDeleteByEventId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM reminders WHERE event_id=?";
                return _query;
            }
        };
    }

    /**
     * Returns the number of rows deleted. This is 0 when the event has no reminders, and also for
     * a null eventId, because event_id=NULL matches nothing.
     */
    @Override
    public int deleteByEventId(String eventId) {
        __db.assertNotMainThread();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByEventId.acquire();
        if (eventId == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, eventId);
        }
        __db.beginTransaction();
        int _result;
        try {
            _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } catch (Throwable e) {
            __db.endTransaction();
            __preparedStmtOfDeleteByEventId.release(_stmt);
            throw e;
        }
        __db.endTransaction();
        // Release the shared statement so it can be acquired again
        __preparedStmtOfDeleteByEventId.release(_stmt);
        // The count is taken before the commit but returned only after the transaction has ended
        // and the statement has been released.
        return _result;
    }

    @Override
    public long insert(BaseModel entity) {
        ReminderEntity cast = (ReminderEntity) entity;
        __db.assertNotMainThread();
        __db.beginTransaction();
        try {
            // Returns the rowid that SQLite wrote, which for an entity with id 0 is the id that
            // SQLite chose.
            long _result = __insertionAdapterOfReminderEntity.insertAndReturnId(cast);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertAll(List<? extends ReminderEntity> reminders) {
        __db.assertNotMainThread();
        __db.beginTransaction();
        try {
            // All entities are written in one transaction, so a failure partway through rolls back
            // the ones already written.
            __insertionAdapterOfReminderEntity.insert(reminders);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<ReminderEntity> getByEventId(String eventId) {
        // Rows come back in ascending minutes, and a null eventId matches nothing, which yields an
        // empty list.
        final String _sql = "SELECT * FROM reminders WHERE event_id=? ORDER BY minutes";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (eventId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, eventId);
        }
        __db.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
            final int _cursorIndexOfEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "event_type");
            final int _cursorIndexOfMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "minutes");
            final int _cursorIndexOfMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "method");
            // The list is presized to the row count and is empty, never null, when no row matches.
            final List<ReminderEntity> _result = new ArrayList<ReminderEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ReminderEntity _item;
                final int _tmpId;
                // _id is read as an int, matching the int id the ReminderEntity constructor takes.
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
            _cursor.close();
            _statement.release();
        }
    }
}
