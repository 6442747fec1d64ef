/*
 * Stores, updates, counts and searches notes in the notes table of a Room database, behind the
 * NoteSource interface. The constructor prepares an insert adapter, an update adapter and three
 * reusable statements that every later call shares. Each write opens its own transaction on __db
 * and either commits or rolls back as a whole. Each read maps cursor rows into new Note objects
 * and releases its query in a finally block. A note's lifecycle runs through its sync and state
 * columns: queryActiveNotes, countActiveNotes and countNotesInDir see only state 0, while
 * markSynced and markSyncedByDir set sync and state to 1, taking notes out of those results.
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

public final class NoteDaoImpl implements NoteSource {
    /**
     * Database that owns every compiled statement and every transaction these methods open.
     */
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<Note> __insertionAdapterOfNote;
    public final EntityDeletionOrUpdateAdapter<Note> __updateAdapterOfNote;
    /**
     * Three shared statements, each handed out by acquire and given back by release after one
     * call. Every method here releases on both the success and the failure path.
     */
    public final SharedSQLiteStatement __preparedStmtOfResetUserId;
    public final SharedSQLiteStatement __preparedStmtOfMarkSynced;
    public final SharedSQLiteStatement __preparedStmtOfMarkSyncedByDir;

    public NoteDaoImpl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfNote = new EntityInsertionAdapter<Note>(database) {
            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement stmt, Note value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTitle());
                }
                if (value.getContent() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getContent());
                }
                if (value.getFormat() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getFormat());
                }
                // A true has_image binds 1 and a false one binds 0; reads treat any non-zero value
                // as true.
                stmt.bindLong(5, value.getHasImage() ? 1 : 0);
                stmt.bindLong(6, value.getCreateTime());
                stmt.bindLong(7, value.getUpdateTime());
                if (value.getPassword() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getPassword());
                }
                stmt.bindLong(9, value.getTop() ? 1 : 0);
                if (value.getDirId() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getDirId());
                }
                if (value.getTags() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getTags());
                }
                if (value.getColor() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getColor());
                }
                if (value.getUserId() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getUserId());
                }
                stmt.bindLong(14, (long) value.getSync());
                stmt.bindLong(15, (long) value.getState());
            }

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // OR REPLACE turns an insert that clashes on a unique column into
                // delete-then-insert, so saving a note whose key already exists overwrites the
                // stored copy.
                return "INSERT OR REPLACE INTO `notes` (`_id`,`title`,`content`,`format`,`has_image`,`create_time`,`update_time`,`password`,`top`,`dir_id`,`tags`,`color`,`userid`,`sync`,`state`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        new AtomicBoolean(false);
        this.__updateAdapterOfNote = new EntityDeletionOrUpdateAdapter<Note>(database) {
            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public void bind(SupportSQLiteStatement stmt, Note value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTitle());
                }
                if (value.getContent() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getContent());
                }
                if (value.getFormat() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getFormat());
                }
                stmt.bindLong(5, value.getHasImage() ? 1 : 0);
                stmt.bindLong(6, value.getCreateTime());
                stmt.bindLong(7, value.getUpdateTime());
                if (value.getPassword() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getPassword());
                }
                stmt.bindLong(9, value.getTop() ? 1 : 0);
                if (value.getDirId() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getDirId());
                }
                if (value.getTags() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getTags());
                }
                if (value.getColor() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getColor());
                }
                if (value.getUserId() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getUserId());
                }
                stmt.bindLong(14, (long) value.getSync());
                stmt.bindLong(15, (long) value.getState());
                // Position 16 fills the WHERE clause with the same id as position 1, so the note
                // keeps its id and is located by it. A null id compares as NULL and changes
                // nothing.
                if (value.getId() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getId());
                }
            }

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // OR ABORT makes a constraint violation fail this statement with an error, which
                // update then turns into a rollback.
                return "UPDATE OR ABORT `notes` SET `_id` = ?,`title` = ?,`content` = ?,`format` = ?,`has_image` = ?,`create_time` = ?,`update_time` = ?,`password` = ?,`top` = ?,`dir_id` = ?,`tags` = ?,`color` = ?,`userid` = ?,`sync` = ?,`state` = ? WHERE `_id` = ?";
            }
        };
        this.__preparedStmtOfResetUserId = new SharedSQLiteStatement(database) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // Only notes under the literal userid 'unlogin000000' are reassigned; the uid
                // argument becomes their new owner.
                return "UPDATE notes SET userid=? WHERE userid='unlogin000000'";
            }
        };
        this.__preparedStmtOfMarkSynced = new SharedSQLiteStatement(database) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // Marks one note of one user. State 1 drops the note from queryActiveNotes and
                // from both counts, since they all filter on state=0.
                return "UPDATE notes SET sync=1, state=1 WHERE userid=? AND _id=?";
            }
        };
        this.__preparedStmtOfMarkSyncedByDir = new SharedSQLiteStatement(database) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // Same effect as the single-note mark, but for every note of the user whose dir_id
                // matches. For example, a dir holding five notes of that user gives five marked
                // rows.
                return "UPDATE notes SET sync=1, state=1 WHERE userid=? AND dir_id=?";
            }
        };
    }

    @Override // app.notes.data.dao.NoteSource
    public long insert(BaseModel t) {
        // The cast fails with ClassCastException if a BaseModel other than a Note is passed.
        Note note = (Note) t;
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Returns the rowid SQLite gives the inserted or replacing row.
            long r = this.__insertionAdapterOfNote.insertAndReturnId(note);
            this.__db.setTransactionSuccessful();
            return r;
        } finally {
            // If insertAndReturnId throws, setTransactionSuccessful is skipped and this
            // endTransaction rolls the insert back.
            this.__db.endTransaction();
        }
    }

    @Override // app.notes.data.dao.NoteSource
    public void update(BaseModel t) {
        Note note = (Note) t;
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // handle binds the note and runs the UPDATE; its changed-row count is dropped here, so
            // a note whose id matches no row is left unwritten without any signal.
            this.__updateAdapterOfNote.handle(note);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    // Moves the notes of the not-logged-in placeholder user to the given user.
    @Override // app.notes.data.dao.NoteSource
    public void resetUserId(String uid) {
        // Room check against running this blocking write while a suspending transaction is active.
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.__preparedStmtOfResetUserId.acquire();
        if (uid == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, uid);
        }
        this.__db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } catch (Throwable th) {
            this.__db.endTransaction();
            this.__preparedStmtOfResetUserId.release(acquire);
            throw th;
        }
        // On success the transaction was marked successful, so ending it commits.
        this.__db.endTransaction();
        this.__preparedStmtOfResetUserId.release(acquire);
    }

    @Override // app.notes.data.dao.NoteSource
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

    @Override // app.notes.data.dao.NoteSource
    public int markSyncedByDir(String userId, String dirId) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.__preparedStmtOfMarkSyncedByDir.acquire();
        if (userId == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, userId);
        }
        if (dirId == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, dirId);
        }
        // One transaction covers the whole bulk update, so either every matching note is marked or
        // none is.
        this.__db.beginTransaction();
        int result;
        try {
            result = acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } catch (Throwable th) {
            this.__db.endTransaction();
            this.__preparedStmtOfMarkSyncedByDir.release(acquire);
            throw th;
        }
        this.__db.endTransaction();
        this.__preparedStmtOfMarkSyncedByDir.release(acquire);
        return result;
    }

    @Override // app.notes.data.dao.NoteSource
    public List<Note> queryActiveNotes(String userId) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM notes WHERE userid=? AND state=0 ORDER BY update_time DESC", 1);
        // userId goes in through bindString with no null branch, unlike the nullable arguments
        // elsewhere.
        _statement.bindString(1, userId);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Column indexes are resolved by name once before iterating; a column missing from the
            // result throws rather than letting the loop read another column.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
            int _cursorIndexOfHasImage = CursorUtil.getColumnIndexOrThrow(_cursor, "has_image");
            int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
            int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
            int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
            int _cursorIndexOfTop = CursorUtil.getColumnIndexOrThrow(_cursor, "top");
            int _cursorIndexOfDirId = CursorUtil.getColumnIndexOrThrow(_cursor, "dir_id");
            int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
            int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
            int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
            int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
            int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            List<Note> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                String _tmpId = _cursor.getString(_cursorIndexOfId);
                String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                String _tmpContent = _cursor.getString(_cursorIndexOfContent);
                String _tmpFormat = _cursor.getString(_cursorIndexOfFormat);
                // Any non-zero stored value reads as true, so 1 and 2 both give hasImage true.
                boolean _tmpHasImage = _cursor.getInt(_cursorIndexOfHasImage) != 0;
                long _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                long _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                String _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
                boolean _tmpTop = _cursor.getInt(_cursorIndexOfTop) != 0;
                String _tmpDirId = _cursor.getString(_cursorIndexOfDirId);
                String _tmpTags = _cursor.getString(_cursorIndexOfTags);
                String _tmpColor = _cursor.getString(_cursorIndexOfColor);
                String _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                int _tmpSync = _cursor.getInt(_cursorIndexOfSync);
                _result.add(new Note(_tmpId, _tmpTitle, _tmpContent, _tmpFormat, _tmpHasImage, _tmpCreateTime, _tmpUpdateTime, _tmpPassword, _tmpTop, _tmpDirId, _tmpTags, _tmpColor, _tmpUserId, _tmpSync, _cursor.getInt(_cursorIndexOfState)));
            }
            return _result;
        } finally {
            // The cursor is closed and the query is returned to Room's pool even if building a
            // Note throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override // app.notes.data.dao.NoteSource
    public int countActiveNotes(String userId) {
        int result;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM notes WHERE userid=? AND state=0", 1);
        _statement.bindString(1, userId);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // COUNT(*) yields one row even when nothing matches, so the 0 fallback only covers a
            // cursor that comes back with no rows at all.
            if (_cursor.moveToFirst()) {
                result = _cursor.getInt(0);
            } else {
                result = 0;
            }
            return result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override // app.notes.data.dao.NoteSource
    public Note getNote(String userId, String id) {
        Note note;
        // The query matches on both owner and id, so an id that belongs only to another user's
        // note returns null.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM notes WHERE userid=? AND _id=?", 2);
        _statement.bindString(1, userId);
        if (id == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, id);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
            int _cursorIndexOfHasImage = CursorUtil.getColumnIndexOrThrow(_cursor, "has_image");
            int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
            int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
            int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
            int _cursorIndexOfTop = CursorUtil.getColumnIndexOrThrow(_cursor, "top");
            int _cursorIndexOfDirId = CursorUtil.getColumnIndexOrThrow(_cursor, "dir_id");
            int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
            int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
            int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
            int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
            int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            // Only the first matching row is read; when nothing matches, the method returns null
            // rather than throwing.
            if (_cursor.moveToFirst()) {
                String _tmpId = _cursor.getString(_cursorIndexOfId);
                String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                String _tmpContent = _cursor.getString(_cursorIndexOfContent);
                String _tmpFormat = _cursor.getString(_cursorIndexOfFormat);
                boolean _tmpHasImage = false;
                if (_cursor.getInt(_cursorIndexOfHasImage) != 0) {
                    _tmpHasImage = true;
                }
                // The remaining fields are read straight into the constructor call, in the same
                // column order the insert adapter binds, with sync before state.
                note = new Note(_tmpId, _tmpTitle, _tmpContent, _tmpFormat, _tmpHasImage, _cursor.getLong(_cursorIndexOfCreateTime), _cursor.getLong(_cursorIndexOfUpdateTime), _cursor.getString(_cursorIndexOfPassword), _cursor.getInt(_cursorIndexOfTop) != 0, _cursor.getString(_cursorIndexOfDirId), _cursor.getString(_cursorIndexOfTags), _cursor.getString(_cursorIndexOfColor), _cursor.getString(_cursorIndexOfUserId), _cursor.getInt(_cursorIndexOfSync), _cursor.getInt(_cursorIndexOfState));
            } else {
                note = null;
            }
            return note;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override // app.notes.data.dao.NoteSource
    public int countNotesInDir(String userId, String dirId) {
        int result;
        // Counts only the active notes (state 0) in one dir; notes already marked synced are not
        // counted.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM notes WHERE userid=? AND dir_id=? AND state=0", 2);
        _statement.bindString(1, userId);
        // A null dirId binds NULL, and dir_id = NULL is never true in SQL, so the count is 0
        // rather than the number of notes with no dir.
        if (dirId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, dirId);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            if (_cursor.moveToFirst()) {
                result = _cursor.getInt(0);
            } else {
                result = 0;
            }
            return result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override // app.notes.data.dao.NoteSource
    public List<Note> searchNotes(String userId, String query, int limit) {
        // Substring match on title or content, with '%' on both sides of the query: the query "ab"
        // finds "crab" and "abc". SQLite's LIKE ignores ASCII case by default, and a '%' or '_'
        // inside the query acts as a wildcard. There is no state filter and no ORDER BY, so notes
        // in any state can match and the row order is whatever SQLite returns.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM notes WHERE userid=? AND (title LIKE '%' || ? || '%' OR content LIKE '%' || ? || '%') LIMIT ? OFFSET 0", 4);
        _statement.bindString(1, userId);
        // The same text is bound twice, once for each LIKE. A null query makes both patterns NULL,
        // so no note matches.
        if (query == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, query);
        }
        if (query == null) {
            _statement.bindNull(3);
        } else {
            _statement.bindString(3, query);
        }
        // limit caps the number of rows: 20 gives at most twenty notes, 0 gives an empty list, and
        // SQLite treats a negative LIMIT as no limit.
        _statement.bindLong(4, (long) limit);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
            int _cursorIndexOfHasImage = CursorUtil.getColumnIndexOrThrow(_cursor, "has_image");
            int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
            int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
            int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
            int _cursorIndexOfTop = CursorUtil.getColumnIndexOrThrow(_cursor, "top");
            int _cursorIndexOfDirId = CursorUtil.getColumnIndexOrThrow(_cursor, "dir_id");
            int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
            int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
            int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
            int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
            int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            // Sized to the cursor's row count, which never exceeds a non-negative limit.
            List<Note> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                String _tmpId = _cursor.getString(_cursorIndexOfId);
                String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                String _tmpContent = _cursor.getString(_cursorIndexOfContent);
                String _tmpFormat = _cursor.getString(_cursorIndexOfFormat);
                boolean _tmpHasImage = _cursor.getInt(_cursorIndexOfHasImage) != 0;
                long _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                long _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                String _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
                boolean _tmpTop = _cursor.getInt(_cursorIndexOfTop) != 0;
                String _tmpDirId = _cursor.getString(_cursorIndexOfDirId);
                String _tmpTags = _cursor.getString(_cursorIndexOfTags);
                String _tmpColor = _cursor.getString(_cursorIndexOfColor);
                String _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                int _tmpSync = _cursor.getInt(_cursorIndexOfSync);
                _result.add(new Note(_tmpId, _tmpTitle, _tmpContent, _tmpFormat, _tmpHasImage, _tmpCreateTime, _tmpUpdateTime, _tmpPassword, _tmpTop, _tmpDirId, _tmpTags, _tmpColor, _tmpUserId, _tmpSync, _cursor.getInt(_cursorIndexOfState)));
            }
            return _result;
        } finally {
            // Released in finally so the cursor and the pooled query are freed on every path,
            // including a failed mapping.
            _cursor.close();
            _statement.release();
        }
    }
}
