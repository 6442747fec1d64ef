/*
 * Defines a SQLite schema of thirteen tables and uses Room's open-helper hooks to create, drop,
 * validate and empty them, and also hands out one lazily built DAO object per data area.
 * createOpenHelper wraps an anonymous RoomOpenHelper.Delegate, and Room calls its methods when the
 * database file is created, opened, migrated or checked. onOpen stores the connection and starts
 * the invalidation tracker, whose table list from createInvalidationTracker names the same
 * thirteen tables that createAllTables, dropAllTables and clearAllTables touch. All DAO getters
 * lock on the same instance and cache their result in a volatile field, so every caller after the
 * first gets the same object.
 */
package com.zalnevan.dotdrip.repository.internal;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.agenda.db.AgendaDaoImpl;
import app.agenda.db.AgendaSource;
import app.birthday.BirthdayDaoImpl;
import app.birthday.BirthdayMarker;
import app.cache.image.ImageDaoImpl;
import app.cache.image.ImageSource;
import app.cache.instances.EventSource;
import app.cache.instances.InstanceDaoImpl;
import app.cache.pomodoro.PomodoroDaoImpl;
import app.cache.pomodoro.PomodoroModel;
import app.cache.record.RecordDaoImpl;
import app.cache.record.RecordModel;
import app.cache.reminder.ReminderDaoImpl;
import app.cache.reminder.ReminderModel;
import app.cache.serversync.ServerSyncDaoImpl;
import app.cache.serversync.ServerSyncModel;
import app.festival.FestivalDaoImpl;
import app.festival.FestivalMarker;
import app.habit.HabitDaoImpl;
import app.habit.HabitMarker;
import app.holiday.HolidayDaoImpl;
import app.holiday.HolidayMarker;
import app.notes.data.dao.DirDaoImpl;
import app.notes.data.dao.NoteCallback;
import app.notes.data.dao.NoteDaoImpl;
import app.notes.data.dao.NoteSource;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Implements the abstract hooks of AppDatabase. The inherited mCallbacks, mDatabase and
 * transaction helpers are used below without being declared here.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Each ...DaoCache field starts as null and is set once by its getter. volatile lets the
   * getter's unlocked null check safely see an object that another thread built inside the
   * synchronized block.
   */
  public volatile FestivalMarker festivalDaoCache;

  public volatile HolidayMarker holidayDaoCache;

  public volatile AgendaSource agendaDaoCache;

  public volatile ReminderModel reminderDaoCache;

  public volatile BirthdayMarker birthdayDaoCache;

  public volatile HabitMarker habitDaoCache;

  public volatile ImageSource imageDaoCache;

  public volatile NoteSource noteDaoCache;

  /**
   * Declared as NoteCallback, but getNoteDirDao fills this field with a DirDaoImpl.
   */
  public volatile NoteCallback noteDirDaoCache;

  public volatile PomodoroModel pomodoroDaoCache;

  public volatile RecordModel recordDaoCache;

  /**
   * Declared as EventSource, but getInstanceDao fills this field with an InstanceDaoImpl.
   */
  public volatile EventSource instanceDaoCache;

  public volatile ServerSyncModel serverSyncDaoCache;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
    // The Delegate is built with version 1. The two hash strings passed after the delegate are
    // what RoomOpenHelper compares with the value stored in room_master_table when it opens an
    // existing file. The first string must equal the one inserted by createAllTables, or opening
    // the database fails.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase _db) {
        // IF NOT EXISTS makes every statement here harmless on a file where the table is already
        // present. festival uses a caller-supplied TEXT key, so inserts must provide festivalId
        // themselves.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `festival` (`festivalId` TEXT NOT NULL, `month` INTEGER NOT NULL, `date` INTEGER NOT NULL, `lunar` INTEGER NOT NULL, `name` TEXT, `shortName` TEXT, `startYear` INTEGER NOT NULL, `endYear` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `fw` TEXT, `desc` TEXT, `url` TEXT, `type` INTEGER NOT NULL, PRIMARY KEY(`festivalId`))");
        // holiday, instances, reminders and server_sync use INTEGER PRIMARY KEY AUTOINCREMENT, so
        // SQLite assigns their _id. The other nine tables have TEXT keys that the caller must
        // supply.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `holiday` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `year` INTEGER NOT NULL, `month` INTEGER NOT NULL, `date` INTEGER NOT NULL, `status` INTEGER NOT NULL, `fw` TEXT)");
        // Column names such as desc are back-quoted because DESC is an SQL keyword. Every NOT NULL
        // here must match a notNull true entry for the same column in onValidateSchema, or
        // validation rejects the file.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `agendas` (`_id` TEXT NOT NULL, `title` TEXT, `desc` TEXT, `format` TEXT NOT NULL, `dtstart` INTEGER NOT NULL, `dtend` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `all_day` INTEGER NOT NULL, `rrule` TEXT, `rdate` TEXT, `exrrule` TEXT, `exrdate` TEXT, `timezone` TEXT, `lunar` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `has_image` INTEGER NOT NULL, `has_alarm` INTEGER NOT NULL, `alarm_open` INTEGER NOT NULL, `tags` TEXT, `color` TEXT, `userid` TEXT, `sync` INTEGER NOT NULL, `state` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
        // Unlike agendas, habit declares title as NOT NULL. The validation map mirrors that
        // difference.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `habit` (`_id` TEXT NOT NULL, `title` TEXT NOT NULL, `desc` TEXT, `format` TEXT NOT NULL, `dtstart` INTEGER NOT NULL, `dtend` INTEGER NOT NULL, `rrule` TEXT, `rdate` TEXT, `exrrule` TEXT, `exrdate` TEXT, `timezone` TEXT, `remind_time` TEXT, `daily_total` INTEGER NOT NULL, `model` INTEGER NOT NULL, `icon_id` TEXT, `userid` TEXT, `sync` INTEGER NOT NULL, `state` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `birthdays` (`_id` TEXT NOT NULL, `name` TEXT, `desc` TEXT, `icon` TEXT, `gender` INTEGER NOT NULL, `birth` INTEGER NOT NULL, `ignore_year` INTEGER NOT NULL, `rdate` TEXT, `exrdate` TEXT, `timezone` TEXT, `phone` TEXT, `remind_type` INTEGER NOT NULL, `relation` TEXT, `lunar` INTEGER NOT NULL, `alarm_open` INTEGER NOT NULL, `userid` TEXT, `sync` INTEGER NOT NULL, `state` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
        // instances declares userid as NOT NULL, while the other tables that have a userid column
        // leave it nullable.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `instances` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userid` TEXT NOT NULL, `event_id` TEXT NOT NULL, `event_type` INTEGER NOT NULL, `begin_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, `begin_day` INTEGER NOT NULL, `end_day` INTEGER NOT NULL, `alert_enable` INTEGER NOT NULL, `org_alert_time` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `reminders` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `event_id` TEXT NOT NULL, `event_type` INTEGER NOT NULL, `minutes` INTEGER NOT NULL, `method` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `images` (`_id` TEXT NOT NULL, `loc_url` TEXT, `net_url` TEXT, `userid` TEXT, `sync` INTEGER NOT NULL, `state` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
        // records has no state column, unlike most tables that carry sync. pomodoros also lacks
        // one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `records` (`_id` TEXT NOT NULL, `event_id` TEXT NOT NULL, `event_type` INTEGER NOT NULL, `event_time` INTEGER NOT NULL, `complete_time` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, `count` INTEGER NOT NULL, `total` INTEGER NOT NULL, `userid` TEXT, `sync` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
        // server_sync names its owner column user_id rather than userid, and its model column is
        // TEXT, whereas habit's model column is INTEGER.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `server_sync` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` TEXT NOT NULL, `model` TEXT NOT NULL, `update_time` INTEGER NOT NULL)");
        // order is back-quoted because ORDER is a reserved SQL word. Queries against notes_dirs
        // must quote it the same way.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `notes_dirs` (`_id` TEXT NOT NULL, `name` TEXT NOT NULL, `parent_id` TEXT, `order` INTEGER NOT NULL, `userid` TEXT, `sync` INTEGER NOT NULL, `state` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `notes` (`_id` TEXT NOT NULL, `title` TEXT, `content` TEXT, `format` TEXT NOT NULL, `has_image` INTEGER NOT NULL, `create_time` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, `password` TEXT, `top` INTEGER NOT NULL, `dir_id` TEXT, `tags` TEXT, `color` TEXT, `userid` TEXT, `sync` INTEGER NOT NULL, `state` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pomodoros` (`_id` TEXT NOT NULL, `start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, `title` TEXT, `task_id` TEXT NOT NULL, `task_type` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `userid` TEXT, `sync` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
        // room_master_table is Room's own bookkeeping table. It is not created by the delegate's
        // other methods, dropped by dropAllTables, emptied by clearAllTables or tracked for
        // invalidation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps exactly one row. Rerunning createAllTables
        // therefore overwrites the stored hash instead of adding a second row. Any change to a
        // CREATE statement above needs a matching change to this hash and to the constructor
        // arguments.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '55c2d891d93f3b06303a0371ac160879')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase _db) {
        // The DROP list names the same thirteen tables as createAllTables. Every foreign-key set
        // built in onValidateSchema is empty, so the order of the drops does not matter.
        _db.execSQL("DROP TABLE IF EXISTS `festival`");
        _db.execSQL("DROP TABLE IF EXISTS `holiday`");
        _db.execSQL("DROP TABLE IF EXISTS `agendas`");
        _db.execSQL("DROP TABLE IF EXISTS `habit`");
        _db.execSQL("DROP TABLE IF EXISTS `birthdays`");
        _db.execSQL("DROP TABLE IF EXISTS `instances`");
        _db.execSQL("DROP TABLE IF EXISTS `reminders`");
        _db.execSQL("DROP TABLE IF EXISTS `images`");
        _db.execSQL("DROP TABLE IF EXISTS `records`");
        _db.execSQL("DROP TABLE IF EXISTS `server_sync`");
        _db.execSQL("DROP TABLE IF EXISTS `notes_dirs`");
        _db.execSQL("DROP TABLE IF EXISTS `notes`");
        _db.execSQL("DROP TABLE IF EXISTS `pomodoros`");
        // Registered callbacks hear about the destructive migration only after all tables are
        // gone. Each callback sees an empty file and can no longer read the old rows.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(final SupportSQLiteDatabase _db) {
        // RoomOpenHelper calls this after createAllTables has run on a new file. This is where
        // callbacks receive the freshly built, still empty tables.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase _db) {
        // The connection is stored before the tracker is set up, so code that reaches the database
        // through the base class during the callbacks below finds it set.
        mDatabase = _db;
        // Sets up change tracking on this connection before user callbacks run. Writes those
        // callbacks make are then seen by observers of the thirteen tables named in
        // createInvalidationTracker.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase _db) {
        // Runs before any migration steps, so Room removes its FTS sync triggers from the old
        // schema before the schema is changed.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase _db) {
      }

      // Compares the expected schema of every table with the one found in the database.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
        // Each TableInfo.Column takes the column name, its SQL type affinity, whether it is NOT
        // NULL, its position in the primary key (1 for the key column, 0 for the rest), a default
        // value (null here) and a final argument that Room uses internally. The map's initial
        // capacity equals the column count, 13 for festival.
        final HashMap<String, TableInfo.Column> _columnsFestival = new HashMap<String, TableInfo.Column>(13);
        // festivalId is the only primary-key column, so it alone gets position 1. A composite key
        // would number its columns 1, 2 and so on.
        _columnsFestival.put("festivalId", new TableInfo.Column("festivalId", "TEXT", true, 1, null, 1));
        _columnsFestival.put("month", new TableInfo.Column("month", "INTEGER", true, 0, null, 1));
        _columnsFestival.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, 1));
        _columnsFestival.put("lunar", new TableInfo.Column("lunar", "INTEGER", true, 0, null, 1));
        _columnsFestival.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsFestival.put("shortName", new TableInfo.Column("shortName", "TEXT", false, 0, null, 1));
        _columnsFestival.put("startYear", new TableInfo.Column("startYear", "INTEGER", true, 0, null, 1));
        _columnsFestival.put("endYear", new TableInfo.Column("endYear", "INTEGER", true, 0, null, 1));
        _columnsFestival.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0, null, 1));
        _columnsFestival.put("fw", new TableInfo.Column("fw", "TEXT", false, 0, null, 1));
        _columnsFestival.put("desc", new TableInfo.Column("desc", "TEXT", false, 0, null, 1));
        _columnsFestival.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
        _columnsFestival.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        // Empty sets declare that festival has no foreign keys and no indices. The same holds for
        // every table below.
        final HashSet<TableInfo.ForeignKey> _foreignKeysFestival = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFestival = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFestival = new TableInfo("festival", _columnsFestival, _foreignKeysFestival, _indicesFestival);
        // TableInfo.read inspects the table as it actually exists in the open file. If the table
        // is missing, the result holds no columns and the comparison below fails.
        final TableInfo _existingFestival = TableInfo.read(_db, "festival");
        // A mismatch returns at once, so later tables are not checked and only the first bad table
        // is reported. For example, if festival lacked its url column, the message would start
        // with festival followed by its entity class name, then list the expected and the found
        // structure.
        if (! _infoFestival.equals(_existingFestival)) {
          return new RoomOpenHelper.ValidationResult(false, "festival(com.zalnevan.dotdrip.repository.internal.tables.festival.Festival).\n"
                  + " Expected:\n" + _infoFestival + "\n"
                  + " Found:\n" + _existingFestival);
        }
        // holiday's _id is expected to be INTEGER and NOT NULL with key position 1, which matches
        // the INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL declaration in createAllTables.
        final HashMap<String, TableInfo.Column> _columnsHoliday = new HashMap<String, TableInfo.Column>(6);
        _columnsHoliday.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsHoliday.put("year", new TableInfo.Column("year", "INTEGER", true, 0, null, 1));
        _columnsHoliday.put("month", new TableInfo.Column("month", "INTEGER", true, 0, null, 1));
        _columnsHoliday.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, 1));
        _columnsHoliday.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        _columnsHoliday.put("fw", new TableInfo.Column("fw", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHoliday = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHoliday = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHoliday = new TableInfo("holiday", _columnsHoliday, _foreignKeysHoliday, _indicesHoliday);
        final TableInfo _existingHoliday = TableInfo.read(_db, "holiday");
        if (! _infoHoliday.equals(_existingHoliday)) {
          return new RoomOpenHelper.ValidationResult(false, "holiday(com.zalnevan.dotdrip.repository.internal.tables.holiday.Holiday).\n"
                  + " Expected:\n" + _infoHoliday + "\n"
                  + " Found:\n" + _existingHoliday);
        }
        // agendas has 23 columns, the largest map. Its nullable TEXT columns such as rrule and
        // exrdate must stay nullable here and in the CREATE statement together.
        final HashMap<String, TableInfo.Column> _columnsAgendas = new HashMap<String, TableInfo.Column>(23);
        _columnsAgendas.put("_id", new TableInfo.Column("_id", "TEXT", true, 1, null, 1));
        _columnsAgendas.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsAgendas.put("desc", new TableInfo.Column("desc", "TEXT", false, 0, null, 1));
        _columnsAgendas.put("format", new TableInfo.Column("format", "TEXT", true, 0, null, 1));
        _columnsAgendas.put("dtstart", new TableInfo.Column("dtstart", "INTEGER", true, 0, null, 1));
        _columnsAgendas.put("dtend", new TableInfo.Column("dtend", "INTEGER", true, 0, null, 1));
        _columnsAgendas.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
        _columnsAgendas.put("all_day", new TableInfo.Column("all_day", "INTEGER", true, 0, null, 1));
        _columnsAgendas.put("rrule", new TableInfo.Column("rrule", "TEXT", false, 0, null, 1));
        _columnsAgendas.put("rdate", new TableInfo.Column("rdate", "TEXT", false, 0, null, 1));
        _columnsAgendas.put("exrrule", new TableInfo.Column("exrrule", "TEXT", false, 0, null, 1));
        _columnsAgendas.put("exrdate", new TableInfo.Column("exrdate", "TEXT", false, 0, null, 1));
        _columnsAgendas.put("timezone", new TableInfo.Column("timezone", "TEXT", false, 0, null, 1));
        _columnsAgendas.put("lunar", new TableInfo.Column("lunar", "INTEGER", true, 0, null, 1));
        _columnsAgendas.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0, null, 1));
        _columnsAgendas.put("has_image", new TableInfo.Column("has_image", "INTEGER", true, 0, null, 1));
        _columnsAgendas.put("has_alarm", new TableInfo.Column("has_alarm", "INTEGER", true, 0, null, 1));
        _columnsAgendas.put("alarm_open", new TableInfo.Column("alarm_open", "INTEGER", true, 0, null, 1));
        _columnsAgendas.put("tags", new TableInfo.Column("tags", "TEXT", false, 0, null, 1));
        _columnsAgendas.put("color", new TableInfo.Column("color", "TEXT", false, 0, null, 1));
        _columnsAgendas.put("userid", new TableInfo.Column("userid", "TEXT", false, 0, null, 1));
        _columnsAgendas.put("sync", new TableInfo.Column("sync", "INTEGER", true, 0, null, 1));
        _columnsAgendas.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAgendas = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAgendas = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAgendas = new TableInfo("agendas", _columnsAgendas, _foreignKeysAgendas, _indicesAgendas);
        final TableInfo _existingAgendas = TableInfo.read(_db, "agendas");
        if (! _infoAgendas.equals(_existingAgendas)) {
          return new RoomOpenHelper.ValidationResult(false, "agendas(com.zalnevan.dotdrip.repository.internal.tables.agenda.Agenda).\n"
                  + " Expected:\n" + _infoAgendas + "\n"
                  + " Found:\n" + _existingAgendas);
        }
        // habit has 18 columns, and title is expected as notNull true, which matches its NOT NULL
        // declaration.
        final HashMap<String, TableInfo.Column> _columnsHabit = new HashMap<String, TableInfo.Column>(18);
        _columnsHabit.put("_id", new TableInfo.Column("_id", "TEXT", true, 1, null, 1));
        _columnsHabit.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsHabit.put("desc", new TableInfo.Column("desc", "TEXT", false, 0, null, 1));
        _columnsHabit.put("format", new TableInfo.Column("format", "TEXT", true, 0, null, 1));
        _columnsHabit.put("dtstart", new TableInfo.Column("dtstart", "INTEGER", true, 0, null, 1));
        _columnsHabit.put("dtend", new TableInfo.Column("dtend", "INTEGER", true, 0, null, 1));
        _columnsHabit.put("rrule", new TableInfo.Column("rrule", "TEXT", false, 0, null, 1));
        _columnsHabit.put("rdate", new TableInfo.Column("rdate", "TEXT", false, 0, null, 1));
        _columnsHabit.put("exrrule", new TableInfo.Column("exrrule", "TEXT", false, 0, null, 1));
        _columnsHabit.put("exrdate", new TableInfo.Column("exrdate", "TEXT", false, 0, null, 1));
        _columnsHabit.put("timezone", new TableInfo.Column("timezone", "TEXT", false, 0, null, 1));
        _columnsHabit.put("remind_time", new TableInfo.Column("remind_time", "TEXT", false, 0, null, 1));
        _columnsHabit.put("daily_total", new TableInfo.Column("daily_total", "INTEGER", true, 0, null, 1));
        _columnsHabit.put("model", new TableInfo.Column("model", "INTEGER", true, 0, null, 1));
        _columnsHabit.put("icon_id", new TableInfo.Column("icon_id", "TEXT", false, 0, null, 1));
        _columnsHabit.put("userid", new TableInfo.Column("userid", "TEXT", false, 0, null, 1));
        _columnsHabit.put("sync", new TableInfo.Column("sync", "INTEGER", true, 0, null, 1));
        _columnsHabit.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHabit = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHabit = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHabit = new TableInfo("habit", _columnsHabit, _foreignKeysHabit, _indicesHabit);
        final TableInfo _existingHabit = TableInfo.read(_db, "habit");
        if (! _infoHabit.equals(_existingHabit)) {
          return new RoomOpenHelper.ValidationResult(false, "habit(com.zalnevan.dotdrip.repository.internal.tables.habit.Habit).\n"
                  + " Expected:\n" + _infoHabit + "\n"
                  + " Found:\n" + _existingHabit);
        }
        // birthdays has 18 columns. birth and ignore_year are INTEGER NOT NULL, while rdate and
        // exrdate are nullable TEXT.
        final HashMap<String, TableInfo.Column> _columnsBirthdays = new HashMap<String, TableInfo.Column>(18);
        _columnsBirthdays.put("_id", new TableInfo.Column("_id", "TEXT", true, 1, null, 1));
        _columnsBirthdays.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsBirthdays.put("desc", new TableInfo.Column("desc", "TEXT", false, 0, null, 1));
        _columnsBirthdays.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, 1));
        _columnsBirthdays.put("gender", new TableInfo.Column("gender", "INTEGER", true, 0, null, 1));
        _columnsBirthdays.put("birth", new TableInfo.Column("birth", "INTEGER", true, 0, null, 1));
        _columnsBirthdays.put("ignore_year", new TableInfo.Column("ignore_year", "INTEGER", true, 0, null, 1));
        _columnsBirthdays.put("rdate", new TableInfo.Column("rdate", "TEXT", false, 0, null, 1));
        _columnsBirthdays.put("exrdate", new TableInfo.Column("exrdate", "TEXT", false, 0, null, 1));
        _columnsBirthdays.put("timezone", new TableInfo.Column("timezone", "TEXT", false, 0, null, 1));
        _columnsBirthdays.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, 1));
        _columnsBirthdays.put("remind_type", new TableInfo.Column("remind_type", "INTEGER", true, 0, null, 1));
        _columnsBirthdays.put("relation", new TableInfo.Column("relation", "TEXT", false, 0, null, 1));
        _columnsBirthdays.put("lunar", new TableInfo.Column("lunar", "INTEGER", true, 0, null, 1));
        _columnsBirthdays.put("alarm_open", new TableInfo.Column("alarm_open", "INTEGER", true, 0, null, 1));
        _columnsBirthdays.put("userid", new TableInfo.Column("userid", "TEXT", false, 0, null, 1));
        _columnsBirthdays.put("sync", new TableInfo.Column("sync", "INTEGER", true, 0, null, 1));
        _columnsBirthdays.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBirthdays = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBirthdays = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBirthdays = new TableInfo("birthdays", _columnsBirthdays, _foreignKeysBirthdays, _indicesBirthdays);
        final TableInfo _existingBirthdays = TableInfo.read(_db, "birthdays");
        if (! _infoBirthdays.equals(_existingBirthdays)) {
          return new RoomOpenHelper.ValidationResult(false, "birthdays(com.zalnevan.dotdrip.repository.internal.tables.birthday.Birthday).\n"
                  + " Expected:\n" + _infoBirthdays + "\n"
                  + " Found:\n" + _existingBirthdays);
        }
        // instances has 10 columns. Every column is expected as NOT NULL, including userid.
        final HashMap<String, TableInfo.Column> _columnsInstances = new HashMap<String, TableInfo.Column>(10);
        _columnsInstances.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsInstances.put("userid", new TableInfo.Column("userid", "TEXT", true, 0, null, 1));
        _columnsInstances.put("event_id", new TableInfo.Column("event_id", "TEXT", true, 0, null, 1));
        _columnsInstances.put("event_type", new TableInfo.Column("event_type", "INTEGER", true, 0, null, 1));
        _columnsInstances.put("begin_time", new TableInfo.Column("begin_time", "INTEGER", true, 0, null, 1));
        _columnsInstances.put("end_time", new TableInfo.Column("end_time", "INTEGER", true, 0, null, 1));
        _columnsInstances.put("begin_day", new TableInfo.Column("begin_day", "INTEGER", true, 0, null, 1));
        _columnsInstances.put("end_day", new TableInfo.Column("end_day", "INTEGER", true, 0, null, 1));
        _columnsInstances.put("alert_enable", new TableInfo.Column("alert_enable", "INTEGER", true, 0, null, 1));
        _columnsInstances.put("org_alert_time", new TableInfo.Column("org_alert_time", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInstances = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInstances = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInstances = new TableInfo("instances", _columnsInstances, _foreignKeysInstances, _indicesInstances);
        final TableInfo _existingInstances = TableInfo.read(_db, "instances");
        if (! _infoInstances.equals(_existingInstances)) {
          return new RoomOpenHelper.ValidationResult(false, "instances(com.zalnevan.dotdrip.repository.internal.tables.instances.Instances).\n"
                  + " Expected:\n" + _infoInstances + "\n"
                  + " Found:\n" + _existingInstances);
        }
        // reminders has 5 columns, all NOT NULL, with an auto-assigned INTEGER key.
        final HashMap<String, TableInfo.Column> _columnsReminders = new HashMap<String, TableInfo.Column>(5);
        _columnsReminders.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsReminders.put("event_id", new TableInfo.Column("event_id", "TEXT", true, 0, null, 1));
        _columnsReminders.put("event_type", new TableInfo.Column("event_type", "INTEGER", true, 0, null, 1));
        _columnsReminders.put("minutes", new TableInfo.Column("minutes", "INTEGER", true, 0, null, 1));
        _columnsReminders.put("method", new TableInfo.Column("method", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReminders = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReminders = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReminders = new TableInfo("reminders", _columnsReminders, _foreignKeysReminders, _indicesReminders);
        final TableInfo _existingReminders = TableInfo.read(_db, "reminders");
        if (! _infoReminders.equals(_existingReminders)) {
          return new RoomOpenHelper.ValidationResult(false, "reminders(com.zalnevan.dotdrip.repository.internal.tables.reminder.Reminder).\n"
                  + " Expected:\n" + _infoReminders + "\n"
                  + " Found:\n" + _existingReminders);
        }
        // images has 6 columns. loc_url, net_url and userid are nullable, while sync and state are
        // required.
        final HashMap<String, TableInfo.Column> _columnsImages = new HashMap<String, TableInfo.Column>(6);
        _columnsImages.put("_id", new TableInfo.Column("_id", "TEXT", true, 1, null, 1));
        _columnsImages.put("loc_url", new TableInfo.Column("loc_url", "TEXT", false, 0, null, 1));
        _columnsImages.put("net_url", new TableInfo.Column("net_url", "TEXT", false, 0, null, 1));
        _columnsImages.put("userid", new TableInfo.Column("userid", "TEXT", false, 0, null, 1));
        _columnsImages.put("sync", new TableInfo.Column("sync", "INTEGER", true, 0, null, 1));
        _columnsImages.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImages = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImages = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoImages = new TableInfo("images", _columnsImages, _foreignKeysImages, _indicesImages);
        final TableInfo _existingImages = TableInfo.read(_db, "images");
        if (! _infoImages.equals(_existingImages)) {
          return new RoomOpenHelper.ValidationResult(false, "images(com.zalnevan.dotdrip.repository.internal.tables.images.ImagePov).\n"
                  + " Expected:\n" + _infoImages + "\n"
                  + " Found:\n" + _existingImages);
        }
        // records has 10 columns and no state column. Adding one would require changing the CREATE
        // statement, this map and the identity hash together.
        final HashMap<String, TableInfo.Column> _columnsRecords = new HashMap<String, TableInfo.Column>(10);
        _columnsRecords.put("_id", new TableInfo.Column("_id", "TEXT", true, 1, null, 1));
        _columnsRecords.put("event_id", new TableInfo.Column("event_id", "TEXT", true, 0, null, 1));
        _columnsRecords.put("event_type", new TableInfo.Column("event_type", "INTEGER", true, 0, null, 1));
        _columnsRecords.put("event_time", new TableInfo.Column("event_time", "INTEGER", true, 0, null, 1));
        _columnsRecords.put("complete_time", new TableInfo.Column("complete_time", "INTEGER", true, 0, null, 1));
        _columnsRecords.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, 1));
        _columnsRecords.put("count", new TableInfo.Column("count", "INTEGER", true, 0, null, 1));
        _columnsRecords.put("total", new TableInfo.Column("total", "INTEGER", true, 0, null, 1));
        _columnsRecords.put("userid", new TableInfo.Column("userid", "TEXT", false, 0, null, 1));
        _columnsRecords.put("sync", new TableInfo.Column("sync", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecords = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecords = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecords = new TableInfo("records", _columnsRecords, _foreignKeysRecords, _indicesRecords);
        final TableInfo _existingRecords = TableInfo.read(_db, "records");
        if (! _infoRecords.equals(_existingRecords)) {
          return new RoomOpenHelper.ValidationResult(false, "records(com.zalnevan.dotdrip.repository.internal.tables.records.Record).\n"
                  + " Expected:\n" + _infoRecords + "\n"
                  + " Found:\n" + _existingRecords);
        }
        // server_sync has 4 columns. All of them are NOT NULL, and the owner column is user_id.
        final HashMap<String, TableInfo.Column> _columnsServerSync = new HashMap<String, TableInfo.Column>(4);
        _columnsServerSync.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsServerSync.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, 1));
        _columnsServerSync.put("model", new TableInfo.Column("model", "TEXT", true, 0, null, 1));
        _columnsServerSync.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysServerSync = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesServerSync = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoServerSync = new TableInfo("server_sync", _columnsServerSync, _foreignKeysServerSync, _indicesServerSync);
        final TableInfo _existingServerSync = TableInfo.read(_db, "server_sync");
        if (! _infoServerSync.equals(_existingServerSync)) {
          return new RoomOpenHelper.ValidationResult(false, "server_sync(com.zalnevan.dotdrip.repository.internal.tables.sync.ServerSync).\n"
                  + " Expected:\n" + _infoServerSync + "\n"
                  + " Found:\n" + _existingServerSync);
        }
        // notes_dirs has 7 columns. The map key "order" is unquoted, because TableInfo compares
        // plain column names rather than SQL text.
        final HashMap<String, TableInfo.Column> _columnsNotesDirs = new HashMap<String, TableInfo.Column>(7);
        _columnsNotesDirs.put("_id", new TableInfo.Column("_id", "TEXT", true, 1, null, 1));
        _columnsNotesDirs.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsNotesDirs.put("parent_id", new TableInfo.Column("parent_id", "TEXT", false, 0, null, 1));
        _columnsNotesDirs.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, 1));
        _columnsNotesDirs.put("userid", new TableInfo.Column("userid", "TEXT", false, 0, null, 1));
        _columnsNotesDirs.put("sync", new TableInfo.Column("sync", "INTEGER", true, 0, null, 1));
        _columnsNotesDirs.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotesDirs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotesDirs = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotesDirs = new TableInfo("notes_dirs", _columnsNotesDirs, _foreignKeysNotesDirs, _indicesNotesDirs);
        final TableInfo _existingNotesDirs = TableInfo.read(_db, "notes_dirs");
        if (! _infoNotesDirs.equals(_existingNotesDirs)) {
          return new RoomOpenHelper.ValidationResult(false, "notes_dirs(com.zalnevan.dotdrip.repository.internal.tables.notes.NoteDir).\n"
                  + " Expected:\n" + _infoNotesDirs + "\n"
                  + " Found:\n" + _existingNotesDirs);
        }
        // notes has 15 columns. Only _id, format, has_image, create_time, update_time, top, sync
        // and state are required.
        final HashMap<String, TableInfo.Column> _columnsNotes = new HashMap<String, TableInfo.Column>(15);
        _columnsNotes.put("_id", new TableInfo.Column("_id", "TEXT", true, 1, null, 1));
        _columnsNotes.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsNotes.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
        _columnsNotes.put("format", new TableInfo.Column("format", "TEXT", true, 0, null, 1));
        _columnsNotes.put("has_image", new TableInfo.Column("has_image", "INTEGER", true, 0, null, 1));
        _columnsNotes.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, 1));
        _columnsNotes.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, 1));
        _columnsNotes.put("password", new TableInfo.Column("password", "TEXT", false, 0, null, 1));
        _columnsNotes.put("top", new TableInfo.Column("top", "INTEGER", true, 0, null, 1));
        _columnsNotes.put("dir_id", new TableInfo.Column("dir_id", "TEXT", false, 0, null, 1));
        _columnsNotes.put("tags", new TableInfo.Column("tags", "TEXT", false, 0, null, 1));
        _columnsNotes.put("color", new TableInfo.Column("color", "TEXT", false, 0, null, 1));
        _columnsNotes.put("userid", new TableInfo.Column("userid", "TEXT", false, 0, null, 1));
        _columnsNotes.put("sync", new TableInfo.Column("sync", "INTEGER", true, 0, null, 1));
        _columnsNotes.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotes = new TableInfo("notes", _columnsNotes, _foreignKeysNotes, _indicesNotes);
        final TableInfo _existingNotes = TableInfo.read(_db, "notes");
        if (! _infoNotes.equals(_existingNotes)) {
          return new RoomOpenHelper.ValidationResult(false, "notes(com.zalnevan.dotdrip.repository.internal.tables.notes.Note).\n"
                  + " Expected:\n" + _infoNotes + "\n"
                  + " Found:\n" + _existingNotes);
        }
        // pomodoros is the last table checked. It has 9 columns, and task_id is NOT NULL while
        // title is nullable.
        final HashMap<String, TableInfo.Column> _columnsPomodoros = new HashMap<String, TableInfo.Column>(9);
        _columnsPomodoros.put("_id", new TableInfo.Column("_id", "TEXT", true, 1, null, 1));
        _columnsPomodoros.put("start_time", new TableInfo.Column("start_time", "INTEGER", true, 0, null, 1));
        _columnsPomodoros.put("end_time", new TableInfo.Column("end_time", "INTEGER", true, 0, null, 1));
        _columnsPomodoros.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsPomodoros.put("task_id", new TableInfo.Column("task_id", "TEXT", true, 0, null, 1));
        _columnsPomodoros.put("task_type", new TableInfo.Column("task_type", "INTEGER", true, 0, null, 1));
        _columnsPomodoros.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
        _columnsPomodoros.put("userid", new TableInfo.Column("userid", "TEXT", false, 0, null, 1));
        _columnsPomodoros.put("sync", new TableInfo.Column("sync", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPomodoros = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPomodoros = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPomodoros = new TableInfo("pomodoros", _columnsPomodoros, _foreignKeysPomodoros, _indicesPomodoros);
        final TableInfo _existingPomodoros = TableInfo.read(_db, "pomodoros");
        if (! _infoPomodoros.equals(_existingPomodoros)) {
          return new RoomOpenHelper.ValidationResult(false, "pomodoros(com.zalnevan.dotdrip.repository.internal.tables.pomodoro.Pomodoro).\n"
                  + " Expected:\n" + _infoPomodoros + "\n"
                  + " Found:\n" + _existingPomodoros);
        }
        // This point is reached only when all thirteen tables matched, so a valid result carries
        // no message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "55c2d891d93f3b06303a0371ac160879", "5507491f9840a67218dfbf9f7859042a");
    // The RoomOpenHelper above is only an object at this point. Nothing touches the file until the
    // helper built below is asked for a database.
    final Context _context = configuration.context;
    final String _name = configuration.name;
    // The context is checked after the delegate has been built, so a null context fails here
    // before any helper factory is called.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // The RoomOpenHelper becomes the SQLite open callback. Create, open and upgrade events from
    // the underlying helper are therefore routed into the delegate methods above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openHelper).build();
    // The factory from the configuration decides which helper implementation is used. This method
    // returns that helper without opening the database.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS shadow tables and no views that would map
    // back to base tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers can watch only the names listed here. A table added to createAllTables but left
    // out of this list would not trigger change notifications.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "festival","holiday","agendas","habit","birthdays","instances","reminders","images","records","server_sync","notes_dirs","notes","pomodoros");
  }

  @Override
  public void clearAllTables() {
    // The deletes and the VACUUM below can take a long time, so the base class rejects calls from
    // the main thread.
    super.assertNotMainThread();
    // getWritableDatabase may open the file, and opening it runs the delegate's create, migrate
    // and onOpen steps before any delete runs.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The thirteen deletes share one transaction. A failure partway through rolls all of them
      // back, so no table is left half cleared.
      super.beginTransaction();
      // DELETE removes rows but keeps the tables. room_master_table is not in this list, so the
      // stored identity hash survives and the next open still passes its check.
      _db.execSQL("DELETE FROM `festival`");
      _db.execSQL("DELETE FROM `holiday`");
      _db.execSQL("DELETE FROM `agendas`");
      _db.execSQL("DELETE FROM `habit`");
      _db.execSQL("DELETE FROM `birthdays`");
      _db.execSQL("DELETE FROM `instances`");
      _db.execSQL("DELETE FROM `reminders`");
      _db.execSQL("DELETE FROM `images`");
      _db.execSQL("DELETE FROM `records`");
      _db.execSQL("DELETE FROM `server_sync`");
      _db.execSQL("DELETE FROM `notes_dirs`");
      _db.execSQL("DELETE FROM `notes`");
      _db.execSQL("DELETE FROM `pomodoros`");
      // Marks the transaction for commit. Without this call, endTransaction in the finally block
      // would roll back every delete.
      super.setTransactionSuccessful();
    } finally {
      // This runs whether the deletes succeeded or threw. The checkpoint and VACUUM below also run
      // after a rolled-back attempt.
      super.endTransaction();
      // A FULL checkpoint copies write-ahead-log content into the main file. The returned cursor
      // is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If the caller had an outer transaction open,
      // inTransaction stays true and the file is not compacted.
      if (!_db.inTransaction()) {
        // VACUUM rebuilds the file so the space freed by the deletes is actually released.
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public AgendaSource getAgendaDao() {
    // First check without the lock. Once the DAO exists, later calls return it without
    // synchronizing.
    if (agendaDaoCache != null) {
      return agendaDaoCache;
    } else {
      // Every getter locks the same instance, so first-time creation of different DAOs by
      // different threads is serialized, not just creation of one DAO.
      synchronized(this) {
        // Second check under the lock. Two threads that both saw null above get the same
        // AgendaDaoImpl, and the constructor runs only once.
        if(agendaDaoCache == null) {
          agendaDaoCache = new AgendaDaoImpl(this);
        }
        // Returning the field inside the lock yields the instance just stored, or the one another
        // thread stored first.
        return agendaDaoCache;
      }
    }
  }

  @Override
  public BirthdayMarker getBirthdayDao() {
    if (birthdayDaoCache != null) {
      return birthdayDaoCache;
    } else {
      synchronized(this) {
        if(birthdayDaoCache == null) {
          // Each DAO implementation receives this database instance, so all DAOs share one open
          // helper and one invalidation tracker.
          birthdayDaoCache = new BirthdayDaoImpl(this);
        }
        return birthdayDaoCache;
      }
    }
  }

  @Override
  public FestivalMarker getFestivalDao() {
    if (festivalDaoCache != null) {
      return festivalDaoCache;
    } else {
      synchronized(this) {
        if(festivalDaoCache == null) {
          // Follows the same double-checked pattern as getAgendaDao. Concurrent first calls still
          // build at most one FestivalDaoImpl.
          festivalDaoCache = new FestivalDaoImpl(this);
        }
        return festivalDaoCache;
      }
    }
  }

  @Override
  public HabitMarker getHabitDao() {
    if (habitDaoCache != null) {
      return habitDaoCache;
    } else {
      synchronized(this) {
        if(habitDaoCache == null) {
          habitDaoCache = new HabitDaoImpl(this);
        }
        return habitDaoCache;
      }
    }
  }

  @Override
  public HolidayMarker getHolidayDao() {
    if (holidayDaoCache != null) {
      return holidayDaoCache;
    } else {
      synchronized(this) {
        if(holidayDaoCache == null) {
          holidayDaoCache = new HolidayDaoImpl(this);
        }
        return holidayDaoCache;
      }
    }
  }

  @Override
  public ImageSource getImageDao() {
    if (imageDaoCache != null) {
      return imageDaoCache;
    } else {
      synchronized(this) {
        if(imageDaoCache == null) {
          // ImageDaoImpl is built on first request only, so a process that never asks for it never
          // constructs it.
          imageDaoCache = new ImageDaoImpl(this);
        }
        return imageDaoCache;
      }
    }
  }

  @Override
  public EventSource getInstanceDao() {
    if (instanceDaoCache != null) {
      return instanceDaoCache;
    } else {
      synchronized(this) {
        if(instanceDaoCache == null) {
          // The EventSource returned here is an InstanceDaoImpl, the same concrete type kept in
          // instanceDaoCache.
          instanceDaoCache = new InstanceDaoImpl(this);
        }
        return instanceDaoCache;
      }
    }
  }

  @Override
  public NoteSource getNoteDao() {
    if (noteDaoCache != null) {
      return noteDaoCache;
    } else {
      synchronized(this) {
        if(noteDaoCache == null) {
          noteDaoCache = new NoteDaoImpl(this);
        }
        return noteDaoCache;
      }
    }
  }

  @Override
  public NoteCallback getNoteDirDao() {
    if (noteDirDaoCache != null) {
      return noteDirDaoCache;
    } else {
      synchronized(this) {
        if(noteDirDaoCache == null) {
          // The returned NoteCallback is a DirDaoImpl, which is separate from the NoteDaoImpl
          // cached by getNoteDao.
          noteDirDaoCache = new DirDaoImpl(this);
        }
        return noteDirDaoCache;
      }
    }
  }

  @Override
  public PomodoroModel getPomodoroDao() {
    if (pomodoroDaoCache != null) {
      return pomodoroDaoCache;
    } else {
      synchronized(this) {
        if(pomodoroDaoCache == null) {
          pomodoroDaoCache = new PomodoroDaoImpl(this);
        }
        return pomodoroDaoCache;
      }
    }
  }

  @Override
  public RecordModel getRecordDao() {
    if (recordDaoCache != null) {
      return recordDaoCache;
    } else {
      synchronized(this) {
        if(recordDaoCache == null) {
          recordDaoCache = new RecordDaoImpl(this);
        }
        return recordDaoCache;
      }
    }
  }

  @Override
  public ReminderModel getReminderDao() {
    if (reminderDaoCache != null) {
      return reminderDaoCache;
    } else {
      synchronized(this) {
        if(reminderDaoCache == null) {
          reminderDaoCache = new ReminderDaoImpl(this);
        }
        return reminderDaoCache;
      }
    }
  }

  @Override
  public ServerSyncModel getServerSyncDao() {
    if (serverSyncDaoCache != null) {
      return serverSyncDaoCache;
    } else {
      synchronized(this) {
        if(serverSyncDaoCache == null) {
          // This is the last lazily built DAO. Like the others it lives as long as this database
          // object, and nothing in the class resets the field to null.
          serverSyncDaoCache = new ServerSyncDaoImpl(this);
        }
        return serverSyncDaoCache;
      }
    }
  }
}
