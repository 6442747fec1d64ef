/*
 * Writes rows of the images table through one Room database. insert stores a single ImagePov with
 * INSERT OR REPLACE, and updateUserId rewrites the userid of rows that still carry the fixed
 * userid literal in its query. Both statements are built once in the constructor and reused on
 * every call. Each write runs off the main thread inside its own transaction, so a failure leaves
 * the table as it was.
 */
package app.cache.image;

import com.app.core.data.model.BaseModel;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ImageDaoImpl implements ImageSource {
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<ImagePov> __insertAdapterOfImagePov;
    public final SharedSQLiteStatement __preparedStmtOfUpdateUserId;

    public ImageDaoImpl(RoomDatabase __db2) {
        this.__db = __db2;
        this.__insertAdapterOfImagePov = new EntityInsertionAdapter<ImagePov>(__db2) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `images` (`_id`,`loc_url`,`net_url`,`userid`,`sync`,`state`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ImagePov value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getLocUrl() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getLocUrl());
                }
                if (value.getNetUrl() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getNetUrl());
                }
                if (value.getUserId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getUserId());
                }
                stmt.bindLong(5, value.getSync());
                stmt.bindLong(6, value.getState());
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        // Moves images stored before login over to the given user
        this.__preparedStmtOfUpdateUserId = new SharedSQLiteStatement(__db2) {
            @Override
            public String createQuery() {
                return "UPDATE images SET userid=? WHERE userid='unlogin000000'";
            }
        };
    }

    public long insert(BaseModel model) {
        // A model that is not an ImagePov fails here with ClassCastException before any database
        // work starts.
        ImagePov pov = (ImagePov) model;
        this.__db.assertNotMainThread();
        this.__db.beginTransaction();
        try {
            // Returns the rowid of the written row; under OR REPLACE a row that conflicts on a key
            // is deleted and replaced rather than kept.
            long insertionId = this.__insertAdapterOfImagePov.insertAndReturnId(pov);
            this.__db.setTransactionSuccessful();
            return insertionId;
        } finally {
            this.__db.endTransaction();
        }
    }

    public void updateUserId(String userid) {
        this.__db.assertNotMainThread();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateUserId.acquire();
        // With null, every matching row ends up with a NULL userid.
        if (userid == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, userid);
        }
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } catch (Throwable e) {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateUserId.release(_stmt);
            throw e;
        }
        this.__db.endTransaction();
        // Hands the shared statement back
        SharedSQLiteStatement statement = this.__preparedStmtOfUpdateUserId;
        statement.release(_stmt);
    }
}
