/*
 * Stores and reads Agenda objects in the agendas SQLite table through the Room library. The
 * constructor builds four reusable statements once over the shared RoomDatabase. Write methods
 * take or use one of them, bind arguments by 1-based position, run it inside a transaction and,
 * for the shared statements, release it afterwards. getAgenda binds its filter values, runs the
 * query and copies the first matching row's columns into a new Agenda. Booleans are stored as 0/1
 * integers and null strings as SQL NULL. Every method calls assertNotSuspendingTransaction before
 * it touches the database.
 */
package app.agenda.db;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.app.core.data.model.BaseModel;

/**
 * Implements AgendaSource over one RoomDatabase; all statement fields are built once in the
 * constructor and shared by every later call.
 */
public final class AgendaDaoImpl implements AgendaSource {
  public final RoomDatabase __db;

  /**
   * Uses INSERT OR REPLACE, so a uniqueness conflict removes the existing row and writes the new
   * one instead of failing the insert.
   */
  public final EntityInsertionAdapter<Agenda> __insertionAdapterOfAgenda;

  /**
   * Rewrites every column of the row whose _id matches the agenda's id; OR ABORT makes a
   * constraint violation fail the statement.
   */
  public final EntityDeletionOrUpdateAdapter<Agenda> __updateAdapterOfAgenda;

  /**
   * Single prepared statement reused across setUserId calls; acquire and release must stay paired.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateUserId;

  /**
   * Single prepared statement reused across markSynced calls; acquire and release must stay
   * paired.
   */
  public final SharedSQLiteStatement __preparedStmtOfMarkSynced;

