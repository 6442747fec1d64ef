/*
 * Turns alarm-delivered intents into user notifications on a background thread. onStartCommand
 * creates the notification channel if needed and puts the service in the foreground. It then packs
 * the intent extras and startId into a Message for MessageHandler, whose looper runs on a
 * HandlerThread. processMessage picks the branch from the "action" extra. It reads counts or
 * records for the current account, shows a notification and may ring or vibrate. Then it asks
 * ReminderScheduler for the next alarm and releases this start through AlertReceiver. The
 * looper/handler pair and the player and vibrator made in onCreate are shared across all starts.
 */
package com.zalnevan.dotdrip.modules.alerts

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Process
import android.os.VibrationEffect
import android.os.Vibrator
import app.core.AppGlobals
import app.base.stack.ActivityStack
import app.core.event.EventBus
import app.log.Logger
import app.event.AlertPayload
import app.calendar.core.CalendarUtils
import app.agenda2.RecordRepository
import app.agenda2.countByState
import app.agenda2.listEvents
import app.account.UserAccountManager
import app.main.core.module.notify.NotificationChannels
import app.main.core.module.alarm.ReminderScheduler
import app.birthday.blessing.BirthDataManager
import app.lifecycle.LifecycleHelper
import app.notify.NotificationHelper
import app.ringtone.RingtonePlayer
import app.setting.SettingCache
import com.zalnevan.dotdrip.repository.internal.AppDatabase
import com.zalnevan.dotdrip.uipages.home.HomePageActivity
import androidx.core.app.NotificationCompat
import java.util.Calendar
import zalnevan.calendar.R

/**
 * 提醒通知逻辑执行服务
 */
class AlertService : Service() {
    /**
     * Looper of the background HandlerThread. It is non-null only while that thread runs, and
     * onDestroy and ensureHandlerThread quit it before dropping it.
     */
    private var handlerLooper: Looper? = null
    /**
     * Handler bound to handlerLooper. onStartCommand queues work only when this is non-null.
     */
    private var serviceHandler: MessageHandler? = null
    /**
     * Ringtone player created in onCreate. vibrate() uses it only when the alert channel has no
     * sound of its own.
     */
    private var reminderHelper: RingtonePlayer? = null
    /**
     * May be null if the system returns no vibrator service, so every use is null-checked.
     */
    private var vibrator: Vibrator? = null

    /**
     * A started-only service: binding is refused by returning null.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * Builds the player, vibrator and handler thread before the first onStartCommand, which checks
     * the handler again in case it was lost.
     */
    override fun onCreate() {
        super.onCreate()
        reminderHelper = RingtonePlayer(this)
        vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator?
        ensureHandlerThread()
    }

    /**
     * Quitting the looper drops messages not yet handled. Then the foreground notification is
     * removed together with the foreground state.
     */
    override fun onDestroy() {
        Logger.logErrorWithTag(TAG, "onDestroy-----<<")
        handlerLooper?.quit()
        handlerLooper = null
        stopForeground(true)
        super.onDestroy()
    }

    // 调用startService(intent)方法(每次都会回调这里的onStartCommand()方法)
    // 实现启动Service的过程;然后传送消息给所连接的目标handler.
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger.logErrorWithTag(TAG, "onStartCommand-----> $intent")
        // Recreates the thread if an earlier start left the looper or handler missing.
        ensureHandlerThread()

        val context = AppGlobals.application.applicationContext

