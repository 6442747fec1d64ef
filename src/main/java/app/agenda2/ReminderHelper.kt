/*
 * Handles habit reminders against the database and the instance table. removeReminder marks a
 * habit as synced, drops its instance rows, schedules an upload and restarts AlertService.
 * getHabitsForDay reads the habit instance rows of one day and maps each row back to its Habit.
 */
package app.agenda2

import android.content.Intent
import app.account.UserAccountManager
import app.core.event.EventBus
import app.calendar.core.CalendarUtils
import app.core.AppGlobals
import app.event.AnalyticsEvent
import app.habit.Habit
import app.sync2.SyncManager
import app.util.ServiceUtil
import com.zalnevan.dotdrip.modules.alerts.AlertService
import com.zalnevan.dotdrip.repository.internal.AppDatabase
import java.util.Calendar

/**
 * 提醒辅助类
 */

object ReminderHelper {
    /**
     * The steps run in order: mark synced, delete instances, schedule the upload, start
     * AlertService with ACTION_VIEW, post the analytics event. An exception skips the remaining
     * steps.
     */
    @JvmStatic
    fun removeReminder(userId: String?, habitId: String?) {
        if (userId.isNullOrEmpty() || habitId.isNullOrEmpty()) {
            return
        }
        try {
            val habitDao = AppDatabase.getInstance().getHabitDao()
            habitDao.markSynced(habitId)
            InstanceManager.deleteInstances(userId, habitId)
            SyncManager.delayUploadLocalData(userId)
            val context = AppGlobals.application.applicationContext
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.setClass(context, AlertService::class.java)
            ServiceUtil.startService(context, intent)
            EventBus.post(AnalyticsEvent(3, 1))
        } catch (e: Throwable) {
            if (AppGlobals.debug) {
                e.printStackTrace()
            }
        }
    }

    @JvmStatic
    fun getHabitsForDay(dateCal: Calendar): List<Habit>? {
        try {
            val startOfDay = CalendarUtils.startOfDayCopy(dateCal.timeInMillis).timeInMillis
            val instanceDao = AppDatabase.getInstance().getInstanceDao()
            // habit instances (type 2) within one day
            val instances = instanceDao.getByTypeAndTime(2,
                UserAccountManager.getCurrentAccountId(), startOfDay, startOfDay + 86400000L)
            val habits = ArrayList<Habit>()
            // Returns null both when there are no instances and on error. It returns an empty list
            // when instances exist but none of them matches a stored habit.
            if (instances.isEmpty()) {
                return null
            }
            val remindDao = AppDatabase.getInstance().getHabitDao();
            // One habit is added per instance row, so a habit with several rows that day appears
            // several times.
            instances.forEach { that ->
                val habit = remindDao.getHabit(that.userId, that.eventId)
                if (habit != null) {
                    habits.add(habit)
                }
            }
            return habits
        } catch (e: Throwable) {
            if (AppGlobals.debug) {
                e.printStackTrace()
            }
        }
        return null
    }
}
