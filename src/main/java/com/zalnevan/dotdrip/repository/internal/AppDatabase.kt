/*
 * A Room database for the app, with one accessor per data-access type and a single instance shared
 * across the process. getInstance builds the database lazily with double-checked locking on the
 * companion object. The builder uses the application context, logs creation and opening through
 * RoomCallback, and allows queries on the main thread. No migrations are registered, so a schema
 * version change drops and recreates the tables and their data is lost.
 */
package com.zalnevan.dotdrip.repository.internal

import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.agenda.db.AgendaSource
import app.birthday.BirthdayMarker
import app.cache.image.ImageSource
import app.cache.instances.EventSource
import app.cache.pomodoro.PomodoroModel
import app.cache.record.RecordModel
import app.cache.reminder.ReminderModel
import app.cache.serversync.ServerSyncModel
import app.festival.FestivalMarker
import app.habit.HabitMarker
import app.holiday.HolidayMarker
import app.notes.data.dao.NoteCallback
import app.notes.data.dao.NoteSource
import app.core.AppGlobals
import app.log.Logger.logInfo

abstract class AppDatabase : RoomDatabase() {

    /**
     * Room generates the implementations of these abstract accessors when it builds the database.
     */
    abstract fun getAgendaDao(): AgendaSource
    abstract fun getBirthdayDao(): BirthdayMarker
    abstract fun getFestivalDao(): FestivalMarker
    abstract fun getHabitDao(): HabitMarker
    abstract fun getHolidayDao(): HolidayMarker
    abstract fun getImageDao(): ImageSource
    abstract fun getInstanceDao(): EventSource
    abstract fun getNoteDao(): NoteSource
    abstract fun getNoteDirDao(): NoteCallback
    abstract fun getPomodoroDao(): PomodoroModel
    abstract fun getRecordDao(): RecordModel
    abstract fun getReminderDao(): ReminderModel
    abstract fun getServerSyncDao(): ServerSyncModel

    companion object {
        /**
         * Volatile makes the instance written inside the lock visible to threads that read it
         * without taking the lock.
         */
        @Volatile
        private var instance: AppDatabase? = null

        private val roomCallback = RoomCallback()

        @JvmStatic
        fun getInstance(): AppDatabase {
            return instance ?: synchronized(this) {
                // The second null check inside the lock stops two threads that both saw null from
                // each building a database.
                instance ?: createDatabase().also { instance = it }
            }
        }

        /**
         * Any caller on any thread may query the result, because of allowMainThreadQueries.
         */
        private fun createDatabase(): AppDatabase {
            return Room
                .databaseBuilder(AppGlobals.application, AppDatabase::class.java, "dopdrip_calendar.db")
                .addCallback(roomCallback)
                .allowMainThreadQueries()
                // 目前没有需要执行的迁移
                .addMigrations(*emptyArray<Migration>())
                .fallbackToDestructiveMigration()
                .build()
        }
    }

    /**
     * Only logs when the database file is first created and on every open; it changes no data.
     */
    class RoomCallback : RoomDatabase.Callback() {

        override fun onCreate(db: SupportSQLiteDatabase) {
            super.onCreate(db)
            logInfo("database onCreate")

        }

        override fun onOpen(db: SupportSQLiteDatabase) {
            super.onOpen(db)
            logInfo("database onOpen")
        }
    }
}
