package app.holiday;

import g.r.g_2;
import g.r.k_2;
import g.t.a.f.f_2;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Data access for the holiday table: bulk insert and delete by year.
 */
public final class HolidayDaoImpl implements HolidayMarker {
  public final g_2 database;

  public final g.r.c<Holiday> insertionAdapter;

  public final k_2 deleteByYearStatement;

  public HolidayDaoImpl(g_2 database) {
    this.database = database;
    this.insertionAdapter = new g.r.c<Holiday>(database) {
        public String b() {
          // nullif(?, 0) stores an id of 0 as NULL, so 0 means "no id chosen yet". Any other id
          // may replace an existing row with that id.
          return "INSERT OR REPLACE INTO `holiday` (`_id`,`year`,`month`,`date`,`status`,`fw`) VALUES (nullif(?, 0),?,?,?,?,?)";
        }

        public void d(f_2 statement, Holiday holiday) {
          long l = holiday.getId();
          statement.a.bindLong(1, l);
          l = holiday.getYear();
          statement.a.bindLong(2, l);
          l = holiday.getMonth();
          statement.a.bindLong(3, l);
          l = holiday.getDate();
          statement.a.bindLong(4, l);
          l = holiday.getStatus();
          statement.a.bindLong(5, l);
          if (holiday.getFw() == null) {
            statement.a.bindNull(6);
          } else {
            String str = holiday.getFw();
            statement.a.bindString(6, str);
          } 
        }
      };
    new AtomicBoolean(false);
    new AtomicBoolean(false);
    this.deleteByYearStatement = new k_2(database) {
        public String b() {
          return "DELETE FROM holiday WHERE year=?";
        }
      };
  }

  /**
   * All holidays pass through one adapter call between the same opening and closing calls that
   * single inserts use.
   */
  public void insertAll(List<? extends Holiday> holidays) {
    this.database.b();
    this.database.c();
    try {
      g.r.c<Holiday> adapter = this.insertionAdapter;
      adapter.e(holidays);
      this.database.k();
      return;
    } finally {
      this.database.g();
    } 
  }

  /**
   * Removes every holiday row for that year. The finally block resets the cached statement on both
   * success and failure.
   */
  public void deleteByYear(int year) {
    this.database.b();
    f_2 statement = this.deleteByYearStatement.a();
    statement.a.bindLong(1, year);
    this.database.c();
    try {
      statement.a();
      this.database.k();
      return;
    } finally {
      this.database.g();
      k_2 sharedStatement = this.deleteByYearStatement;
      if (statement == sharedStatement.c)
        sharedStatement.a.set(false); 
    } 
  }
}
