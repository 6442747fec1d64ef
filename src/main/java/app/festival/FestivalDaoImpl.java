package app.festival;

import g.r.c;
import g.r.g_2;
import g.t.a.f.f_2;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Writes rows of the festival table. It has no read method, so callers get nothing back from the
 * stored rows here.
 */
public final class FestivalDaoImpl implements FestivalMarker {
  public final g_2 __db;

  public final c<Festival> __insertionAdapterOfFestival;

  public FestivalDaoImpl(g_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfFestival = new c(__db) {
      @Override
      public String b() {
        // INSERT OR REPLACE makes a row with a conflicting key overwrite the stored one, so
        // inserting the same list again does not fail. The column order fixes bind indexes 1 to 13
        // in d.
        return "INSERT OR REPLACE INTO `festival` (`festivalId`,`month`,`date`,`lunar`,`name`,`shortName`,`startYear`,`endYear`,`priority`,`fw`,`desc`,`url`,`type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void d(f_2 stmt, Object item) {
        final Festival value = (Festival) item;
        if (value.getFestivalId() == null) {
          stmt.a.bindNull(1);
        } else {
          stmt.a.bindString(1, value.getFestivalId());
        }
        stmt.a.bindLong(2, value.getMonth());
        stmt.a.bindLong(3, value.getDate());
        // lunar is bound as a plain integer here and is not converted from a boolean. Whatever
        // number getLunar returns is stored as is.
        stmt.a.bindLong(4, value.getLunar());
        if (value.getName() == null) {
          stmt.a.bindNull(5);
        } else {
          stmt.a.bindString(5, value.getName());
        }
        if (value.getShortName() == null) {
          stmt.a.bindNull(6);
        } else {
          stmt.a.bindString(6, value.getShortName());
        }
        stmt.a.bindLong(7, value.getStartYear());
        stmt.a.bindLong(8, value.getEndYear());
        stmt.a.bindLong(9, value.getPriority());
        if (value.getFw() == null) {
          stmt.a.bindNull(10);
        } else {
          stmt.a.bindString(10, value.getFw());
        }
        if (value.getDesc() == null) {
          stmt.a.bindNull(11);
        } else {
          stmt.a.bindString(11, value.getDesc());
        }
        if (value.getUrl() == null) {
          stmt.a.bindNull(12);
        } else {
          stmt.a.bindString(12, value.getUrl());
        }
        stmt.a.bindLong(13, value.getType());
      }
    };
    // Allocated but not kept
    new AtomicBoolean(false);
    new AtomicBoolean(false);
    new AtomicBoolean(false);
  }

  @Override
  public void insertAll(List<? extends Festival> festivals) {
    __db.b();
    __db.c();
    try {
      // If binding or inserting any element throws, the exception leaves this method, but the
      // finally block still runs.
      __insertionAdapterOfFestival.e(festivals);
      __db.k();
    } finally {
      __db.g();
    }
  }
}
