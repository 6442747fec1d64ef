package app.habit;

import android.database.Cursor;

import androidx.appcompat.app.AppCompatDelegateImpl;

import com.app.core.data.model.BaseModel;

import g.r.g_2;
import g.r.i_2;
import g.r.k_2;
import g.t.a.f.f_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Data access for the habit table. Both reads filter by userid, and each write uses one of the SQL
 * strings built in the constructor.
 */
public final class HabitDaoImpl implements HabitMarker {
  public final g_2 database;

  public final g.r.c<Habit> insertionAdapter;

  public final k_2 assignUserStatement;

  public final k_2 markSyncedStatement;

  public HabitDaoImpl(g_2 database) {
    this.database = database;
    // The insert names 18 columns. The bind indexes in d() follow this column order exactly, so
    // adding or moving a column means changing the SQL and every index after it.
    this.insertionAdapter = new g.r.c<Habit>(database) {
        public String b() {
          // INSERT OR REPLACE makes this an upsert: a habit whose _id already exists overwrites
          // the old row instead of failing.
          return "INSERT OR REPLACE INTO `habit` (`_id`,`title`,`desc`,`format`,`dtstart`,`dtend`,`rrule`,`rdate`,`exrrule`,`exrdate`,`timezone`,`remind_time`,`daily_total`,`model`,`icon_id`,`userid`,`sync`,`state`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        }

        // Nullable text fields bind SQL NULL rather than a string. dtstart, dtend, daily_total,
        // model, sync and state are primitives and always bind a number, so rows written here
        // never hold NULL in those columns.
        public void d(f_2 statement, Habit habit) {
          if (habit.get_id() == null) {
            statement.a.bindNull(1);
          } else {
            String str = habit.get_id();
            statement.a.bindString(1, str);
          } 
          if (habit.getTitle() == null) {
            statement.a.bindNull(2);
          } else {
            String str = habit.getTitle();
            statement.a.bindString(2, str);
          } 
          if (habit.getDesc() == null) {
            statement.a.bindNull(3);
          } else {
            String str = habit.getDesc();
            statement.a.bindString(3, str);
          } 
          if (habit.getFormat() == null) {
            statement.a.bindNull(4);
          } else {
            String str = habit.getFormat();
            statement.a.bindString(4, str);
          } 
          long l = habit.getDtstart();
          statement.a.bindLong(5, l);
          l = habit.getDtend();
          statement.a.bindLong(6, l);
          if (habit.getRrule() == null) {
            statement.a.bindNull(7);
          } else {
            String str = habit.getRrule();
            statement.a.bindString(7, str);
          } 
          if (habit.getRdate() == null) {
            statement.a.bindNull(8);
          } else {
            String str = habit.getRdate();
            statement.a.bindString(8, str);
          } 
          if (habit.getExrrule() == null) {
            statement.a.bindNull(9);
          } else {
            String str = habit.getExrrule();
            statement.a.bindString(9, str);
          } 
          if (habit.getExrdate() == null) {
            statement.a.bindNull(10);
          } else {
            String str = habit.getExrdate();
            statement.a.bindString(10, str);
          } 
          if (habit.getTimeZone() == null) {
            statement.a.bindNull(11);
          } else {
            String str = habit.getTimeZone();
            statement.a.bindString(11, str);
          } 
          if (habit.getRemindTime() == null) {
            statement.a.bindNull(12);
          } else {
            String str = habit.getRemindTime();
            statement.a.bindString(12, str);
          } 
          l = habit.getDailyTotal();
          statement.a.bindLong(13, l);
          l = habit.getModel();
          statement.a.bindLong(14, l);
          if (habit.getIconId() == null) {
            statement.a.bindNull(15);
          } else {
            String str = habit.getIconId();
            statement.a.bindString(15, str);
          } 
          if (habit.getUserId() == null) {
            statement.a.bindNull(16);
          } else {
            String str = habit.getUserId();
            statement.a.bindString(16, str);
          } 
          l = habit.getSync();
          statement.a.bindLong(17, l);
          l = habit.getState();
          statement.a.bindLong(18, l);
        }
      };
    new AtomicBoolean(false);
    new AtomicBoolean(false);
    this.assignUserStatement = new k_2(database) {
        public String b() {
          // Only rows still owned by the literal placeholder id are reassigned. Rows that already
          // belong to a real user are left alone, so running this twice changes nothing the second
          // time.
          return "UPDATE habit SET userid=? WHERE userid='unlogin000000'";
        }
      };
    this.markSyncedStatement = new k_2(database) {
        public String b() {
          // Sets both sync and state to 1 on one row. Because getActiveHabits selects only
          // state=0, a habit marked here drops out of that list.
          return "UPDATE habit SET sync=1, state=1 WHERE _id=?";
        }
      };
  }

  /**
   * The model is cast to Habit first, so any other BaseModel subtype throws ClassCastException
   * before the database is touched.
   */
  public long insert(BaseModel model) {
    Habit habit = (Habit)model;
    this.database.b();
    this.database.c();
    try {
      g.r.c<Habit> adapter = this.insertionAdapter;
      long l = adapter.f(habit);
      this.database.k();
      return l;
    } finally {
      this.database.g();
    } 
  }

  /**
   * Returns the number of rows changed, which is 0 when no row has that id. A null id binds NULL,
   * and _id=NULL never matches in SQL, so null always yields 0.
   */
  public int markSynced(String habitId) {
    this.database.b();
    f_2 statement = this.markSyncedStatement.a();
    if (habitId == null) {
      statement.a.bindNull(1);
    } else {
      statement.a.bindString(1, habitId);
    } 
    this.database.c();
    int count;
    try {
      count = statement.a();
      this.database.k();
    } catch (Throwable e) {
      this.database.g();
      this.markSyncedStatement.c(statement);
      throw e;
    } 
    this.database.g();
    k_2 sharedStatement = this.markSyncedStatement;
    // The flag is cleared only when the statement used here is the very object cached in the
    // shared holder, compared by reference.
    if (statement == sharedStatement.c)
      sharedStatement.a.set(false); 
    return count;
  }

  /**
   * Returns this user's habits with state=0. The list is empty, never null, when none match.
   */
  public List<Habit> getActiveHabits(String userId) {
    i_2 query = i_2.c("SELECT * FROM habit WHERE userid=? AND state=0", 1);
    query.r(1, userId);
    this.database.b();
    Cursor cursor = g.r.m.b_2.a(this.database, query, false, null);
    ArrayList<Habit> arrayList;
    try {
      // Indexes are looked up by column name once, so the loop does not depend on the column order
      // of SELECT *.
      int idIndex = AppCompatDelegateImpl.h_2.C(cursor, "_id");
      int titleIndex = AppCompatDelegateImpl.h_2.C(cursor, "title");
      int descIndex = AppCompatDelegateImpl.h_2.C(cursor, "desc");
      int formatIndex = AppCompatDelegateImpl.h_2.C(cursor, "format");
      int dtstartIndex = AppCompatDelegateImpl.h_2.C(cursor, "dtstart");
      int dtendIndex = AppCompatDelegateImpl.h_2.C(cursor, "dtend");
      int rruleIndex = AppCompatDelegateImpl.h_2.C(cursor, "rrule");
      int rdateIndex = AppCompatDelegateImpl.h_2.C(cursor, "rdate");
      int exrruleIndex = AppCompatDelegateImpl.h_2.C(cursor, "exrrule");
      int exrdateIndex = AppCompatDelegateImpl.h_2.C(cursor, "exrdate");
      int timezoneIndex = AppCompatDelegateImpl.h_2.C(cursor, "timezone");
      int remindTimeIndex = AppCompatDelegateImpl.h_2.C(cursor, "remind_time");
      int dailyTotalIndex = AppCompatDelegateImpl.h_2.C(cursor, "daily_total");
      int modelIndex = AppCompatDelegateImpl.h_2.C(cursor, "model");
      int iconIdIndex = AppCompatDelegateImpl.h_2.C(cursor, "icon_id");
      int userIdIndex = AppCompatDelegateImpl.h_2.C(cursor, "userid");
      int syncIndex = AppCompatDelegateImpl.h_2.C(cursor, "sync");
      int stateIndex = AppCompatDelegateImpl.h_2.C(cursor, "state");
      // Sized to the row count so the list does not grow while filling.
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
        Habit habit = new Habit(id, title, desc, format, dtstart, dtend, rrule, rdate, exrrule, exrdate, timezone, remindTime, dailyTotal, model, iconId, habitUserId, sync, state);
        arrayList.add(habit);
      } 
    } finally {
      // The cursor is closed and the query released even when reading a row throws.
      cursor.close();
      query.u();
    } 
    return arrayList;
  }

