/*
 * Writes festival rows through one INSERT OR REPLACE adapter that binds 13 Festival fields by
 * position. insertAll wraps the whole list in one transaction, so either all rows are written or,
 * if an exception is thrown, none stay.
 */
package app.festival;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class FestivalDaoImpl implements FestivalMarker {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<Festival> __insertionAdapterOfFestival;

  public FestivalDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFestival = new EntityInsertionAdapter(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes a row with a conflicting key overwrite the stored one, so
        // inserting the same list again does not fail. The column order fixes bind indexes 1 to 13
        // in bind.
        return "INSERT OR REPLACE INTO `festival` (`festivalId`,`month`,`date`,`lunar`,`name`,`shortName`,`startYear`,`endYear`,`priority`,`fw`,`desc`,`url`,`type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Object item) {
        final Festival value = (Festival) item;
        // Only the text fields can bind SQL NULL; the numeric getters bind their values directly.
        if (value.getFestivalId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFestivalId());
        }
        stmt.bindLong(2, value.getMonth());
        stmt.bindLong(3, value.getDate());
        stmt.bindLong(4, value.getLunar());
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getShortName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getShortName());
        }
        stmt.bindLong(7, value.getStartYear());
        stmt.bindLong(8, value.getEndYear());
        stmt.bindLong(9, value.getPriority());
        if (value.getFw() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFw());
        }
        if (value.getDesc() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDesc());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getUrl());
        }
        stmt.bindLong(13, value.getType());
      }
    };
    // Allocated but not kept
    new AtomicBoolean(false);
    new AtomicBoolean(false);
    new AtomicBoolean(false);
  }

  @Override
  public void insertAll(List<? extends Festival> festivals) {
    // Checks the calling thread before opening the transaction, so a call on the main thread fails
    // without touching the database.
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      // Every row is bound and run in turn on the adapter's statement. An empty list commits a
      // transaction that writes nothing.
      __insertionAdapterOfFestival.insert(festivals);
      __db.setTransactionSuccessful();
    } finally {
      // Runs on both success and failure; if the commit mark was not set, ending the transaction
      // discards every row written so far.
      __db.endTransaction();
    }
  }
}