  public AgendaDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAgenda = new EntityInsertionAdapter<Agenda>(__db) {
      @Override
      public String createQuery() {
        // Twenty-three columns and twenty-three placeholders; bind below must fill positions in
        // exactly this column order.
        return "INSERT OR REPLACE INTO `agendas` (`_id`,`title`,`desc`,`format`,`dtstart`,`dtend`,`duration`,`all_day`,`rrule`,`rdate`,`exrrule`,`exrdate`,`timezone`,`lunar`,`priority`,`has_image`,`has_alarm`,`alarm_open`,`tags`,`color`,`userid`,`sync`,`state`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Agenda value) {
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
        if (value.getDesc() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDesc());
        }
        if (value.getFormat() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFormat());
        }
        stmt.bindLong(5, value.getDtstart());
        stmt.bindLong(6, value.getDtend());
        stmt.bindLong(7, value.getDuration());
        final int _tmp;
        _tmp = value.isAllDay() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        if (value.getRrule() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getRrule());
        }
        if (value.getRdate() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getRdate());
        }
        if (value.getExrrule() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getExrrule());
        }
        if (value.getExrdate() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getExrdate());
        }
        if (value.getTimeZone() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getTimeZone());
        }
        final int _tmp_1;
        _tmp_1 = value.isLunar() ? 1 : 0;
        stmt.bindLong(14, _tmp_1);
        stmt.bindLong(15, value.getPriority());
        final int _tmp_2;
        _tmp_2 = value.isHasImage() ? 1 : 0;
        stmt.bindLong(16, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isHasAlarm() ? 1 : 0;
        stmt.bindLong(17, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isAlarmOpen() ? 1 : 0;
        stmt.bindLong(18, _tmp_4);
        if (value.getTags() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getTags());
        }
        if (value.getColor() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getColor());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getUserId());
        }
        // sync and state are bound as raw integers, so whatever codes the caller sets are stored
        // unchanged.
        stmt.bindLong(22, value.getSync());
        stmt.bindLong(23, value.getState());
      }
    };
    this.__updateAdapterOfAgenda = new EntityDeletionOrUpdateAdapter<Agenda>(__db) {
      @Override
      public String createQuery() {
        // The SET list matches the insert column order, and the WHERE clause adds a 24th
        // placeholder for the key of the row to change.
        return "UPDATE OR ABORT `agendas` SET `_id` = ?,`title` = ?,`desc` = ?,`format` = ?,`dtstart` = ?,`dtend` = ?,`duration` = ?,`all_day` = ?,`rrule` = ?,`rdate` = ?,`exrrule` = ?,`exrdate` = ?,`timezone` = ?,`lunar` = ?,`priority` = ?,`has_image` = ?,`has_alarm` = ?,`alarm_open` = ?,`tags` = ?,`color` = ?,`userid` = ?,`sync` = ?,`state` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Agenda value) {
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
        if (value.getDesc() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDesc());
        }
        if (value.getFormat() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFormat());
        }
        stmt.bindLong(5, value.getDtstart());
        stmt.bindLong(6, value.getDtend());
        stmt.bindLong(7, value.getDuration());
        final int _tmp;
        _tmp = value.isAllDay() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        if (value.getRrule() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getRrule());
        }
        if (value.getRdate() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getRdate());
        }
        if (value.getExrrule() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getExrrule());
        }
        if (value.getExrdate() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getExrdate());
        }
        if (value.getTimeZone() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getTimeZone());
        }
        final int _tmp_1;
        _tmp_1 = value.isLunar() ? 1 : 0;
        stmt.bindLong(14, _tmp_1);
        stmt.bindLong(15, value.getPriority());
        final int _tmp_2;
        _tmp_2 = value.isHasImage() ? 1 : 0;
        stmt.bindLong(16, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isHasAlarm() ? 1 : 0;
        stmt.bindLong(17, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isAlarmOpen() ? 1 : 0;
        stmt.bindLong(18, _tmp_4);
        if (value.getTags() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getTags());
        }
        if (value.getColor() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getColor());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getUserId());
        }
        stmt.bindLong(22, value.getSync());
        stmt.bindLong(23, value.getState());
        // Binding the same id as position 1 keeps the row's _id unchanged; a null id compares as
        // `_id = NULL`, which matches no row, so nothing is updated.
        if (value.getId() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getId());
        }
      }
    };
    this.__preparedStmtOfUpdateUserId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only rows whose userid equals this exact literal are reassigned; rows already owned by
        // another user are left alone.
        final String _query = "UPDATE agendas SET userid=? WHERE userid='unlogin000000'";
        return _query;
      }
    };
    this.__preparedStmtOfMarkSynced = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets both flags for a single _id; afterwards getAgenda, which requires state=0, no
        // longer returns that row.
        final String _query = "UPDATE agendas SET sync=1, state=1 WHERE _id=?";
        return _query;
      }
    };
  }

  @Override
  public void setUserId(String userid) {
    __db.assertNotSuspendingTransaction();
    SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUserId.acquire();
    int _argIndex = 1;
    if (userid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userid);
    }
    // Arguments are bound before the transaction opens, so a failure there skips the transaction
    // but still needs the finally block's release.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // Ending without setTransactionSuccessful, which happens when the update throws, rolls the
      // change back; releasing afterwards lets the next call reuse the statement.
      __db.endTransaction();
      __preparedStmtOfUpdateUserId.release(_stmt);
    }
  }

  @Override
  public int markSynced(String aid) {
    __db.assertNotSuspendingTransaction();
    SupportSQLiteStatement _stmt = __preparedStmtOfMarkSynced.acquire();
    int _argIndex = 1;
    if (aid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, aid);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete reports how many rows the UPDATE touched, and that count becomes the
      // return value.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkSynced.release(_stmt);
    }
  }

  @Override
  public void updateAgenda(BaseModel model) {
    final Agenda agenda = (Agenda) model;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds through the update adapter and runs it; the count of changed rows it yields
      // is not returned.
      __updateAdapterOfAgenda.handle(agenda);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertAgenda(BaseModel model) {
    final Agenda agenda = (Agenda) model;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfAgenda.insertAndReturnId(agenda);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Agenda getAgenda(String useri, String aid) {
    final String _sql = "SELECT * FROM agendas WHERE userid=? AND _id=? AND state=0";
    // The 2 reserves two argument slots, matching the two placeholders in the query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (useri == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, useri);
    }
    _argIndex = 2;
    if (aid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, aid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before rows are read; a missing column throws
      // IllegalArgumentException instead of reading the wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
      final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
      final int _cursorIndexOfDtstart = CursorUtil.getColumnIndexOrThrow(_cursor, "dtstart");
      final int _cursorIndexOfDtend = CursorUtil.getColumnIndexOrThrow(_cursor, "dtend");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfAllDay = CursorUtil.getColumnIndexOrThrow(_cursor, "all_day");
      final int _cursorIndexOfRrule = CursorUtil.getColumnIndexOrThrow(_cursor, "rrule");
      final int _cursorIndexOfRdate = CursorUtil.getColumnIndexOrThrow(_cursor, "rdate");
      final int _cursorIndexOfExrrule = CursorUtil.getColumnIndexOrThrow(_cursor, "exrrule");
      final int _cursorIndexOfExrdate = CursorUtil.getColumnIndexOrThrow(_cursor, "exrdate");
      final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timezone");
      final int _cursorIndexOfLunar = CursorUtil.getColumnIndexOrThrow(_cursor, "lunar");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final int _cursorIndexOfHasImage = CursorUtil.getColumnIndexOrThrow(_cursor, "has_image");
      final int _cursorIndexOfHasAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "has_alarm");
      final int _cursorIndexOfAlarmOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_open");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
      final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final Agenda _result;
      // Only the first row is mapped; if several rows matched, the rest are ignored.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpDesc;
        _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
        final String _tmpFormat;
        _tmpFormat = _cursor.getString(_cursorIndexOfFormat);
        final long _tmpDtstart;
        _tmpDtstart = _cursor.getLong(_cursorIndexOfDtstart);
        final long _tmpDtend;
        _tmpDtend = _cursor.getLong(_cursorIndexOfDtend);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        final boolean _tmpAllDay;
        final int _tmp;
        // Any non-zero stored value reads back as true, not only 1.
        _tmp = _cursor.getInt(_cursorIndexOfAllDay);
        _tmpAllDay = _tmp != 0;
        final String _tmpRrule;
        _tmpRrule = _cursor.getString(_cursorIndexOfRrule);
        final String _tmpRdate;
        _tmpRdate = _cursor.getString(_cursorIndexOfRdate);
        final String _tmpExrrule;
        _tmpExrrule = _cursor.getString(_cursorIndexOfExrrule);
        final String _tmpExrdate;
        _tmpExrdate = _cursor.getString(_cursorIndexOfExrdate);
        final String _tmpTimeZone;
        _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone);
        final boolean _tmpLunar;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfLunar);
        _tmpLunar = _tmp_1 != 0;
        final int _tmpPriority;
        _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        final boolean _tmpHasImage;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfHasImage);
        _tmpHasImage = _tmp_2 != 0;
        final boolean _tmpHasAlarm;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfHasAlarm);
        _tmpHasAlarm = _tmp_3 != 0;
        final boolean _tmpAlarmOpen;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfAlarmOpen);
        _tmpAlarmOpen = _tmp_4 != 0;
        final String _tmpTags;
        _tmpTags = _cursor.getString(_cursorIndexOfTags);
        final String _tmpColor;
        _tmpColor = _cursor.getString(_cursorIndexOfColor);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final int _tmpSync;
        _tmpSync = _cursor.getInt(_cursorIndexOfSync);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        // Arguments follow the Agenda constructor's parameter order, which matches the table's
        // column order.
        _result = new Agenda(_tmpId,_tmpTitle,_tmpDesc,_tmpFormat,_tmpDtstart,_tmpDtend,_tmpDuration,_tmpAllDay,_tmpRrule,_tmpRdate,_tmpExrrule,_tmpExrdate,_tmpTimeZone,_tmpLunar,_tmpPriority,_tmpHasImage,_tmpHasAlarm,_tmpAlarmOpen,_tmpTags,_tmpColor,_tmpUserId,_tmpSync,_tmpState);
      } else {
        // No matching row yields null rather than an exception, so callers must check for it.
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally frees both even when reading a
      // column throws.
      _cursor.close();
      _statement.release();
    }
  }
}
