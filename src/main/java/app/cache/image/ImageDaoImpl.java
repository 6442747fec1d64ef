package app.cache.image;

import com.app.core.data.model.BaseModel;

import g.r.c;
import g.r.g_2;
import g.r.k_2;
import g.t.a.f.f_2;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Writes ImagePov rows into the images table and moves rows from the pre-login user marker over to
 * a real user.
 */
public final class ImageDaoImpl implements ImageSource {
    public final g_2 __db;
    public final c<ImagePov> __insertAdapterOfImagePov;
    public final k_2 __preparedStmtOfUpdateUserId;

    public ImageDaoImpl(g_2 __db2) {
        this.__db = __db2;
        this.__insertAdapterOfImagePov = new c<ImagePov>(__db2) {
            @Override
            public String b() {
                // With OR REPLACE, a row that collides on a unique or primary key is deleted and
                // replaced, so the insert does not fail.
                return "INSERT OR REPLACE INTO `images` (`_id`,`loc_url`,`net_url`,`userid`,`sync`,`state`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void d(f_2 stmt, ImagePov value) {
                if (value.getId() == null) {
                    stmt.a.bindNull(1);
                } else {
                    stmt.a.bindString(1, value.getId());
                }
                if (value.getLocUrl() == null) {
                    stmt.a.bindNull(2);
                } else {
                    stmt.a.bindString(2, value.getLocUrl());
                }
                if (value.getNetUrl() == null) {
                    stmt.a.bindNull(3);
                } else {
                    stmt.a.bindString(3, value.getNetUrl());
                }
                if (value.getUserId() == null) {
                    stmt.a.bindNull(4);
                } else {
                    stmt.a.bindString(4, value.getUserId());
                }
                // sync and state are primitives and are bound as they are. Only the four string
                // columns can become NULL.
                stmt.a.bindLong(5, value.getSync());
                stmt.a.bindLong(6, value.getState());
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        // Moves images stored before login over to the given user
        this.__preparedStmtOfUpdateUserId = new k_2(__db2) {
            @Override
            public String b() {
                // Only rows whose userid equals this literal exactly are changed. A null argument
                // sets their userid to NULL.
                return "UPDATE images SET userid=? WHERE userid='unlogin000000'";
            }
        };
    }

    public long insert(BaseModel model) {
        // Any BaseModel that is not an ImagePov throws ClassCastException here, before the
        // database is touched.
        ImagePov pov = (ImagePov) model;
        this.__db.b();
        this.__db.c();
        try {
            long insertionId = this.__insertAdapterOfImagePov.f(pov);
            this.__db.k();
            return insertionId;
        } finally {
            this.__db.g();
        }
    }

    public void updateUserId(String userid) {
        this.__db.b();
        f_2 _stmt = this.__preparedStmtOfUpdateUserId.a();
        if (userid == null) {
            _stmt.a.bindNull(1);
        } else {
            _stmt.a.bindString(1, userid);
        }
        this.__db.c();
        try {
            _stmt.a();
            this.__db.k();
        } catch (Throwable e) {
            this.__db.g();
            this.__preparedStmtOfUpdateUserId.c(_stmt);
            throw e;
        }
        this.__db.g();
        // Hands the shared statement back
        k_2 statement = this.__preparedStmtOfUpdateUserId;
        if (_stmt == statement.c) {
            statement.a.set(false);
        }
    }
}
