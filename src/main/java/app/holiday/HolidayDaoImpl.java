/*
 * Room-style access to the holiday table. Every write runs in its own transaction, and every read
 * closes its cursor and releases its pooled query before returning. A call to deleteByYear
 * followed by insertAll runs as two separate transactions, each committed on its own. Every method
 * first asserts it is off the main thread.
 */
package app.holiday;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Data access for the holiday table: bulk insert, delete by year and read by year.
 */
public final class HolidayDaoImpl implements HolidayMarker {
  public final RoomDatabase database;

  public final EntityInsertionAdapter<Holiday> insertionAdapter;

  public final SharedSQLiteStatement deleteByYearStatement;

  public HolidayDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<Holiday>(database) {
        public String createQuery() {
          // nullif turns a bound id of 0 into NULL, so a Holiday whose id is 0 is written with
          // NULL in `_id`, while id 5 is written as 5. OR REPLACE overwrites a row that clashes on
          // a unique key.
          return "INSERT OR REPLACE INTO `holiday` (`_id`,`year`,`month`,`date`,`status`,`fw`) VALUES (nullif(?, 0),?,?,?,?,?)";
        }

        public void bind(SupportSQLiteStatement statement, Holiday holiday) {
          long l = holiday.getId();
          statement.bindLong(1, l);
          l = holiday.getYear();
          statement.bindLong(2, l);
          l = holiday.getMonth();
          statement.bindLong(3, l);
          l = holiday.getDate();
          statement.bindLong(4, l);
          l = holiday.getStatus();
          statement.bindLong(5, l);
          // fw is the only column here that can receive NULL; the five numeric fields always bind
          // numbers.
          if (holiday.getFw() == null) {
            statement.bindNull(6);
          } else {
            String str = holiday.getFw();
            statement.bindString(6, str);
          } 
        }
      };
    new AtomicBoolean(false);
    new AtomicBoolean(false);
    this.deleteByYearStatement = new SharedSQLiteStatement(database) {
        public String createQuery() {
          return "DELETE FROM holiday WHERE year=?";
        }
      };
  }

  /**
   * All rows go in one transaction. If any insert throws, finally ends the transaction without
   * success and none of the list is kept. An empty list commits with no change.
   */
  public void insertAll(List<? extends Holiday> holidays) {
    this.database.assertNotMainThread();
    this.database.beginTransaction();
    try {
      EntityInsertionAdapter<Holiday> adapter = this.insertionAdapter;
      adapter.insert(holidays);
      this.database.setTransactionSuccessful();
      return;
    } finally {
      this.database.endTransaction();
    } 
  }

  /**
   * Removes every row of that year in one transaction, and a year with no rows changes nothing.
   * The finally block releases the shared statement on both the normal and the failing path.
   */
  public void deleteByYear(int year) {
    this.database.assertNotMainThread();
    SupportSQLiteStatement statement = this.deleteByYearStatement.acquire();
    statement.bindLong(1, year);
    this.database.beginTransaction();
    try {
      statement.executeUpdateDelete();
      this.database.setTransactionSuccessful();
      return;
    } finally {
      this.database.endTransaction();
      SharedSQLiteStatement sharedStatement = this.deleteByYearStatement;
      sharedStatement.release(statement);
    } 
  }

  /**
   * Every holiday row of that year, in no fixed order. An empty list when the year has none.
   */
  public List<Holiday> findHolidays(int year) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM holiday WHERE year=?", 1);
    _statement.bindLong(1, year);
    this.database.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfFw = CursorUtil.getColumnIndexOrThrow(_cursor, "fw");
      final List<Holiday> _result = new ArrayList<Holiday>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // All numeric columns, _id included, are read with getInt. fw comes back as null when the
        // column holds NULL.
        _result.add(new Holiday(_cursor.getInt(_cursorIndexOfId), _cursor.getInt(_cursorIndexOfYear), _cursor.getInt(_cursorIndexOfMonth), _cursor.getInt(_cursorIndexOfDate), _cursor.getInt(_cursorIndexOfStatus), _cursor.getString(_cursorIndexOfFw)));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
