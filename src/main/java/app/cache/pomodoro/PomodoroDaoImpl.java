/*
 * Reads and writes rows of the pomodoros table through one Room database that all three operations
 * share. insert writes one PomodoroEntity with INSERT OR REPLACE inside a transaction.
 * updateUserId moves every row whose userid is still 'unlogin000000' to a given id. getByUserId
 * reads one user's rows back, sorted by start time, into new PomodoroEntity objects. Each method
 * refuses to run on the main thread. The column order of the insert statement must stay matched
 * both to the bind indexes and to the constructor order used when rows are read.
 */
package app.cache.pomodoro;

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

public final class PomodoroDaoImpl implements PomodoroModel {
    /**
     * Every statement and transaction in this class runs against this database, and the two
     * statement holders below are built on it.
     */
    public final RoomDatabase __db;

    /**
     * Holds one compiled INSERT OR REPLACE statement for pomodoros and reuses it on every call to
     * insert.
     */
    public final EntityInsertionAdapter<PomodoroEntity> __insertionAdapterOfPomodoroEntity;

    /**
     * Holds the shared UPDATE statement used by updateUserId; each use must acquire it, bind it
     * and release it so that the next caller can reuse it.
     */
    public final SharedSQLiteStatement __preparedStmtOfSetUserId;

    public PomodoroDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPomodoroEntity = new EntityInsertionAdapter<PomodoroEntity>(__db) {
            @Override
            public String createQuery() {
                // Because of OR REPLACE, a row whose _id already exists is replaced, so inserting
                // the same _id twice leaves one row holding the second set of values. The nine
                // placeholders match bind indexes 1 to 9 below, in order.
                return "INSERT OR REPLACE INTO `pomodoros` (`_id`,`start_time`,`end_time`,`title`,`task_id`,`task_type`,`duration`,`userid`,`sync`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PomodoroEntity value) {
                // Nullable strings are bound as SQL NULL rather than passed to bindString, while
                // the primitive fields go straight through bindLong.
                if (value.get_id() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.get_id());
                }
                stmt.bindLong(2, value.getStartTime());
                stmt.bindLong(3, value.getEndTime());
                if (value.getTitle() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getTitle());
                }
                if (value.getTaskId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getTaskId());
                }
                stmt.bindLong(6, value.getTaskType());
                stmt.bindLong(7, value.getDuration());
                if (value.getUserId() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getUserId());
                }
                stmt.bindLong(9, value.getSync());
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        this.__preparedStmtOfSetUserId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Only rows whose userid is exactly 'unlogin000000' change. For example, a call
                // with "a" followed by a call with "b" gives "a" to those rows, and the second
                // call touches only rows inserted with that value in between.
                final String _query = "UPDATE pomodoros SET userid=? WHERE userid='unlogin000000'";
                return _query;
            }
        };
    }

    @Override
    public void updateUserId(String userId) {
        // Room throws here when called on the main thread, before the shared statement is
        // acquired.
        this.__db.assertNotMainThread();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfSetUserId.acquire();
        // A null userId binds SQL NULL, so the matched rows would end up with a NULL userid.
        if (userId == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, userId);
        }
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } catch (Throwable e) {
            this.__db.endTransaction();
            this.__preparedStmtOfSetUserId.release(_stmt);
            throw e;
        }
        // This is reached only after setTransactionSuccessful, so this endTransaction commits the
        // update.
        this.__db.endTransaction();
        // Release the shared statement so it can be acquired again
        this.__preparedStmtOfSetUserId.release(_stmt);
    }

    @Override
    public long insert(BaseModel entity) {
        // The cast throws ClassCastException for any BaseModel that is not a PomodoroEntity,
        // before any database work starts.
        PomodoroEntity cast = (PomodoroEntity) entity;
        this.__db.assertNotMainThread();
        this.__db.beginTransaction();
        try {
            // Returns the SQLite rowid of the written row, not its string _id.
            long _result = __insertionAdapterOfPomodoroEntity.insertAndReturnId(cast);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public List<PomodoroEntity> getByUserId(String userId) {
        // A null userId binds NULL, and userid=NULL never matches in SQL, so that call returns an
        // empty list.
        final String _sql = "SELECT * FROM pomodoros WHERE userid=? ORDER BY start_time ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        this.__db.assertNotMainThread();
        // The finally block closes the cursor and returns the query object to Room, even if
        // reading a row throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are looked up once by name, so the column order of SELECT * does not
            // matter; a missing column throws IllegalArgumentException.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id");
            final int _cursorIndexOfTaskType = CursorUtil.getColumnIndexOrThrow(_cursor, "task_type");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
            final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
            // The list is presized to the row count, and a query with no matches gives an empty
            // list, never null.
            final List<PomodoroEntity> _result = new ArrayList<PomodoroEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final PomodoroEntity _item;
                final String _tmp_id;
                _tmp_id = _cursor.getString(_cursorIndexOfId);
                final long _tmpStartTime;
                _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
                final long _tmpEndTime;
                _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                final String _tmpTaskId;
                _tmpTaskId = _cursor.getString(_cursorIndexOfTaskId);
                final int _tmpTaskType;
                _tmpTaskType = _cursor.getInt(_cursorIndexOfTaskType);
                final long _tmpDuration;
                _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                final int _tmpSync;
                _tmpSync = _cursor.getInt(_cursorIndexOfSync);
                // The constructor arguments follow the table's column order, so any change to the
                // PomodoroEntity constructor parameters needs this call changed to match.
                _item = new PomodoroEntity(_tmp_id,_tmpStartTime,_tmpEndTime,_tmpTitle,_tmpTaskId,_tmpTaskType,_tmpDuration,_tmpUserId,_tmpSync);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
