/*
 * Runs a fixed 25-minute focus countdown as a foreground service, controlled by start, pause,
 * resume and stop actions sent to onStartCommand. The CountdownTicker is started by posting
 * message 1 to its handler and stopped by removing it. Each tick stores the remaining millis in
 * PomodoroTimer, broadcasts them, and reposts the notification with the focus text as its title.
 * onFinish broadcasts a finish action, may play the finish sound, and tears the session down.
 * Pause saves pausedRemaining and resume rebuilds endTime from it. A receiver registered in
 * onCreate toggles the tick sound, and onDestroy unregisters it, stops the timer and releases the
 * players.
 */
package com.zalnevan.dotdrip.modules.tomato.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.IBinder
import android.os.SystemClock
import android.text.format.DateUtils
import app.tomato.player.PomodoroTimer
import app.tomato.player.TomatoSoundPlayer
import app.tomato.timer.CountdownTicker
import app.core.AppGlobals
import app.log.Logger
import app.resource.ResourceUtils
import app.storage.PreferenceHelper
import com.zalnevan.dotdrip.modules.tomato.TomatoActivity
import androidx.core.app.NotificationCompat
import zalnevan.calendar.R
import java.util.Date
import java.util.concurrent.TimeUnit

class TomatoClockService : Service(), CountdownTicker.TickListener {

    companion object {

        /**
         * Stops the service. A null context is ignored, failures are swallowed and printed only
         * when AppGlobals.debug is set, and onDestroy does the cleanup.
         */
        fun stop(context: Context?) {
            context ?: return
            try {
                val intent = Intent().apply {
                    this.setClass(context, TomatoClockService::class.java)
                }
                context.stopService(intent)
            } catch (e: Throwable) {
                if (AppGlobals.debug) e.printStackTrace()
            }
        }
    }

    var countDownTimer: CountdownTicker? = null
    var tickSound: TomatoSoundPlayer? = null

    /**
     * Notification title. Each start replaces it with the intent_service_focus extra; when that
     * extra is null, an empty title is shown.
     */
    var focus: String? = ResourceUtils.getString2(R.string.tomato_frag_text_focus)

    /**
     * Called by the ticker when the countdown ends. The finish sound plays only if the
     * sp_timer_sound_key preference is on (default true) and the player is not already playing.
     * stopTimer then removes the notification and leaves the foreground, but the service itself
     * keeps running.
     */
    override fun onFinish() {

        sendBroadcast(Intent("com.zalnevan.tomato.action_countdown_timer").apply {
            this.putExtra("intent_request_action", "com.zalnevan.tomato.action_finish")
        })

        tickSound?.stopTimerSound()
        tickSound?.let {
            if (PreferenceHelper.getBoolean("sp_timer_sound_key", true)) {
                it.apply {
                    finishPlayer?.run {
                        if (!this.isPlaying) start()
                    }
                }
            }
        }

        PomodoroTimer.restartTimer()
        stopTimer()
    }

    /**
     * Each tick publishes the remaining millis three ways: in PomodoroTimer.remainingMillis, as a
     * broadcast extra, and as notification text formatted by formatTime.
     */
    override fun onTick(timeUntilFinished: Long) {

        Logger.logDebug("TomatoClockService", "onCountDownTick>>>$timeUntilFinished")

        PomodoroTimer.remainingMillis = timeUntilFinished

        sendBroadcast(Intent("com.zalnevan.tomato.action_countdown_timer").apply {
            this.putExtra("intent_millis_until_finished", timeUntilFinished)
            this.putExtra("intent_request_action", "com.zalnevan.tomato.action_tick")
        })

        val logFocus = focus
        val text = formatTime(timeUntilFinished)
        val notification = buildNotification(logFocus ?: "", text)

        val notificationManager = (getSystemService(NOTIFICATION_SERVICE) as NotificationManager)

        notificationManager.notify(2021517, notification.build())
    }

    /**
     * Truncates to whole seconds and formats as MM:SS, or H:MM:SS past an hour. For example,
     * 1499999 ms becomes 1499 s and shows 24:59.
     */
    fun formatTime(time: Long): String {
        val second = TimeUnit.MILLISECONDS.toSeconds(time)
        return DateUtils.formatElapsedTime(StringBuilder(8), second)
    }

    /**
     * Titles of 13 or more characters are cut to their first 13 plus "...". A 13-character title
     * therefore grows to 16, and shorter titles pass through unchanged.
     */
    fun buildNotification(tempTitle0: String, text: String): NotificationCompat.Builder {
        var tempTitle = tempTitle0
        if (tempTitle.length >= 13) {
            tempTitle = tempTitle.substring(0, 13) + "..."
        }

        val intent = Intent(this, TomatoActivity::class.java)

        val service = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        // Same request code and Intent that stopTimer probes with FLAG_NO_CREATE; changing either
        // here means that lookup no longer finds this one.
        val pendingIntent = PendingIntent.getActivity(applicationContext, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        val builder = NotificationCompat.Builder(this)
        builder.setSmallIcon(R.mipmap.icon_notification)
        builder.setWhen(System.currentTimeMillis())

        builder.setContentTitle(tempTitle)
        builder.setContentText(text)

        builder.setContentIntent(pendingIntent)

        // On API 26 and later the channel is created on each call, which is allowed for an
        // existing id. IMPORTANCE_LOW keeps the per-tick reposts from alerting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId: String = "tomato_clock"
            val channel = NotificationChannel(channelId, "\u756a\u8304\u949f", NotificationManager.IMPORTANCE_LOW)
            service.createNotificationChannel(channel)
            channel.setSound(null, null)    // 静音模式
            builder.setChannelId(channelId)
        }

        return builder
    }

