/*
 * Room data access for the server_sync table. insert writes one entity through the prepared INSERT
 * OR REPLACE adapter inside its own transaction and returns the new row id. getByUserAndModel
 * binds an account and a module into a pooled query and maps the first matching row to an entity,
 * or returns null. Both calls must run off the main thread.
 */
package app.cache.serversync;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.app.core.data.model.BaseModel;

/**
 * Keeps the last sync time of each account and module in the server_sync table. Note that this
 * table spells the account column user_id, not userid.
 */
public final class ServerSyncDaoImpl implements ServerSyncModel {
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<ServerSyncEntity> __insertionAdapterOfServerSyncEntity;

    public final SharedSQLiteStatement updateSyncTimeStatement;

    public ServerSyncDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // Built once and reused by every insert; bind fills the four placeholders in the column
        // order of createQuery.
        this.__insertionAdapterOfServerSyncEntity = new EntityInsertionAdapter<ServerSyncEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) stores an id of 0 as NULL, so a new row gets the next AUTOINCREMENT id.
                return "INSERT OR REPLACE INTO `server_sync` (`_id`,`user_id`,`model`,`update_time`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ServerSyncEntity value) {
                stmt.bindLong(1, value.get_id());
                // A null user id or model is stored as SQL NULL rather than failing.
                if (value.getUserId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getUserId());
                }
                if (value.getModel() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getModel());
                }
                stmt.bindLong(4, value.getUpdateTime());
            }
        };
        // Bind positions: 1 the sync time, 2 the module, 3 the account id.
        this.updateSyncTimeStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE server_sync SET update_time=? WHERE model=? AND user_id=?";
            }
        };
    }

    @Override
    public long insert(BaseModel entity) {
        // Any BaseModel that is not a ServerSyncEntity throws ClassCastException here, before the
        // database is touched.
        ServerSyncEntity cast = (ServerSyncEntity) entity;
        // Room throws on the main thread unless the database allows main-thread queries.
        this.__db.assertNotMainThread();
        this.__db.beginTransaction();
        try {
            // Returns the SQLite row id; with INSERT OR REPLACE, a row that clashes with an
            // existing key is deleted and the new one takes its place.
            long _result = __insertionAdapterOfServerSyncEntity.insertAndReturnId(cast);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            // If setTransactionSuccessful has not run, as when the insert throws, endTransaction
            // rolls the insert back.
            this.__db.endTransaction();
        }
    }

    @Override
    public ServerSyncEntity getByUserAndModel(String userId, String model) {
        final String _sql = "SELECT * FROM server_sync WHERE user_id=? AND model=?";
        // Takes a pooled statement sized for two arguments; it goes back to the pool only through
        // release in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        // Binding NULL turns the filter into user_id=NULL, which SQL never treats as true, so a
        // null user id or model always yields null.
        if (userId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, userId);
        }
        if (model == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, model);
        }
        this.__db.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Each lookup throws IllegalArgumentException if the result lacks that column.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
            final ServerSyncEntity _result;
            // Only the first row is read; with no ORDER BY, SQLite decides which of several rows
            // for the same pair comes first.
            if (_cursor.moveToFirst()) {
                _result = new ServerSyncEntity(_cursor.getInt(_cursorIndexOfId), _cursor.getString(_cursorIndexOfUserId), _cursor.getString(_cursorIndexOfModel), _cursor.getLong(_cursorIndexOfUpdateTime));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the statement released even when mapping throws.
            _cursor.close();
            _statement.release();
        }
    }
}