  /**
   * Returns the first matching habit, or null when there is none. A null userId or habitId binds
   * NULL, which never equals anything in SQL, so the result is then null.
   */
  public Habit getHabit(String userId, String habitId) {
    i_2 query = i_2.c("SELECT * FROM habit WHERE userid=? AND _id=?", 2);
    if (userId == null) {
      query.p(1);
    } else {
      query.r(1, userId);
    } 
    if (habitId == null) {
      query.p(2);
    } else {
      query.r(2, habitId);
    } 
    this.database.b();
    Cursor cursor = g.r.m.b_2.a(this.database, query, false, null);
    Habit habit;
    try {
      int idIndex = AppCompatDelegateImpl.h_2.C(cursor, "_id");
      int titleIndex = AppCompatDelegateImpl.h_2.C(cursor, "title");
      int descIndex = AppCompatDelegateImpl.h_2.C(cursor, "desc");
      int formatIndex = AppCompatDelegateImpl.h_2.C(cursor, "format");
      int dtstartIndex = AppCompatDelegateImpl.h_2.C(cursor, "dtstart");
      int dtendIndex = AppCompatDelegateImpl.h_2.C(cursor, "dtend");
      int rruleIndex = AppCompatDelegateImpl.h_2.C(cursor, "rrule");
      int rdateIndex = AppCompatDelegateImpl.h_2.C(cursor, "rdate");
      int exrruleIndex = AppCompatDelegateImpl.h_2.C(cursor, "exrrule");
      int exrdateIndex = AppCompatDelegateImpl.h_2.C(cursor, "exrdate");
      int timezoneIndex = AppCompatDelegateImpl.h_2.C(cursor, "timezone");
      int remindTimeIndex = AppCompatDelegateImpl.h_2.C(cursor, "remind_time");
      int dailyTotalIndex = AppCompatDelegateImpl.h_2.C(cursor, "daily_total");
      int modelIndex = AppCompatDelegateImpl.h_2.C(cursor, "model");
      int iconIdIndex = AppCompatDelegateImpl.h_2.C(cursor, "icon_id");
      int userIdIndex = AppCompatDelegateImpl.h_2.C(cursor, "userid");
      int syncIndex = AppCompatDelegateImpl.h_2.C(cursor, "sync");
      int stateIndex = AppCompatDelegateImpl.h_2.C(cursor, "state");
      // Only the first row is read; any further rows with the same ids are ignored.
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
      query.u();
    } 
    return habit;
  }

  // Moves habits stored for the logged-out placeholder user to the given user.
  public void updateUserId(String userId) {
    // A null userId binds NULL, so the placeholder rows would end up with no owner. The count of
    // changed rows is discarded.
    this.database.b();
    f_2 statement = this.assignUserStatement.a();
    if (userId == null) {
      statement.a.bindNull(1);
    } else {
      statement.a.bindString(1, userId);
    } 
    this.database.c();
    try {
      statement.a();
      this.database.k();
    } catch (Throwable e) {
      this.database.g();
      this.assignUserStatement.c(statement);
      throw e;
    } 
    this.database.g();
    k_2 sharedStatement = this.assignUserStatement;
    if (statement == sharedStatement.c)
      sharedStatement.a.set(false); 
  }
}
