/*
 * Room-style data access for the habit table, with one insert path, two shared update statements
 * and two reads that rebuild Habit objects from cursor rows. Writes bind values into prepared
 * statements and run inside a database transaction, which commits only when
 * setTransactionSuccessful is reached. Reads bind a pooled RoomSQLiteQuery and walk the cursor by
 * column indexes looked up by name, then close the cursor and release the query. Every public
 * method asserts it is off the main thread before touching the database. markSynced and
 * getActiveHabits meet through the state column: marking a habit synced sets state to 1, which
 * drops it from the state=0 list.
 */
package app.habit;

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

/**
 * Holds one database, a prepared insert adapter and two reusable update statements. All of them
 * are built once in the constructor and shared by every call on this instance.
 */
public final class HabitDaoImpl implements HabitMarker {
  public final RoomDatabase database;

  /**
   * Writes a whole Habit row; within this class only insert uses it.
   */
  public final EntityInsertionAdapter<Habit> insertionAdapter;

  /**
   * Reusable UPDATE that rewrites userid on rows still owned by the fixed id in its SQL;
   * updateUserId acquires and releases it.
   */
  public final SharedSQLiteStatement assignUserStatement;

  /**
   * Reusable UPDATE that sets sync and state to 1 for one _id; markSynced acquires and releases
   * it.
   */
  public final SharedSQLiteStatement markSyncedStatement;

  public HabitDaoImpl(RoomDatabase database) {
    this.database = database;
    // The insert names 18 columns. The bind indexes in bind() follow this column order exactly, so
    // adding or moving a column means changing the SQL and every index after it.
    this.insertionAdapter = new EntityInsertionAdapter<Habit>(database) {
        public String createQuery() {
          // OR REPLACE means a new row that clashes with an existing one on a unique key makes
          // SQLite delete the old row and write this one, instead of failing.
          return "INSERT OR REPLACE INTO `habit` (`_id`,`title`,`desc`,`format`,`dtstart`,`dtend`,`rrule`,`rdate`,`exrrule`,`exrdate`,`timezone`,`remind_time`,`daily_total`,`model`,`icon_id`,`userid`,`sync`,`state`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        }

        // Nullable String fields bind SQL NULL when null. dtstart, dtend, dailyTotal, model, sync
        // and state go through bindLong, so those columns always receive a number. Example: a
        // habit with a null title and dtstart 1000 binds NULL at index 2 and 1000 at index 5.
        public void bind(SupportSQLiteStatement statement, Habit habit) {
          if (habit.get_id() == null) {
            statement.bindNull(1);
          } else {
            String str = habit.get_id();
            statement.bindString(1, str);
          } 
          if (habit.getTitle() == null) {
            statement.bindNull(2);
          } else {
            String str = habit.getTitle();
            statement.bindString(2, str);
          } 
          if (habit.getDesc() == null) {
            statement.bindNull(3);
          } else {
            String str = habit.getDesc();
            statement.bindString(3, str);
          } 
          if (habit.getFormat() == null) {
            statement.bindNull(4);
          } else {
            String str = habit.getFormat();
            statement.bindString(4, str);
          } 
          long l = habit.getDtstart();
          statement.bindLong(5, l);
          l = habit.getDtend();
          statement.bindLong(6, l);
          if (habit.getRrule() == null) {
            statement.bindNull(7);
          } else {
            String str = habit.getRrule();
            statement.bindString(7, str);
          } 
          if (habit.getRdate() == null) {
            statement.bindNull(8);
          } else {
            String str = habit.getRdate();
            statement.bindString(8, str);
          } 
          if (habit.getExrrule() == null) {
            statement.bindNull(9);
          } else {
            String str = habit.getExrrule();
            statement.bindString(9, str);
          } 
          if (habit.getExrdate() == null) {
            statement.bindNull(10);
          } else {
            String str = habit.getExrdate();
            statement.bindString(10, str);
          } 
          if (habit.getTimeZone() == null) {
            statement.bindNull(11);
          } else {
            String str = habit.getTimeZone();
            statement.bindString(11, str);
          } 
          if (habit.getRemindTime() == null) {
            statement.bindNull(12);
          } else {
            String str = habit.getRemindTime();
            statement.bindString(12, str);
          } 
          l = habit.getDailyTotal();
          statement.bindLong(13, l);
          l = habit.getModel();
          statement.bindLong(14, l);
          if (habit.getIconId() == null) {
            statement.bindNull(15);
          } else {
            String str = habit.getIconId();
            statement.bindString(15, str);
          } 
          if (habit.getUserId() == null) {
            statement.bindNull(16);
          } else {
            String str = habit.getUserId();
            statement.bindString(16, str);
          } 
          l = habit.getSync();
          statement.bindLong(17, l);
          l = habit.getState();
          statement.bindLong(18, l);
        }
      };
    new AtomicBoolean(false);
    new AtomicBoolean(false);
    this.assignUserStatement = new SharedSQLiteStatement(database) {
        public String createQuery() {
          return "UPDATE habit SET userid=? WHERE userid='unlogin000000'";
        }
      };
    this.markSyncedStatement = new SharedSQLiteStatement(database) {
        public String createQuery() {
          return "UPDATE habit SET sync=1, state=1 WHERE _id=?";
        }
      };
  }

  /**
   * Casts the BaseModel to Habit, so any other model type throws ClassCastException before the
   * database is touched. The row is written in its own transaction.
   */
  public long insert(BaseModel model) {
    Habit habit = (Habit)model;
    this.database.assertNotMainThread();
    this.database.beginTransaction();
    try {
      EntityInsertionAdapter<Habit> adapter = this.insertionAdapter;
      // The returned value is the SQLite rowid that insertAndReturnId reports for the written row.
      long l = adapter.insertAndReturnId(habit);
      // This line is reached only when the insert did not throw. Without it, endTransaction in the
      // finally block rolls the write back.
      this.database.setTransactionSuccessful();
      return l;
    } finally {
      this.database.endTransaction();
    } 
  }

  /**
   * Returns the number of rows whose _id matched and were updated, so 0 when no row has that id. A
   * null id binds NULL, and in SQL _id=NULL matches no row, so that case also returns 0.
   */
  public int markSynced(String habitId) {
    this.database.assertNotMainThread();
    // acquire hands out the shared statement, which must be released on every path. Both the catch
    // block and the normal exit below release it.
    SupportSQLiteStatement statement = this.markSyncedStatement.acquire();
    if (habitId == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, habitId);
    } 
    this.database.beginTransaction();
    int count;
    try {
      count = statement.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } catch (Throwable e) {
      this.database.endTransaction();
      this.markSyncedStatement.release(statement);
      throw e;
    } 
    // Normal exit: commit first, then hand the statement back so the next call can reuse it.
    this.database.endTransaction();
    SharedSQLiteStatement sharedStatement = this.markSyncedStatement;
    sharedStatement.release(statement);
    return count;
  }