    /**
     * Shared teardown, used before each start, by onFinish and by onDestroy, so it must work when
     * no ticker exists.
     */
    fun stopTimer() {

        // only cancel when the notification's pending intent already exists
        val contentIntent = PendingIntent.getActivity(applicationContext, 0, Intent(applicationContext, TomatoActivity::class.java), PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE)
        if (contentIntent != null) {
            PendingIntent.getActivity(applicationContext, 0, Intent(applicationContext, TomatoActivity::class.java), PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE).cancel()
            (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).cancel(2021517)
        }

        // Removing pending message 1 stops further ticks, because start and resume drive the
        // ticker by posting that message.
        if (countDownTimer != null) {
            countDownTimer?.apply {
                this.handler.removeMessages(1)
                this.isFinished = false
            }
            countDownTimer = null
            stopForeground(true)
        }

    }

    /**
     * The on action plays only while a ticker exists with isFinished true, which this class sets
     * while counting and clears on pause. The off action stops the tick and calls
     * restartFinishSound, even with no ticker.
     */
    val mSoundReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent ?: return
            try {
                if ("com.zalnevan.tomato.action_tick_sound_on" == intent.action) {
                    if (countDownTimer != null) {
                        if (countDownTimer!!.isFinished) {
                            tickSound?.startTimerSound()
                        }
                    }
                } else if ("com.zalnevan.tomato.action_tick_sound_off" == intent.action) {
                    tickSound?.stopTimerSound()
                    tickSound?.restartFinishSound()
                }
            } catch (e: Throwable) {
                if (AppGlobals.debug) e.printStackTrace()
            }
        }
    }

    override fun onCreate() {
        super.onCreate()

        try {
            val filter = IntentFilter()
            filter.addAction("com.zalnevan.tomato.action_tick_sound_on")
            filter.addAction("com.zalnevan.tomato.action_tick_sound_off")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) registerReceiver(mSoundReceiver, filter, Context.RECEIVER_NOT_EXPORTED) else registerReceiver(mSoundReceiver, filter)
        } catch (e: Throwable) {
            if (AppGlobals.debug) e.printStackTrace()
        }

        tickSound = TomatoSoundPlayer(applicationContext)
    }

    /**
     * The receiver goes first, so no sound toggle reaches the players while they are released.
     */
    override fun onDestroy() {
        super.onDestroy()

        try {
            unregisterReceiver(mSoundReceiver)
        } catch (e: Throwable) {
            if (AppGlobals.debug) e.printStackTrace()
        }

        stopTimer()

        tickSound?.apply {
            releasePlayers()
            stopFinishSound()
        }
    }

    /**
     * Every path returns START_STICKY. A system restart passes a null intent and leaves the
     * service idle with no ticker.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        intent ?: return Service.START_STICKY

        when (intent.action) {

            "com.zalnevan.tomato.action_start" -> {

                // Ends any running countdown so two tickers never post ticks at the same time.
                stopTimer()

                focus = intent.getStringExtra("intent_service_focus")

                // The duration is fixed at 25 minutes, which is 1500000 ms, so the first
                // notification reads 25:00.
                val c_time = TimeUnit.MINUTES.toMillis(25)

                val ticker = CountdownTicker(c_time)
                countDownTimer = ticker
                ticker.listener = this
                synchronized(ticker) {
                    if (c_time <= 0L) {
                        ticker.isFinished = false
                        ticker.listener?.onFinish()
                    } else {
                        // endTime is absolute on the elapsedRealtime clock. The first message is
                        // posted 1 ms later to begin ticking, and isFinished set to true marks the
                        // ticker as counting.
                        ticker.endTime = SystemClock.elapsedRealtime() + c_time
                        Date()
                        val handler = ticker.handler
                        handler.sendMessageDelayed(handler.obtainMessage(1), 1L)
                        ticker.isFinished = true
                        ticker.isPaused = false
                    }
                }
                tickSound?.startTimerSound()

                val startTitle = focus ?: ""
                val startText = formatTime(c_time)
                val startForegroundNotification = buildNotification(startTitle, startText)
                startForeground(2021517, startForegroundNotification.build())
            }

            "com.zalnevan.tomato.action_pause" -> {

                if (countDownTimer != null) {
                    // Saves the remainder before marking the ticker paused. For example, endTime
                    // 1600000 and now 700000 give pausedRemaining 900000.
                    countDownTimer!!.pausedRemaining = countDownTimer!!.endTime - SystemClock.elapsedRealtime()
                    countDownTimer!!.isFinished = false
                    countDownTimer!!.isPaused = true
                }

                // The tick player is paused rather than stopped, so resumeTimerSound can continue
                // it.
                if (tickSound != null) {
                    val mediaPlayer = tickSound!!.timerPlayer
                    if (mediaPlayer!!.isPlaying) {
                        tickSound!!.timerPlayer!!.pause()
                    }

                }
            }

            "com.zalnevan.tomato.action_stop" -> {

                // Only silences the tick; the countdown carries on until it finishes or the
                // service is stopped.
                tickSound?.stopTimerSound()
                tickSound?.restartFinishSound()

            }

            "com.zalnevan.tomato.action_resume" -> {

                if (countDownTimer != null) {
                    // Rebuilds endTime from the saved remainder: pausedRemaining 900000 at now
                    // 2000000 gives endTime 2900000. Message 1 is then sent at once so ticking
                    // restarts.
                    countDownTimer!!.endTime = SystemClock.elapsedRealtime() + countDownTimer!!.pausedRemaining
                    val handler = countDownTimer!!.handler
                    handler.sendMessage(handler.obtainMessage(1))
                    countDownTimer!!.isFinished = true
                    countDownTimer!!.isPaused = false
                }

                tickSound?.resumeTimerSound()
            }
        }

        return Service.START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
