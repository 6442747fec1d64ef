package com.zalnevan.dotdrip.repository.internal

import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.zalnevan.dotdrip.data.database.dao.alarm.AlarmDao
import com.zalnevan.dotdrip.data.database.dao.calendar.LunarDao
import com.zalnevan.dotdrip.data.database.dao.calendar.SyncDao
import com.zalnevan.dotdrip.data.database.dao.day.DayDao
import com.zalnevan.dotdrip.data.database.dao.event.EventDao
import com.zalnevan.dotdrip.data.database.dao.festival.FestivalDao
import com.zalnevan.dotdrip.data.database.dao.item.ItemDao
import com.zalnevan.dotdrip.data.database.dao.note.NoteDao
import com.zalnevan.dotdrip.data.database.dao.remind.RemindDao
import com.zalnevan.dotdrip.data.database.dao.setting.SettingDao
import com.zalnevan.dotdrip.data.database.dao.tag.TagDao
import com.zalnevan.dotdrip.data.database.dao.task.TaskDao
import com.zalnevan.dotdrip.data.database.dao.user.UserDao
import com.dordenia.common.CommonManager
import com.dordenia.common.log.logInfo

abstract class AppDatabase : RoomDatabase() {

    abstract fun getSettingDao(): SettingDao
    abstract fun getEventDao(): EventDao
    abstract fun getTagDao(): TagDao
    abstract fun getNoteDao(): NoteDao
    abstract fun getUserDao(): UserDao
    abstract fun getAlarmDao(): AlarmDao
    abstract fun getDayDao(): DayDao
    abstract fun getSyncDao(): SyncDao
    abstract fun getLunarDao(): LunarDao
    abstract fun getRemindDao(): RemindDao
    abstract fun getItemDao(): ItemDao
    abstract fun getTaskDao(): TaskDao
    abstract fun getFestivalDao(): FestivalDao

    companion object {
        @Volatile
        private var instance: AppDatabase? = null

        private val roomCallback = RoomCallback()

        fun getDatabase(): AppDatabase {
            // Double-checked locking. @Volatile makes a published instance visible to all threads,
            // and the second check inside the lock stops two threads from both building the
            // database.
            return instance ?: synchronized(this) {
                instance ?: createDatabase().also { instance = it }
            }
        }

        private fun createDatabase(): AppDatabase {
            return Room
                .databaseBuilder(CommonManager.getBaseContext(), AppDatabase::class.java, "dopdrip_calendar.db")
                .addCallback(roomCallback)
                .allowMainThreadQueries()
                // 目前没有需要执行的迁移
                .addMigrations(*emptyArray<Migration>())
                .fallbackToDestructiveMigration()
                .build()
        }
    }

    /**
     * Only logs when the database file is first created and each time it is opened.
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
