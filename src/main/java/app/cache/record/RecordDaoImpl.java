/*
 * Writes rows of the records table through one Room database. insert adds or replaces a
 * RecordEntity, update rewrites the existing row matched by its _id, and updateUserId moves rows
 * still holding userid 'unlogin000000' to a given user. Every method rejects the main thread and
 * runs its statement in its own transaction, which commits only after the statement succeeds. The
 * insert and update binders write the ten columns in the same order, and the update binder repeats
 * the id as an eleventh value for its WHERE clause.
 */
package app.cache.record;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.atomic.AtomicBoolean;

import com.app.core.data.model.BaseModel;

public final class RecordDaoImpl implements RecordModel {
    public final RoomDatabase __db;

    /**
     * Holds the compiled INSERT OR REPLACE statement for records and reuses it on every call to
     * insert.
     */
    public final EntityInsertionAdapter<RecordEntity> __insertionAdapterOfRecordEntity;

    /**
     * Holds the compiled UPDATE statement keyed on _id and reuses it on every call to update.
     */
    public final EntityDeletionOrUpdateAdapter<RecordEntity> __updateAdapterOfRecordEntity;

    /**
     * Holds the shared statement for updateUserId; acquire and release must pair on both the
     * success path and the failure path.
     */
    public final SharedSQLiteStatement __preparedStmtOfSetUserId;

    public RecordDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfRecordEntity = new EntityInsertionAdapter<RecordEntity>(__db) {
            @Override
            public String createQuery() {
                // Because of OR REPLACE, a second insert with the same _id replaces the first row
                // instead of failing.
                return "INSERT OR REPLACE INTO `records` (`_id`,`event_id`,`event_type`,`event_time`,`complete_time`,`update_time`,`count`,`total`,`userid`,`sync`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RecordEntity value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getEventId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getEventId());
                }
                stmt.bindLong(3, value.getEventType());
                stmt.bindLong(4, value.getEventTime());
                stmt.bindLong(5, value.getCompleteTime());
                stmt.bindLong(6, value.getUpdateTime());
                stmt.bindLong(7, value.getCount());
                stmt.bindLong(8, value.getTotal());
                if (value.getUserId() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getUserId());
                }
                stmt.bindLong(10, value.getSync());
            }
        };
        new AtomicBoolean(false);
        this.__updateAdapterOfRecordEntity = new EntityDeletionOrUpdateAdapter<RecordEntity>(__db) {
            @Override
            public String createQuery() {
                // The WHERE clause binds the entity's own id, so SET _id writes back the same
                // value. An entity whose id matches no row changes nothing and raises no error.
                return "UPDATE OR ABORT `records` SET `_id` = ?,`event_id` = ?,`event_type` = ?,`event_time` = ?,`complete_time` = ?,`update_time` = ?,`count` = ?,`total` = ?,`userid` = ?,`sync` = ? WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RecordEntity value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getEventId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getEventId());
                }
                stmt.bindLong(3, value.getEventType());
                stmt.bindLong(4, value.getEventTime());
                stmt.bindLong(5, value.getCompleteTime());
                stmt.bindLong(6, value.getUpdateTime());
                stmt.bindLong(7, value.getCount());
                stmt.bindLong(8, value.getTotal());
                if (value.getUserId() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getUserId());
                }
                stmt.bindLong(10, value.getSync());
                // Index 11 feeds the WHERE clause. A null id binds NULL, which matches no row, so
                // such an update does nothing.
                if (value.getId() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getId());
                }
            }
        };
        this.__preparedStmtOfSetUserId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Rows tied to any other userid are left as they are, and only rows still holding
                // 'unlogin000000' receive the new id.
                final String _query = "UPDATE records SET userid=? WHERE userid='unlogin000000'";
                return _query;
            }
        };
    }

    @Override
    public void updateUserId(String userId) {
        this.__db.assertNotMainThread();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfSetUserId.acquire();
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
        // setTransactionSuccessful has already run at this point, so this endTransaction commits
        // the update.
        this.__db.endTransaction();
        // Release the shared statement so it can be acquired again
        this.__preparedStmtOfSetUserId.release(_stmt);
    }

    @Override
    public long insert(BaseModel entity) {
        // The cast throws ClassCastException for any other BaseModel type, before any transaction
        // begins.
        RecordEntity cast = (RecordEntity) entity;
        this.__db.assertNotMainThread();
        this.__db.beginTransaction();
        try {
            // Returns the SQLite rowid of the inserted or replacing row.
            long _result = __insertionAdapterOfRecordEntity.insertAndReturnId(cast);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void update(BaseModel entity) {
        // Like insert, this cast fails fast for entities of any other type.
        RecordEntity cast = (RecordEntity) entity;
        this.__db.assertNotMainThread();
        this.__db.beginTransaction();
        try {
            // handle runs the update for this one entity. Its count of affected rows is discarded,
            // so the caller cannot tell whether a row matched.
            __updateAdapterOfRecordEntity.handle(cast);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }
}
