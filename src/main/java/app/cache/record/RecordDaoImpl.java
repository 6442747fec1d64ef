package app.cache.record;

import g.r.b_2;
import g.r.c;
import g.r.g_2;
import g.r.k_2;
import g.t.a.f.f_2;

import java.util.concurrent.atomic.AtomicBoolean;

import com.app.core.data.model.BaseModel;

/**
 * Maps record entities to the `records` table. It supports insert, full-row update, and
 * reassigning rows that still carry the 'unlogin000000' userid.
 */
public final class RecordDaoImpl implements RecordModel {
    public final g_2 __db;

    public final c<RecordEntity> __insertionAdapterOfRecordEntity;

    public final b_2<RecordEntity> __updateAdapterOfRecordEntity;

    public final k_2 __preparedStmtOfSetUserId;

    public RecordDaoImpl(g_2 __db) {
        this.__db = __db;
        this.__insertionAdapterOfRecordEntity = new c<RecordEntity>(__db) {
            @Override
            public String b() {
                // There are ten placeholders in column order, from 1 for `_id` to 10 for `sync`.
                // OR REPLACE overwrites a stored row that clashes on a unique key.
                return "INSERT OR REPLACE INTO `records` (`_id`,`event_id`,`event_type`,`event_time`,`complete_time`,`update_time`,`count`,`total`,`userid`,`sync`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void d(f_2 stmt, RecordEntity value) {
                if (value.getId() == null) {
                    stmt.a.bindNull(1);
                } else {
                    stmt.a.bindString(1, value.getId());
                }
                if (value.getEventId() == null) {
                    stmt.a.bindNull(2);
                } else {
                    stmt.a.bindString(2, value.getEventId());
                }
                stmt.a.bindLong(3, value.getEventType());
                stmt.a.bindLong(4, value.getEventTime());
                stmt.a.bindLong(5, value.getCompleteTime());
                stmt.a.bindLong(6, value.getUpdateTime());
                stmt.a.bindLong(7, value.getCount());
                stmt.a.bindLong(8, value.getTotal());
                if (value.getUserId() == null) {
                    stmt.a.bindNull(9);
                } else {
                    stmt.a.bindString(9, value.getUserId());
                }
                stmt.a.bindLong(10, value.getSync());
            }
        };
        new AtomicBoolean(false);
        this.__updateAdapterOfRecordEntity = new b_2<RecordEntity>(__db) {
            @Override
            public String b() {
                // The id is bound twice: once as the SET value and once as the WHERE key, so `_id`
                // is written back unchanged. If no row has that id, nothing changes; this
                // statement never inserts. OR ABORT stops the statement on a constraint violation.
                return "UPDATE OR ABORT `records` SET `_id` = ?,`event_id` = ?,`event_type` = ?,`event_time` = ?,`complete_time` = ?,`update_time` = ?,`count` = ?,`total` = ?,`userid` = ?,`sync` = ? WHERE `_id` = ?";
            }

            @Override
            public void d(f_2 stmt, RecordEntity value) {
                if (value.getId() == null) {
                    stmt.a.bindNull(1);
                } else {
                    stmt.a.bindString(1, value.getId());
                }
                if (value.getEventId() == null) {
                    stmt.a.bindNull(2);
                } else {
                    stmt.a.bindString(2, value.getEventId());
                }
                stmt.a.bindLong(3, value.getEventType());
                stmt.a.bindLong(4, value.getEventTime());
                stmt.a.bindLong(5, value.getCompleteTime());
                stmt.a.bindLong(6, value.getUpdateTime());
                stmt.a.bindLong(7, value.getCount());
                stmt.a.bindLong(8, value.getTotal());
                if (value.getUserId() == null) {
                    stmt.a.bindNull(9);
                } else {
                    stmt.a.bindString(9, value.getUserId());
                }
                stmt.a.bindLong(10, value.getSync());
                // Placeholder 11 must carry the same id as placeholder 1. Both come from getId(),
                // so the row that is matched is the row that gets rewritten.
                if (value.getId() == null) {
                    stmt.a.bindNull(11);
                } else {
                    stmt.a.bindString(11, value.getId());
                }
            }
        };
        this.__preparedStmtOfSetUserId = new k_2(__db) {
            @Override
            public String b() {
                // Only rows with userid exactly 'unlogin000000' change. A null userId writes NULL
                // into those rows.
                final String _query = "UPDATE records SET userid=? WHERE userid='unlogin000000'";
                return _query;
            }
        };
    }

    @Override
    public void updateUserId(String userId) {
        this.__db.b();
        final f_2 _stmt = this.__preparedStmtOfSetUserId.a();
        if (userId == null) {
            _stmt.a.bindNull(1);
        } else {
            _stmt.a.bindString(1, userId);
        }
        this.__db.c();
        try {
            _stmt.a();
            this.__db.k();
        } catch (Throwable e) {
            // The closing call runs before the statement is handed back, and then the original
            // error is rethrown.
            this.__db.g();
            this.__preparedStmtOfSetUserId.c(_stmt);
            throw e;
        }
        this.__db.g();
        // Release the shared statement so it can be acquired again
        if (_stmt == this.__preparedStmtOfSetUserId.c) {
            this.__preparedStmtOfSetUserId.a.set(false);
        }
    }

    @Override
    public long insert(BaseModel entity) {
        RecordEntity cast = (RecordEntity) entity;
        this.__db.b();
        this.__db.c();
        try {
            long _result = __insertionAdapterOfRecordEntity.f(cast);
            this.__db.k();
            return _result;
        } finally {
            this.__db.g();
        }
    }

    /**
     * Every column of the matched row is overwritten. Any field left unset on the entity replaces
     * the stored value.
     */
    @Override
    public void update(BaseModel entity) {
        RecordEntity cast = (RecordEntity) entity;
        this.__db.b();
        this.__db.c();
        try {
            __updateAdapterOfRecordEntity.e(cast);
            this.__db.k();
        } finally {
            this.__db.g();
        }
    }
}
