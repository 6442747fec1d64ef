package app.main.core.module.alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import app.account.UserAccountManager
import app.agenda2.InstanceManager
import app.cache.instances.EventInstance
import app.core.AppGlobals
import app.setting.SettingCache
import app.storage.PreferenceHelper
import com.zalnevan.dotdrip.modules.alerts.AlertReceiver
import com.zalnevan.dotdrip.repository.internal.AppDatabase
import java.util.Calendar

/**
 * Keeps one AlarmManager alarm set for the next due reminder. The alarm's broadcast reaches
 * AlertReceiver with the action and extras that AlertService reads: the morning and evening
 * summaries (agenda and habits), and per-item reminders (EVENT_REMINDER_APP with event_id,
 * event_type, event_time and request_id). Item reminder times come from the instances table:
 * an agenda occurrence or a birthday (09:00 on the day) alerts at its begin minus each of its
 * reminders' minutes, a habit at each of its remind times on the occurrence's day. The
 * summaries go off at the all-day alert time (08:00 by default) and at 21:00. The
 * remindAgenda, remindHabit and remindBirthday settings switch each kind off.
 *
 * The last alarm set is remembered; once its time has passed it counts as fired, so reminders due
 * at the same minute fire one after the other and none fires twice.
 */
object ReminderScheduler {

    const val ACTION_MORNING_AGENDA = "com.zalnevan.dotdrip.EVENT_MORNING_AGENDA"
    const val ACTION_NIGHT_AGENDA = "com.zalnevan.dotdrip.EVENT_NIGHT_AGENDA"
    const val ACTION_MORNING_HABITS = "com.zalnevan.dotdrip.EVENT_MORNING_HABITS"
    const val ACTION_NIGHT_HABITS = "com.zalnevan.dotdrip.EVENT_NIGHT_HABITS"
    const val ACTION_REMINDER_APP = "com.zalnevan.dotdrip.EVENT_REMINDER_APP"
    private val ACTIONS = arrayOf(
        ACTION_MORNING_AGENDA, ACTION_NIGHT_AGENDA, ACTION_MORNING_HABITS, ACTION_NIGHT_HABITS, ACTION_REMINDER_APP
    )

    private const val KEY_TIME = "sp_reminder_next_time_key"
    private const val KEY_CODE = "sp_reminder_next_code_key"
    private const val ALARM_REQUEST_CODE = 0x5A11
    private const val NIGHT_HOUR = 21
    private const val DAY = 86_400_000L
    /** A reminder missed by at most this much (device asleep, app killed) still fires. */
    private const val GRACE = 10 * 60_000L
    /** How far ahead occurrences are looked at: the longest reminder advance is 365 days. */
    private const val LOOK_AHEAD = 367 * DAY

    /** One due reminder. */
    class Alarm(
        val time: Long,
        val requestCode: Int,
        val action: String,
        val eventId: String? = null,
        val eventType: Int = 0,
        val eventTime: Long = 0
    ) {
        fun after(time: Long, code: Int): Boolean = this.time > time || (this.time == time && requestCode > code)
    }

