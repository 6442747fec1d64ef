/*
 * Defines a Room database with task, reminder, event and setting tables, and hands out one shared
 * instance for the whole process. Callers get DAOs through getInstance(). The first call builds
 * the database with the app context, the registered migrations and a logging callback, and later
 * calls reuse that instance.
 */
package com.dordenia.database.internal

import android.arch.persistence.db.SupportSQLiteDatabase
import android.arch.persistence.room.Database
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.util.Log
import app.calendar.base.AppConfig
import app.calendar.data.database.DatabaseConfig
import app.calendar.data.database.table.event.EventDao
import app.calendar.data.database.table.event.EventEntity
import app.calendar.data.database.table.task.TaskDao
import app.calendar.data.database.table.task.TaskEntity
import app.calendar.data.database.table.reminder.ReminderDao
import app.calendar.data.database.table.reminder.ReminderEntity
import app.calendar.data.database.table.setting.SettingDao
import app.calendar.data.database.table.setting.SettingEntity

@Database(
    version = 1,
    entities = [
        TaskEntity::class,
        ReminderEntity::class,
        EventEntity::class,
        SettingEntity::class
    ])
abstract class AppDatabase : RoomDatabase() {

    abstract fun getTaskDao() : TaskDao

    abstract fun getReminderDao() : ReminderDao

    abstract fun getEventDao() : EventDao

    abstract fun getSettingDao() : SettingDao

    companion object {
        /**
         * Volatile makes the instance written inside the lock visible to threads that read it in
         * the unlocked first check.
         */
        @Volatile
        private var instance : AppDatabase? = null

        fun getInstance() : AppDatabase {
            return instance ?: synchronized(this) {
                // The second null check, made under the lock, stops two threads that both saw null
                // from each building a database.
                instance ?: buildDatabase().also { instance = it }
            }
        }

        /**
         * Each call builds a new database and does not store it. If no migration covers a version
         * change, Room drops and recreates the tables.
         */
        fun buildDatabase() : AppDatabase {
            return Room.databaseBuilder(
                AppConfig.context,
                AppDatabase::class.java,
                "dragonfly_calendar.db")
                .addCallback(callback)
                .allowMainThreadQueries()
                .addMigrations(*DatabaseConfig.databaseMigrations())
                .fallbackToDestructiveMigration()
                .build()
        }

        /**
         * Room calls onCreate only when the database file is first created, and onOpen on every
         * open.
         */
        private val callback : RoomDatabase.Callback = object : RoomDatabase.Callback() {
            override fun onCreate(db: SupportSQLiteDatabase) {
                super.onCreate(db)
                if (AppConfig.debugMode) {
                    Log.i("devuser", "database onCreate")
                }
            }

            override fun onOpen(db: SupportSQLiteDatabase) {
                super.onOpen(db)
                if (AppConfig.debugMode) {
                    Log.i("devuser", "database onOpen")
                }
            }
        }
    }
}
