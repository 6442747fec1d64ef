/*
 * Stores and reads note directories in the notes_dirs table of a Room database, behind the
 * NoteCallback interface. The constructor builds one insert adapter, one update adapter and two
 * reusable SQL statements. These stay for the life of the instance and every call shares them.
 * Each write runs inside its own transaction on __db, so a failed statement leaves the table as it
 * was. Reads return fresh NoteDir objects mapped column by column from a cursor. The sync and
 * state columns tie the methods together: markSynced sets both to 1, and queryActiveDirs returns
 * only rows whose state is still 0.
 */
package app.notes.data.dao;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

import com.app.core.data.model.BaseModel;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DirDaoImpl implements NoteCallback {
    /**
     * Database that every statement here is compiled against and every transaction is opened on.
     */
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<NoteDir> __insertionAdapterOfNoteDir;
    public final EntityDeletionOrUpdateAdapter<NoteDir> __updateAdapterOfNoteDir;
    /**
     * Reusable statement for resetUserId: acquire hands out a compiled statement and release must
     * give it back, which resetUserId does on both its success and failure paths.
     */
    public final SharedSQLiteStatement __preparedStmtOfResetUserId;
    public final SharedSQLiteStatement __preparedStmtOfMarkSynced;

    public DirDaoImpl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfNoteDir = new EntityInsertionAdapter<NoteDir>(database) {
            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement statement, NoteDir value) {
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }
                if (value.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getName());
                }
                if (value.getParentId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getParentId());
                }
                statement.bindLong(4, (long) value.getOrder());
                if (value.getUserId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getUserId());
                }
                statement.bindLong(6, (long) value.getSync());
                statement.bindLong(7, (long) value.getState());
            }

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // OR REPLACE resolves a clash on a unique column by deleting the old row and
                // writing this one, so inserting an existing dir overwrites it instead of failing.
                return "INSERT OR REPLACE INTO `notes_dirs` (`_id`,`name`,`parent_id`,`order`,`userid`,`sync`,`state`) VALUES (?,?,?,?,?,?,?)";
            }
        };
        new AtomicBoolean(false);
        this.__updateAdapterOfNoteDir = new EntityDeletionOrUpdateAdapter<NoteDir>(database) {
            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public void bind(SupportSQLiteStatement statement, NoteDir value) {
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }
                if (value.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getName());
                }
                if (value.getParentId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getParentId());
                }
                statement.bindLong(4, (long) value.getOrder());
                if (value.getUserId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getUserId());
                }
                statement.bindLong(6, (long) value.getSync());
                statement.bindLong(7, (long) value.getState());
                // The id is bound a second time for the WHERE clause, so the row is found by its
                // current id. A null id makes WHERE `_id` = NULL, which matches no row and updates
                // nothing.
                if (value.getId() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getId());
                }
            }

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // OR ABORT fails this statement with an error on a constraint violation, and
                // updateAll then ends its transaction without committing.
                return "UPDATE OR ABORT `notes_dirs` SET `_id` = ?,`name` = ?,`parent_id` = ?,`order` = ?,`userid` = ?,`sync` = ?,`state` = ? WHERE `_id` = ?";
            }
        };
        this.__preparedStmtOfResetUserId = new SharedSQLiteStatement(database) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // Only rows whose userid equals the literal 'unlogin000000' are touched; rows
                // already owned by another user keep their userid.
                return "UPDATE notes_dirs SET userid=? WHERE userid='unlogin000000'";
            }
        };
        this.__preparedStmtOfMarkSynced = new SharedSQLiteStatement(database) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // Setting state to 1 takes the row out of queryActiveDirs, which filters on
                // state=0.
                return "UPDATE notes_dirs SET sync=1, state=1 WHERE userid=? AND _id=?";
            }
        };
    }

    // Moves the dirs of the not-logged-in placeholder user to the given user.
    @Override // app.notes.data.dao.NoteCallback
    public void resetUserId(String uid) {
        // Room check that this blocking call is not made while a suspending transaction is open on
        // the database.
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.__preparedStmtOfResetUserId.acquire();
        if (uid == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, uid);
        }
        // The statement is bound before the transaction opens; only its execution has to run
        // inside the transaction.
        this.__db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } catch (Throwable th) {
            this.__db.endTransaction();
            this.__preparedStmtOfResetUserId.release(acquire);
            throw th;
        }
        // Reached only on success, where endTransaction commits because the transaction was marked
        // successful.
        this.__db.endTransaction();
        this.__preparedStmtOfResetUserId.release(acquire);
    }

    @Override // app.notes.data.dao.NoteCallback
    public int markSynced(String userId, String id) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.__preparedStmtOfMarkSynced.acquire();
        if (userId == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, userId);
        }
        if (id == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, id);
        }
        this.__db.beginTransaction();
        int result;
        try {
            result = acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } catch (Throwable th) {
            this.__db.endTransaction();
            this.__preparedStmtOfMarkSynced.release(acquire);
            throw th;
        }
        this.__db.endTransaction();
        this.__preparedStmtOfMarkSynced.release(acquire);
        return result;
    }

    @Override // app.notes.data.dao.NoteCallback
    public long insert(BaseModel t) {
        // The cast throws ClassCastException for any BaseModel that is not a NoteDir.
        NoteDir noteDir = (NoteDir) t;
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Returns the SQLite rowid of the written row, as reported by the insert adapter.
            long r = this.__insertionAdapterOfNoteDir.insertAndReturnId(noteDir);
            this.__db.setTransactionSuccessful();
            return r;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // app.notes.data.dao.NoteCallback
    public List<NoteDir> queryActiveDirs(String userId) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM notes_dirs WHERE userid=? AND state=0 ORDER BY `order` DESC", 1);
        // userId is bound with no null branch, unlike the arguments of the write methods.
        _statement.bindString(1, userId);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Column positions are looked up by name once before the loop; a missing column throws
            // instead of letting the loop read the wrong field.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
            int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
            int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
            int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
            int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            // Presized to the row count so the list does not have to grow while it fills.
            List<NoteDir> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                String _tmpId = _cursor.getString(_cursorIndexOfId);
                String _tmpName = _cursor.getString(_cursorIndexOfName);
                String _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
                int _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                String _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                _result.add(new NoteDir(_tmpId, _tmpName, _tmpParentId, _tmpOrder, _tmpUserId, _cursor.getInt(_cursorIndexOfSync), _cursor.getInt(_cursorIndexOfState)));
            }
            return _result;
        } finally {
            // The cursor is closed and the query is returned to Room's pool even when mapping a
            // row throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override // app.notes.data.dao.NoteCallback
    public void updateAll(List<? extends NoteDir> entities) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // All entities are updated in one transaction. If any update fails, nothing is
            // committed, and the updates made earlier in the list are rolled back too. An empty
            // list just opens and commits an empty transaction.
            this.__updateAdapterOfNoteDir.handleMultiple(entities);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }
}