    fun scheduleNext(context: Context) {
        val now = System.currentTimeMillis()
        var floorTime = PreferenceHelper.getLong(KEY_TIME, 0L)
        var floorCode = PreferenceHelper.getLong(KEY_CODE, Long.MIN_VALUE).toInt()
        if (floorTime == 0L || floorTime > now) {
            // Nothing set yet, or the alarm set has not fired: plan from now again.
            floorTime = now
            floorCode = Int.MAX_VALUE
        }
        val next = findNext(now, floorTime, floorCode)
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // The alarm's intent differs by action, so the one set before is found by each action
        // and cancelled: only one alarm is ever pending.
        for (action in ACTIONS) {
            val old = Intent(context, AlertReceiver::class.java).setAction(action)
            PendingIntent.getBroadcast(context, ALARM_REQUEST_CODE, old, PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE)
                ?.let {
                    alarmManager.cancel(it)
                    it.cancel()
                }
        }
        if (next == null) return
        val intent = Intent(context, AlertReceiver::class.java)
        intent.action = next.action
        intent.putExtra("request_id", next.requestCode)
        if (next.eventId != null) {
            intent.putExtra("event_id", next.eventId)
            intent.putExtra("event_type", next.eventType)
            intent.putExtra("event_time", next.eventTime)
        }
        val pendingIntent = PendingIntent.getBroadcast(
            context, ALARM_REQUEST_CODE, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val time = maxOf(next.time, now)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pendingIntent)
        } else {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pendingIntent)
        }
        PreferenceHelper.putLong(KEY_TIME, next.time)
        PreferenceHelper.putLong(KEY_CODE, next.requestCode.toLong())
    }

    /** The first reminder after (floorTime, floorCode) that is not older than the grace period. */
    fun findNext(now: Long, floorTime: Long, floorCode: Int): Alarm? {
        val accountId = UserAccountManager.getCurrentAccountId()
        val setting = SettingCache.getSetting(accountId)
        val alertTime = setting.parseRemindTime() ?: Pair(8, 0)
        val from = minOf(floorTime, now - GRACE)
        var best: Alarm? = null
        fun offer(alarm: Alarm) {
            if (alarm.time < now - GRACE || !alarm.after(floorTime, floorCode)) return
            val current = best
            if (current == null || current.after(alarm.time, alarm.requestCode)) best = alarm
        }

        // Morning and evening summaries, today and tomorrow.
        for (dayOffset in 0..1) {
            val day = Calendar.getInstance()
            day.timeInMillis = now
            day.add(Calendar.DAY_OF_MONTH, dayOffset)
            val morning = atTime(dayStart(day.timeInMillis), alertTime.first, alertTime.second)
            val night = atTime(dayStart(day.timeInMillis), NIGHT_HOUR, 0)
            if (setting.remindAgenda == 1) {
                offer(Alarm(morning, 1, ACTION_MORNING_AGENDA))
                offer(Alarm(night, 2, ACTION_NIGHT_AGENDA))
            }
            if (setting.remindHabit == 1) {
                offer(Alarm(morning, 3, ACTION_MORNING_HABITS))
                offer(Alarm(night, 4, ACTION_NIGHT_HABITS))
            }
        }

        // Item reminders of the occurrences that keep their alert.
        val instances: List<EventInstance> = try {
            InstanceManager.queryInstances(from - DAY, from + LOOK_AHEAD, true)
        } catch (e: Throwable) {
            if (AppGlobals.debug) e.printStackTrace()
            emptyList()
        }
        val database = AppDatabase.getInstance()
        val advances = HashMap<String, List<Int>>()
        val habitTimes = HashMap<String, List<Pair<Int, Int>>>()
        for (instance in instances) {
            val begin = instance.begin
            when (instance.eventType) {
                1, 4 -> if ((if (instance.eventType == 1) setting.remindAgenda else setting.remindBirthday) == 1) {
                    val minutes = advances.getOrPut(instance.eventId) {
                        database.getReminderDao().getByEventId(instance.eventId).map { it.minutes }
                    }
                    for (minute in minutes) {
                        offer(itemAlarm(begin - minute * 60_000L, instance))
                    }
                }
                2 -> if (setting.remindHabit == 1) {
                    val times = habitTimes.getOrPut(instance.eventId) {
                        val habit = database.getHabitDao().getHabit(accountId, instance.eventId)
                        habit?.remindTime.orEmpty().split(",").mapNotNull { parseTime(it) }
                    }
                    for (time in times) {
                        offer(itemAlarm(atTime(dayStart(begin), time.first, time.second), instance))
                    }
                }
            }
        }
        return best
    }

    private fun itemAlarm(time: Long, instance: EventInstance): Alarm {
        // Codes 1 to 4 belong to the summaries; item codes come from the event and alert minute.
        val code = ((instance.eventId.hashCode() * 31 + (time / 60_000L).toInt()) and 0x3FFFFFFF) + 16
        return Alarm(time, code, ACTION_REMINDER_APP, instance.eventId, instance.eventType, instance.begin)
    }

    private fun parseTime(text: String): Pair<Int, Int>? {
        val parts = text.trim().split(":")
        if (parts.size != 2) return null
        val hour = parts[0].toIntOrNull() ?: return null
        val minute = parts[1].toIntOrNull() ?: return null
        return Pair(hour, minute)
    }

    private fun dayStart(time: Long): Long {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }

    private fun atTime(dayStart: Long, hour: Int, minute: Int): Long {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = dayStart
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, minute)
        return calendar.timeInMillis
    }
}
