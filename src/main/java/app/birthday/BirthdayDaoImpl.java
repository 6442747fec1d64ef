/*
 * Reads and writes rows of the birthdays table through the Room database passed to the
 * constructor. Inserts go through one adapter that binds 18 Birthday fields by position. The two
 * UPDATE methods each acquire their shared statement, bind it, run it in a transaction and release
 * it. The two reads build Birthday objects column by column from a cursor. Every public method
 * checks that it is off the main thread before touching the database. The state column ties the
 * methods together: markSynced sets state to 1, and both reads return only rows with state 0, so a
 * marked row stops being returned.
 */
package app.birthday;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

import com.app.core.data.model.BaseModel;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class BirthdayDaoImpl implements BirthdayMarker {
  /**
   * Single database behind every statement here; transactions, thread checks and statement caching
   * all go through it.
   */
  public final RoomDatabase __db;

  /**
   * Turns one Birthday into one INSERT OR REPLACE row; insert uses it and returns the new rowid.
   */
  public final EntityInsertionAdapter<Birthday> __insertionAdapterOfBirthday;

  /**
   * Reused statement that marks one row by _id; each use must pair acquire with release, or the
   * next caller cannot reuse the cached statement.
   */
  public final SharedSQLiteStatement __preparedStmtOfUnchange;

  /**
   * Reused statement that reassigns rows from the fixed userid literal in its query to the id
   * given to updateUserId.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateUserId;

  public BirthdayDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBirthday = new EntityInsertionAdapter(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes a row with a conflicting key overwrite the stored one instead of
        // failing. The column order here fixes the bind indexes 1 to 18 used in bind, so adding or
        // moving a column means renumbering every bind below.
        return "INSERT OR REPLACE INTO `birthdays` (`_id`,`name`,`desc`,`icon`,`gender`,`birth`,`ignore_year`,`rdate`,`exrdate`,`timezone`,`phone`,`remind_type`,`relation`,`lunar`,`alarm_open`,`userid`,`sync`,`state`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Object item) {
        final Birthday value = (Birthday) item;
        // Each nullable text field binds SQL NULL when absent instead of calling bindString with
        // null; the numeric fields bind their values directly.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getDesc() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDesc());
        }
        if (value.getIcon() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIcon());
        }
        stmt.bindLong(5, value.getGender());
        stmt.bindLong(6, value.getBirth());
        // SQLite has no boolean type, so flags are stored as 1 or 0; both reads turn any nonzero
        // value back into true, so a stored 2 also reads as true.
        final int _tmp = value.isIgnoreYear() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        if (value.getRdate() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getRdate());
        }
        if (value.getExrdate() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getExrdate());
        }
        if (value.getTimeZone() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTimeZone());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPhone());
        }
        stmt.bindLong(12, value.getRemindType());
        if (value.getRelation() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getRelation());
        }
        final int _tmp_1 = value.getLunar() ? 1 : 0;
        stmt.bindLong(14, _tmp_1);
        final int _tmp_2 = value.getAlarmOpen() ? 1 : 0;
        stmt.bindLong(15, _tmp_2);
        if (value.getUserId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getUserId());
        }
        stmt.bindLong(17, value.getSync());
        stmt.bindLong(18, value.getState());
      }
    };
    // Allocated but not kept
    new AtomicBoolean(false);
    new AtomicBoolean(false);
    // Sets sync and state to 1 together for one _id; afterwards the row no longer passes the
    // state=0 filter of either read.
    this.__preparedStmtOfUnchange = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE birthdays SET sync=1, state=1 WHERE _id=?";
        return _query;
      }
    };
    // Only rows whose userid equals the literal in the WHERE clause change. A second call with
    // another id finds no matches, because the first call already replaced that literal.
    this.__preparedStmtOfUpdateUserId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE birthdays SET userid=? WHERE userid='unlogin000000'";
        return _query;
      }
    };
  }

  @Override
  public long insert(BaseModel entity) {
    // The cast means any BaseModel that is not a Birthday throws ClassCastException before the
    // thread check or any database work.
    final Birthday birthday = (Birthday) entity;
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      // Returns the rowid of the written row. With REPLACE, a row with a conflicting key is
      // removed and the new row takes its place.
      long _result = __insertionAdapterOfBirthday.insertAndReturnId(birthday);
      // The commit is reached only if the insert returned; an exception skips it, and
      // endTransaction in finally then rolls the transaction back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int markSynced(String id) {
    __db.assertNotMainThread();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUnchange.acquire();
    int _argIndex = 1;
    // A null id binds NULL, and `_id=NULL` is never true in SQL, so nothing is updated and the
    // method returns 0.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    final int _result;
    try {
      // Count of rows whose _id matched, which is 0 when none did; the caller gets this count
      // back.
      _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } catch (Throwable e) {
      __db.endTransaction();
      __preparedStmtOfUnchange.release(_stmt);
      throw e;
    }
    __db.endTransaction();
    // Unlock the shared statement when it is the cached one
    __preparedStmtOfUnchange.release(_stmt);
    return _result;
  }

  @Override
  public void updateUserId(String userId) {
    __db.assertNotMainThread();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUserId.acquire();
    int _argIndex = 1;
    // A null userId is bound as NULL, so the matching rows get a NULL userid rather than being
    // skipped.
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      // The changed-row count is discarded, so the caller cannot tell whether any placeholder rows
      // existed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } catch (Throwable e) {
      __db.endTransaction();
      __preparedStmtOfUpdateUserId.release(_stmt);
      throw e;
    }
    __db.endTransaction();
    // Unlock the shared statement when it is the cached one
    __preparedStmtOfUpdateUserId.release(_stmt);
  }

  @Override
  public List<Birthday> getPendingByUser(String userId) {
    // Rows for one user that are not yet marked; rows with state 1 after markSynced are left out.
    final String _sql = "SELECT * FROM birthdays WHERE userid=? AND state=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, userId);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, so the column order of
      // SELECT * does not matter; a missing column throws IllegalArgumentException.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfBirth = CursorUtil.getColumnIndexOrThrow(_cursor, "birth");
      final int _cursorIndexOfIgnoreYear = CursorUtil.getColumnIndexOrThrow(_cursor, "ignore_year");
      final int _cursorIndexOfRdate = CursorUtil.getColumnIndexOrThrow(_cursor, "rdate");
      final int _cursorIndexOfExrdate = CursorUtil.getColumnIndexOrThrow(_cursor, "exrdate");
      final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timezone");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfRemindType = CursorUtil.getColumnIndexOrThrow(_cursor, "remind_type");
      final int _cursorIndexOfRelation = CursorUtil.getColumnIndexOrThrow(_cursor, "relation");
      final int _cursorIndexOfIsLunar = CursorUtil.getColumnIndexOrThrow(_cursor, "lunar");
      final int _cursorIndexOfAlarmOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_open");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
      final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      // Sized to the row count up front; when no rows match, the method returns an empty list, not
      // null.
      final List<Birthday> _result = new ArrayList<Birthday>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Birthday _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpDesc;
        _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
        final String _tmpIcon;
        _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
        final int _tmpGender;
        _tmpGender = _cursor.getInt(_cursorIndexOfGender);
        final long _tmpBirth;
        _tmpBirth = _cursor.getLong(_cursorIndexOfBirth);
        final boolean _tmpIgnoreYear;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIgnoreYear);
        // The same conversion as in bind, reversed: 0 becomes false and any other stored value
        // becomes true.
        _tmpIgnoreYear = _tmp != 0;
        final String _tmpRdate;
        _tmpRdate = _cursor.getString(_cursorIndexOfRdate);
        final String _tmpExrdate;
        _tmpExrdate = _cursor.getString(_cursorIndexOfExrdate);
        final String _tmpTimeZone;
        _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone);
        final String _tmpPhone;
        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        final int _tmpRemindType;
        _tmpRemindType = _cursor.getInt(_cursorIndexOfRemindType);
        final String _tmpRelation;
        _tmpRelation = _cursor.getString(_cursorIndexOfRelation);
        final boolean _tmpIsLunar;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsLunar);
        _tmpIsLunar = _tmp_1 != 0;
        final boolean _tmpAlarmOpen;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfAlarmOpen);
        _tmpAlarmOpen = _tmp_2 != 0;
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final int _tmpSync;
        _tmpSync = _cursor.getInt(_cursorIndexOfSync);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        // Arguments must follow the constructor's 18-field order; swapping two String or int
        // positions would compile and silently mix up values.
        _item = new Birthday(_tmpId,_tmpName,_tmpDesc,_tmpIcon,_tmpGender,_tmpBirth,_tmpIgnoreYear,_tmpRdate,_tmpExrdate,_tmpTimeZone,_tmpPhone,_tmpRemindType,_tmpRelation,_tmpIsLunar,_tmpAlarmOpen,_tmpUserId,_tmpSync,_tmpState);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when building a row throws, so
      // neither stays open.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Birthday getByUserAndId(String userId, String id) {
    // Uses the same state=0 filter, so a row already passed to markSynced gives null here even
    // though it still exists in the table.
    final String _sql = "SELECT * FROM birthdays WHERE userid=? AND _id=? AND state=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfBirth = CursorUtil.getColumnIndexOrThrow(_cursor, "birth");
      final int _cursorIndexOfIgnoreYear = CursorUtil.getColumnIndexOrThrow(_cursor, "ignore_year");
      final int _cursorIndexOfRdate = CursorUtil.getColumnIndexOrThrow(_cursor, "rdate");
      final int _cursorIndexOfExrdate = CursorUtil.getColumnIndexOrThrow(_cursor, "exrdate");
      final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timezone");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfRemindType = CursorUtil.getColumnIndexOrThrow(_cursor, "remind_type");
      final int _cursorIndexOfRelation = CursorUtil.getColumnIndexOrThrow(_cursor, "relation");
      final int _cursorIndexOfIsLunar = CursorUtil.getColumnIndexOrThrow(_cursor, "lunar");
      final int _cursorIndexOfAlarmOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_open");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
      final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final Birthday _result;
      // Only the first matching row is read; any further rows are ignored, and with no match the
      // method returns null.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpDesc;
        _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
        final String _tmpIcon;
        _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
        final int _tmpGender;
        _tmpGender = _cursor.getInt(_cursorIndexOfGender);
        final long _tmpBirth;
        _tmpBirth = _cursor.getLong(_cursorIndexOfBirth);
        final boolean _tmpIgnoreYear;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIgnoreYear);
        _tmpIgnoreYear = _tmp != 0;
        final String _tmpRdate;
        _tmpRdate = _cursor.getString(_cursorIndexOfRdate);
        final String _tmpExrdate;
        _tmpExrdate = _cursor.getString(_cursorIndexOfExrdate);
        final String _tmpTimeZone;
        _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone);
        final String _tmpPhone;
        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        final int _tmpRemindType;
        _tmpRemindType = _cursor.getInt(_cursorIndexOfRemindType);
        final String _tmpRelation;
        _tmpRelation = _cursor.getString(_cursorIndexOfRelation);
        final boolean _tmpIsLunar;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsLunar);
        _tmpIsLunar = _tmp_1 != 0;
        final boolean _tmpAlarmOpen;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfAlarmOpen);
        _tmpAlarmOpen = _tmp_2 != 0;
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final int _tmpSync;
        _tmpSync = _cursor.getInt(_cursorIndexOfSync);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _result = new Birthday(_tmpId,_tmpName,_tmpDesc,_tmpIcon,_tmpGender,_tmpBirth,_tmpIgnoreYear,_tmpRdate,_tmpExrdate,_tmpTimeZone,_tmpPhone,_tmpRemindType,_tmpRelation,_tmpIsLunar,_tmpAlarmOpen,_tmpUserId,_tmpSync,_tmpState);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