  /**
   * Lists the given user's rows whose state is 0. Rows that markSynced has updated carry state 1
   * and are left out. The result is an empty list when nothing matches.
   */
  public List<Habit> getActiveHabits(String userId) {
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM habit WHERE userid=? AND state=0", 1);
    query.bindString(1, userId);
    this.database.assertNotMainThread();
    Cursor cursor = DBUtil.query(this.database, query, false, null);
    ArrayList<Habit> arrayList;
    try {
      // Column positions are looked up by name once, before the loop, and a lookup throws if the
      // result lacks that column.
      int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
      int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
      int descIndex = CursorUtil.getColumnIndexOrThrow(cursor, "desc");
      int formatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "format");
      int dtstartIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dtstart");
      int dtendIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dtend");
      int rruleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rrule");
      int rdateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rdate");
      int exrruleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "exrrule");
      int exrdateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "exrdate");
      int timezoneIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timezone");
      int remindTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "remind_time");
      int dailyTotalIndex = CursorUtil.getColumnIndexOrThrow(cursor, "daily_total");
      int modelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "model");
      int iconIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "icon_id");
      int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userid");
      int syncIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sync");
      int stateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "state");
      // The list is presized to the row count; a count of 0 gives an empty list, never null.
      arrayList = new ArrayList<Habit>(cursor.getCount());
      while (cursor.moveToNext()) {
        String id = cursor.getString(idIndex);
        String title = cursor.getString(titleIndex);
        String desc = cursor.getString(descIndex);
        String format = cursor.getString(formatIndex);
        long dtstart = cursor.getLong(dtstartIndex);
        long dtend = cursor.getLong(dtendIndex);
        String rrule = cursor.getString(rruleIndex);
        String rdate = cursor.getString(rdateIndex);
        String exrrule = cursor.getString(exrruleIndex);
        String exrdate = cursor.getString(exrdateIndex);
        String timezone = cursor.getString(timezoneIndex);
        String remindTime = cursor.getString(remindTimeIndex);
        int dailyTotal = cursor.getInt(dailyTotalIndex);
        int model = cursor.getInt(modelIndex);
        String iconId = cursor.getString(iconIdIndex);
        String habitUserId = cursor.getString(userIdIndex);
        int sync = cursor.getInt(syncIndex);
        int state = cursor.getInt(stateIndex);
        // The constructor arguments follow the same 18-column order as the insert statement.
        Habit habit = new Habit(id, title, desc, format, dtstart, dtend, rrule, rdate, exrrule, exrdate, timezone, remindTime, dailyTotal, model, iconId, habitUserId, sync, state);
        arrayList.add(habit);
      } 
    } finally {
      // The cursor is closed and the pooled query released even if a column lookup or read throws.
      cursor.close();
      query.release();
    } 
    return arrayList;
  }

  /**
   * Returns the row matching both the user and the id, or null when none does. A null argument
   * binds NULL, which matches no row, so the result is null. If several rows match, only the first
   * one the cursor returns is used.
   */
  public Habit getHabit(String userId, String habitId) {
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM habit WHERE userid=? AND _id=?", 2);
    if (userId == null) {
      query.bindNull(1);
    } else {
      query.bindString(1, userId);
    } 
    if (habitId == null) {
      query.bindNull(2);
    } else {
      query.bindString(2, habitId);
    } 
    this.database.assertNotMainThread();
    Cursor cursor = DBUtil.query(this.database, query, false, null);
    Habit habit;
    try {
      int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
      int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
      int descIndex = CursorUtil.getColumnIndexOrThrow(cursor, "desc");
      int formatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "format");
      int dtstartIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dtstart");
      int dtendIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dtend");
      int rruleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rrule");
      int rdateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rdate");
      int exrruleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "exrrule");
      int exrdateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "exrdate");
      int timezoneIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timezone");
      int remindTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "remind_time");
      int dailyTotalIndex = CursorUtil.getColumnIndexOrThrow(cursor, "daily_total");
      int modelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "model");
      int iconIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "icon_id");
      int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userid");
      int syncIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sync");
      int stateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "state");
      // moveToFirst returns false on an empty result, which leads to the null return below.
      if (cursor.moveToFirst()) {
        String id = cursor.getString(idIndex);
        String title = cursor.getString(titleIndex);
        String desc = cursor.getString(descIndex);
        String format = cursor.getString(formatIndex);
        long dtstart = cursor.getLong(dtstartIndex);
        long dtend = cursor.getLong(dtendIndex);
        String rrule = cursor.getString(rruleIndex);
        String rdate = cursor.getString(rdateIndex);
        String exrrule = cursor.getString(exrruleIndex);
        String exrdate = cursor.getString(exrdateIndex);
        String timezone = cursor.getString(timezoneIndex);
        String remindTime = cursor.getString(remindTimeIndex);
        int dailyTotal = cursor.getInt(dailyTotalIndex);
        int model = cursor.getInt(modelIndex);
        String iconId = cursor.getString(iconIdIndex);
        String habitUserId = cursor.getString(userIdIndex);
        int sync = cursor.getInt(syncIndex);
        int state = cursor.getInt(stateIndex);
        habit = new Habit(id, title, desc, format, dtstart, dtend, rrule, rdate, exrrule, exrdate, timezone, remindTime, dailyTotal, model, iconId, habitUserId, sync, state);
      } else {
        habit = null;
      } 
    } finally {
      cursor.close();
      query.release();
    } 
    return habit;
  }

  // Moves habits stored for the logged-out placeholder user to the given user.
  public void updateUserId(String userId) {
    // Only rows whose userid equals the fixed literal in the SQL change; other users' rows are
    // untouched. The changed-row count from executeUpdateDelete is discarded.
    this.database.assertNotMainThread();
    SupportSQLiteStatement statement = this.assignUserStatement.acquire();
    if (userId == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, userId);
    } 
    this.database.beginTransaction();
    try {
      statement.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } catch (Throwable e) {
      this.database.endTransaction();
      this.assignUserStatement.release(statement);
      throw e;
    } 
    this.database.endTransaction();
    SharedSQLiteStatement sharedStatement = this.assignUserStatement;
    sharedStatement.release(statement);
  }
}