        // 因为Android 8.0以后的版本需要,给每个NOTIFICATION一个CHANEL_ID
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created only once. Later starts find it by id and skip creation, and
            // on older releases the builder's channel id is ignored.
            val mNotificationManager =
                context.getSystemService(NOTIFICATION_SERVICE) as NotificationManager?
            if (mNotificationManager?.getNotificationChannel("notify_channel_normal")
                == null
            ) {
                val notificationChannel = NotificationChannel(
                    "notify_channel_normal",
                    "提醒通知",
                    NotificationManager.IMPORTANCE_DEFAULT
                )
                notificationChannel.description = "普通通知提醒"
                mNotificationManager?.createNotificationChannel(notificationChannel)
            }
        }

        // Each start posts the same foreground notification under PID, so repeated starts replace
        // it rather than adding new ones.
        val builder = NotificationCompat.Builder(
            this,
            "notify_channel_normal"
        )
        builder.setSmallIcon(R.mipmap.icon_notification)
        builder.setContentTitle("待办、记事等提醒整理")
        val notification = builder.build()
        startForeground(PID, notification)

        // arg1 carries startId so the handler can release exactly this start. obj carries the
        // extras Bundle that processMessage checks. With no intent or no handler, nothing is
        // queued and the start is released at once.
        val reLoaded = if (intent != null && serviceHandler != null) {
            val message = serviceHandler!!.obtainMessage()
            message.arg1 = startId
            message.obj = intent.extras
            serviceHandler?.sendMessage(message)
            true
        } else {
            false
        }
        if (!reLoaded) {
            AlertReceiver.stopServiceAndReleaseLock(this, startId)
        }
        // If the process dies before this start is released, the system restarts the service and
        // delivers the same intent again.
        return START_REDELIVER_INTENT
    }

    // 确保存在消息线程和消息handler
    private fun ensureHandlerThread() {
        // Rebuilds both parts when either is missing. The old looper is quit first so its thread
        // does not stay alive alongside the new one.
        if (serviceHandler == null || handlerLooper == null) {
            if (handlerLooper != null) {
                handlerLooper!!.quit()
                handlerLooper = null
            }

            // 启动消息线程
            val handlerThread =
                HandlerThread("AlertService-J", Process.THREAD_PRIORITY_BACKGROUND)
            handlerThread.start()
            // getLooper waits until the thread has prepared its looper and gives null if the
            // thread is no longer alive. The handler is made only in the non-null case.
            handlerLooper = handlerThread.looper
            if (handlerLooper != null) {
                serviceHandler = MessageHandler(handlerLooper!!)
            }
        }
    }

    /**
     * Runs processMessage on the background thread, so database and record queries stay off the
     * main thread.
     */
    private inner class MessageHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            processMessage(msg.obj, msg.arg1)
        }
    }

    /**
     * Any non-Bundle obj, such as intent extras that were null, skips straight to scheduling and
     * release. Every return@run below leaves only its run block, so scheduleNext and
     * stopServiceAndReleaseLock still run after it.
     */
    private fun processMessage(args: Any?, startId: Int) {
        if (args is Bundle) {
            val action = args.getString("action")
            if (AppGlobals.debug) {
                Logger.logErrorWithTag(TAG, "processMessage action=$action")
            }
            when (action) {
                "com.zalnevan.dotdrip.EVENT_MORNING_AGENDA" -> run {
                    val requestCode = args.getInt("request_id", -1)
                    val accountId = UserAccountManager.getCurrentAccountId()
                    // Counts from the start of today. The second value of countByState is the
                    // number put into the message, and zero or less means no notification.
                    val pendingCount = with(CalendarUtils.startOfDay(System.currentTimeMillis())) {
                        listEvents(accountId, timeInMillis, 1, 1)
                    }.countByState().second

                    if (pendingCount <= 0) {
                        return@run
                    }

                    val message = "今天有${pendingCount}个目标需要完成，不要忘记哦~"

                    val pendingIntent = createHomeIntent(requestCode)
                    NotificationHelper.showNotification(
                        this,
                        requestCode,
                        pendingIntent,
                        MESSAGE_TITLE,
                        message
                    )
                }
                "com.zalnevan.dotdrip.EVENT_NIGHT_AGENDA" -> run {
                    val requestCode = args.getInt("request_id", -1)
                    // 今天未完成事项数
                    val accountId = UserAccountManager.getCurrentAccountId()
                    // currentTime is a single Calendar: today's query must run before add() moves
                    // it to tomorrow, or both lists would be tomorrow's.
                    val currentTime = CalendarUtils.startOfDay(System.currentTimeMillis())
                    val todayEvents = listEvents(accountId, currentTime.timeInMillis, 1, 1)
                    val finishCount = todayEvents.countByState().second

                    // 明天未完成事项数
                    currentTime.add(Calendar.DAY_OF_MONTH, 1)
                    val tomorrowEvents = listEvents(accountId, currentTime.timeInMillis, 1, 1)
                    val pendingCount = tomorrowEvents.countByState().second
                    val message: String
                    // Branches are checked in order. With 2 for today and 3 for tomorrow, the
                    // first message names both numbers. With 0 today and 3 tomorrow, the second
                    // one congratulates and names 3. With 2 today and an empty tomorrow list, the
                    // fourth names only 2.
                    if (finishCount > 0 && pendingCount > 0) {
                        message = "今天有${finishCount}个目标尚未完成，明天有${pendingCount}个目标待办，不要忘记哦~"
                    } else if (finishCount <= 0 && pendingCount > 0) {
                        message = "恭喜！今日任务均已完成！明日有${pendingCount}个目标待办，不要忘记哦~"
                    } else if (todayEvents.isNullOrEmpty() && pendingCount > 0) {
                        message = "明日有${pendingCount}个目标待办，不要忘记哦~"
                    } else if (finishCount > 0 && tomorrowEvents.isNullOrEmpty()) {
                        message = "今天有${finishCount}个目标尚未完成，不要忘记哦~"
                    } else if (!todayEvents.isNullOrEmpty() && finishCount <= 0 && tomorrowEvents.isNullOrEmpty()) {
                        message = "恭喜！今日任务均已完成！"
                    } else {
                        message = "亲，最近没有什么重要的事项需要提醒么？"
                    }
                    val pendingIntent = createHomeIntent(requestCode)
                    NotificationHelper.showNotification(
                        this,
                        requestCode,
                        pendingIntent,
                        MESSAGE_TITLE,
                        message
                    )
                }
                "com.zalnevan.dotdrip.EVENT_MORNING_HABITS" -> run {
                    val requestCode = args.getInt("request_id", -1)
                    val accountId = UserAccountManager.getCurrentAccountId()
                    // Same counting as the morning agenda, but the last listEvents argument is 2
                    // here instead of 1, and this title is used for the habit messages.
                    val currentTime = CalendarUtils.startOfDay(System.currentTimeMillis())
                    val finishCount =
                        listEvents(accountId, currentTime.timeInMillis, 1, 2)
                            .countByState().second

                    if (finishCount <= 0) {
                        return@run
                    }

                    val message = "今天有${finishCount}个习惯需要达成，千万不要松懈哦~"
                    val pendingIntent = createHomeIntent(requestCode)
                    NotificationHelper.showNotification(
                        this,
                        requestCode,
                        pendingIntent,
                        AlertService.MESSAGE_HABITS_TITLE,
                        message
                    )
                }
                "com.zalnevan.dotdrip.EVENT_NIGHT_HABITS" -> run {
                    val requestCode = args.getInt("request_id", -1)
                    // 今天未完成习惯数
                    val accountId = UserAccountManager.getCurrentAccountId()
                    val currentTime = CalendarUtils.startOfDay(System.currentTimeMillis())
                    val todayEvents = listEvents(accountId, currentTime.timeInMillis, 1, 2)
                    val finishCount = todayEvents.countByState().second

                    // 明天未完成习惯数
                    currentTime.add(Calendar.DAY_OF_MONTH, 1)
                    val tomorrowEvents = listEvents(accountId, currentTime.timeInMillis, 1, 2)
                    val pendingCount = tomorrowEvents.countByState().second

                    val message: String
                    // Same order of cases as the agenda summary. For example, 0 unmet today with 4
                    // tomorrow gives the congratulation that also names 4.
                    if (finishCount > 0 && pendingCount > 0) {
                        message = "今天有${finishCount}个习惯尚未达成，明天有${pendingCount}个习惯目标，不要忘记哦~"
                    } else if (finishCount <= 0 && pendingCount > 0) {
                        message = "恭喜！今日习惯均已达成！明日有${pendingCount}个习惯目标，不要忘记哦~"
                    } else if (todayEvents.isNullOrEmpty() && pendingCount > 0) {
                        message = "明日有${pendingCount}个习惯目标，不要忘记哦~"
                    } else if (finishCount > 0 && tomorrowEvents.isNullOrEmpty()) {
                        message = "今天有${finishCount}个习惯尚未达成，不要忘记哦~"
                    } else if (!todayEvents.isNullOrEmpty() && finishCount <= 0 && tomorrowEvents.isNullOrEmpty()) {
                        message = "恭喜！今日习惯均已达成！"
                    } else {
                        message = "亲，最近没有什么重要的事项需要提醒么？"
                    }
                    val pendingIntent = createHomeIntent(requestCode)
                    NotificationHelper.showNotification(
                        this,
                        requestCode,
                        pendingIntent,
                        AlertService.MESSAGE_HABITS_TITLE,
                        message
                    )
                }
                "com.zalnevan.dotdrip.EVENT_REMINDER_APP" -> run {
                    // show notification
                    val eventId = args.getString("event_id")
                    // Missing extras fall back to -1. An unknown event_type matches no branch
                    // below, so nothing is shown.
                    val eventType = args.getInt("event_type", -1)
                    val eventTime = args.getLong("event_time", -1)
                    val requestCode = args.getInt("request_id", -1)

                    if (AppGlobals.debug) {
                        Logger.logErrorWithTag(TAG, "eventId=$eventId, eventType=$eventType, eventTime=$eventTime")
                    }

                    // Without an id no record can be looked up, so the reminder is dropped.
                    if (eventId.isNullOrEmpty()) {
                        return@run
                    }

                    val context = AppGlobals.application.applicationContext
                    val accountId = UserAccountManager.getCurrentAccountId()
                    // Type 1 is a note, 2 a habit and 4 a birthday. Each stops early when its item
                    // is missing or the day's last record already has count >= total.
                    when (eventType) {
                        1 -> {
                            // 记事
                            val note =
                                AppDatabase.getInstance().getAgendaDao().getAgenda(accountId, eventId)
                                    ?: return@run
                            // 验证该记事重复事件是否已记录为完成
                            val items = RecordRepository.queryByDay(
                                accountId,
                                eventId,
                                eventTime
                            )
                            // Only the last record of that day decides. For example, count 3 with
                            // total 3 means it is done, so there is no notification and no
                            // vibration.
                            val last = items?.lastOrNull()
                            if (last != null && last.count >= last.total) {
                                return@run
                            }

                            // When the home screen is in front, the reminder goes to it through
                            // EventBus instead of a notification. vibrate() below still runs in
                            // both cases.
                            checkAppInForeground(eventId, eventType, eventTime, requestCode) {
                                val intent = createEventIntent(eventId, eventType, eventTime, requestCode)
                                // Uses the title, or the description if the title is null, or an
                                // empty string if both are null.
                                val text = note.title ?: note.desc ?: ""
                                // A 20-character title shows its first 16 characters. Only the
                                // shortened form ends with "...".
                                val content = if (text.length > 16) {
                                    "“${text.substring(0, 16)}...”，提醒时间到~"
                                } else {
                                    "“$text”，提醒时间到~"
                                }
                                NotificationHelper.showNotification(
                                    context,
                                    requestCode,
                                    intent,
                                    MESSAGE_TITLE,
                                    content
                                )
                                // Runs only after the notification is shown, so a reminder posted
                                // to the home screen is not marked here.
                                NotificationChannels.markNotified(requestCode, eventId)
                            }

                            vibrate()
                        }
                        2 -> {
                            // 习惯训练
                            val item =
                                try {
                                    // Any lookup error counts as a missing habit, so the reminder
                                    // is skipped instead of crashing the handler thread.
                                    AppDatabase.getInstance().getHabitDao().getHabit(accountId, eventId)
                                } catch (throwable: Throwable) {
                                    if (AppGlobals.debug) {
                                        throwable.printStackTrace()
                                    }
                                    null
                                } ?: return@run

                            // 验证该记事重复事件是否已记录为完成
                            val items = RecordRepository.queryByDay(accountId, eventId, eventTime)
                            val last = items?.lastOrNull()
                            if (last != null && last.count >= last.total) {
                                return@run
                            }

                            // Same foreground routing as for notes: either a bus event or a habit
                            // notification plus markNotified.
                            checkAppInForeground(eventId, eventType, eventTime, requestCode) {
                                val intent = createEventIntent(eventId, eventType, eventTime, requestCode)
                                val content = "“${item.title}”时间到，完成后记得打卡哦~"
                                NotificationHelper.showNotification(
                                    context,
                                    requestCode,
                                    intent,
                                    "习惯打卡提醒",
                                    content
                                )
                                NotificationChannels.markNotified(requestCode, eventId)
                            }

                            vibrate()
                        }
                        4 -> {
                            // 好友生日善行提醒
                            val item =
                                try {
                                    // Errors are swallowed the same way as for habits, ending this
                                    // reminder without a notification.
                                    AppDatabase.getInstance().getBirthdayDao().getByUserAndId(accountId, eventId)
                                } catch (throwable: Throwable) {
                                    if (AppGlobals.debug) {
                                        throwable.printStackTrace()
                                    }
                                    null
                                } ?: return@run

                            // 验证生日善行是否已记录为完成
                            val items =
                                RecordRepository.queryByDay(accountId, eventId, eventTime)
                            val last = items?.lastOrNull()
                            if (last != null && last.count >= last.total) {
                                return@run
                            }

                            // Birthday reminders skip the foreground check and always notify once
                            // the record check passes.
                            val intent = createEventIntent(eventId, eventType, eventTime, requestCode)
                            // 0 means today and 5 gives "in 5 days". Any negative result falls
                            // back to a generic "coming soon" message.
                            val days = BirthDataManager.daysUntilBirthday(item.lunar, item.birth)
                            val message = if (days == 0) {
                                "今天是${item.name}生日，赶紧送出祝福吧~"
                            } else if (days > 0) {
                                "${item.name}${days}天后生日，记得送祝福哦~"
                            } else {
                                "${item.name}生日快到了哦，不要忘记准备好惊喜哦~~~"
                            }
                            NotificationHelper.showNotification(
                                context,
                                requestCode,
                                intent,
                                "好友生日提醒",
                                message
                            )
                            NotificationChannels.markNotified(requestCode, eventId)
                            vibrate()
                        }
                    }
                }
            }
            // Runs for every handled message, shown or skipped, so the chain of alarms continues.
            ReminderScheduler.scheduleNext(this)
        } else {
            ReminderScheduler.scheduleNext(this)
        }

        // Releases with this message's startId, which matches the start that queued it.
        AlertReceiver.stopServiceAndReleaseLock(this, startId)
    }

    /**
     * Adds ringtone and vibration unless the alert channel already provides them. Before API 26
     * both flags stay false, so only the app settings decide.
     */
    @SuppressLint("NewApi")
    private fun vibrate() {
        var hasSound = false
        var hasVibrator = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager?
            val alertChannel =
                notificationManager?.getNotificationChannel("notify_channel_alert")
            // This reads the alert channel, not the channel used for the foreground notification.
            // If that channel has its own sound, the app ringtone is skipped to avoid playing
            // twice.
            hasSound = alertChannel?.sound != null
            hasVibrator = alertChannel?.shouldVibrate() == true
        }
        val setting = SettingCache.getSetting(null)
        // The ringtone plays only when a ring id is set in the settings and RingtonePlayer can
        // resolve it.
        if (!hasSound && reminderHelper != null && !setting.remindRingId.isNullOrEmpty()) {
            val ring = RingtonePlayer.findById(setting.remindRingId)
            if (ring != null) {
                val ringPlayer = reminderHelper?.play(ring)
                ringPlayer?.start()
            }
        }
        // Vibration setting 1 turns it on, and any other value leaves it off.
        if (!hasVibrator && vibrator != null && setting.vibration == 1) {
            // The timings start with an off period: wait 50 ms, buzz 100 ms, pause 50 ms, buzz 100
            // ms. A repeat index of -1 plays the pattern once.
            val millis = longArrayOf(50, 100, 50, 100)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val vibrationEffect = VibrationEffect.createWaveform(millis, -1)
                vibrator?.vibrate(vibrationEffect)
            } else {
                @Suppress("DEPRECATION")
                vibrator?.vibrate(millis, -1)
            }
        }
    }

    /**
     * Opens the home screen with no extras. With FLAG_UPDATE_CURRENT, a later call with the same
     * requestCode reuses and updates the same PendingIntent.
     */
    private fun createHomeIntent(requestCode: Int): PendingIntent {
        val context = AppGlobals.application.applicationContext

        val intent = Intent(Intent.ACTION_VIEW)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.setClass(context, HomePageActivity::class.java)
        return PendingIntent.getActivity(context, requestCode, intent, PENDING_FLAG)
    }

    // 打开主页并携带提醒事件信息
    private fun createEventIntent(
        eventId: String?,
        eventType: Int,
        eventTime: Long,
        requestCode: Int
    ): PendingIntent {
        val context = AppGlobals.application.applicationContext

        // The extras use the same keys as the incoming bundle, so the home screen can read the
        // reminder the same way. Extras do not make PendingIntents distinct: two reminders with
        // one requestCode share one PendingIntent, and the later extras win.
        val intent = Intent(Intent.ACTION_VIEW)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.setClass(context, HomePageActivity::class.java)
        intent.putExtra("event_id", eventId)
        intent.putExtra("event_type", eventType)
        intent.putExtra("event_time", eventTime)
        intent.putExtra("request_id", requestCode)
        return PendingIntent.getActivity(context, requestCode, intent, PENDING_FLAG)
    }

    private fun checkAppInForeground(
        eventId: String,
        eventType: Int,
        eventTime: Long,
        requestCode: Int,
        block : () -> Unit
    ) {
        // Both checks must hold: the process must be resumed and the top activity must be the home
        // page. Otherwise the caller's block shows the notification.
        if (LifecycleHelper.processObserver.resumed && ActivityStack.getTopActivity() is HomePageActivity) {
            // 发送到主页处理
            EventBus.post(AlertPayload(eventId, eventType, eventTime, requestCode))
        } else {
            block()
        }
    }

    /**
     * Constants shared by all starts of this service.
     */
    companion object {
        private const val TAG = "AlertService"

        /** flag for pending intent  */
        private const val PENDING_FLAG = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE

        /** 前台通知ID  */
        private val PID = 2021

        /**
         * Title for agenda notifications and note reminders, while habit summaries use the title
         * below.
         */
        private val MESSAGE_TITLE = "待办提醒"
        private val MESSAGE_HABITS_TITLE = "习惯打卡提醒"
    }
}
