/*
 * Runs a count-up stopwatch as a foreground service, controlled by start, pause, resume and stop
 * action strings sent to onStartCommand. Each text change from the TimerDisplay is sent out twice:
 * as a broadcast carrying the text, and as a repost of the notification under the id that
 * startForeground used. A TomatoSoundPlayer created in onCreate plays the tick sound, and a
 * receiver registered there turns it on or off. onDestroy unregisters the receiver, calls
 * stopTimer and releases the players. Pause stores elapsed time in pauseTime and resume rebases
 * baseTime from it, so resume only works after a pause.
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
import app.tomato.player.TomatoSoundPlayer
import app.tomato.timer.TimerDisplay
import app.core.AppGlobals
import app.util.ServiceUtil
import com.zalnevan.dotdrip.modules.tomato.TomatoActivity
import androidx.core.app.NotificationCompat
import zalnevan.calendar.R

class ForwardTimerService : Service(), TimerDisplay.TextListener {

    companion object {

        /**
         * Starts the service with the given action. A null context is ignored, and any failure is
         * swallowed; the stack trace is printed only when AppGlobals.debug is set.
         */
        fun startWithAction(context: Context?, action: String) {
            context ?: return
            try {
                val intent = Intent().apply {
                    this.action = action
                    this.setClass(context, ForwardTimerService::class.java)
                }
                ServiceUtil.startService(context, intent)
            } catch (e: Throwable) {
                if (AppGlobals.debug) e.printStackTrace()
            }
        }

        /**
         * Stops the service in any state; the cleanup of the timer, notification and players
         * happens in onDestroy.
         */
        fun stop(context: Context?) {
            context ?: return
            try {
                val intent = Intent().apply {
                    this.setClass(context, ForwardTimerService::class.java)
                }
                context.stopService(intent)
            } catch (e: Throwable) {
                if (AppGlobals.debug) e.printStackTrace()
            }
        }
    }

    /**
     * Null whenever no session is active; stopTimer checks this to decide whether there is a timer
     * to halt and a foreground state to leave.
     */
    var forwardTimer: TimerDisplay? = null
    var tickSound: TomatoSoundPlayer? = null


    /**
     * Called by TimerDisplay with each new display text. The extra holds that text as a String.
     * The notification is rebuilt and posted under the foreground id, replacing the shown entry
     * rather than adding one.
     */
    override fun onTextChanged(text: String) {

        sendBroadcast(Intent("com.zalnevan.tomato.action_forward_timer").apply {
            this.putExtra("intent_millis_has_record", text)
            this.putExtra("intent_request_action", "com.zalnevan.timer.action_tick")
        })

        val notification = buildNotification("\u8ba1\u65f6\u5668", text)
        val notificationManager = getNotificationManager()
        notificationManager.notify(2021520, notification.build())

    }

    /**
     * Builds the notification but does not post it; tapping it opens TomatoActivity. On API 26 and
     * later the low-importance channel is created on every call, which the platform allows for an
     * existing channel id.
     */
    fun buildNotification(tempTitle: String, tempText: String): NotificationCompat.Builder {

        val intent = Intent(this, TomatoActivity::class.java)
        val service = getNotificationManager()

        // Request code 0 with a TomatoActivity Intent; stopTimer looks up this same pair with
        // FLAG_NO_CREATE, so both places must change together.
        val pendingIntent = PendingIntent.getActivity(applicationContext, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        val builder = NotificationCompat.Builder(this)
        builder.setSmallIcon(R.mipmap.icon_notification)
        builder.setWhen(System.currentTimeMillis())
        builder.setContentTitle(tempTitle)
        builder.setContentText(tempText)
        builder.setContentIntent(pendingIntent)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId: String = "timer_clock"
            val channel = NotificationChannel(channelId, "\u8ba1\u65f6\u5668", NotificationManager.IMPORTANCE_LOW)
            service.createNotificationChannel(channel)
            channel.setSound(null, null)    // 静音模式
            builder.setChannelId(channelId)
        }

        return builder
    }

    fun getNotificationManager(): NotificationManager {
        return getSystemService(NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * Shared teardown, run before every start and from onDestroy, so it must work when nothing is
     * running.
     */
    fun stopTimer() {

        // only cancel when the notification's pending intent already exists
        val contentIntent = PendingIntent.getActivity(applicationContext, 0, Intent(applicationContext, TomatoActivity::class.java), PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE)
        // FLAG_NO_CREATE yields null when no matching PendingIntent exists, so this cancel runs
        // only after buildNotification has made one.
        if (contentIntent != null) {
            PendingIntent.getActivity(applicationContext, 0, Intent(applicationContext, TomatoActivity::class.java), PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE).cancel()
            getNotificationManager().cancel(2021520)
        }

        // The timer is reset and stopped before its reference is dropped. stopForeground(true)
        // also removes the notification. With no timer, the foreground state is left untouched.
        if (forwardTimer != null) {
            forwardTimer?.apply {
                this.pauseTime = 0L
                this.isRunning = false
                this.updateRunning()
            }
            forwardTimer = null
            stopForeground(true)
        }

    }

    /**
     * Handles the tick-sound on and off broadcasts. The on action plays only if a timer exists and
     * is running. The off action stops the tick and calls restartFinishSound, even when there is
     * no timer.
     */
    val mSoundReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent ?: return
            try {
                if ("com.zalnevan.timer.action_tick_sound_on" == intent.action) {
                    if (forwardTimer != null) {
                        if (forwardTimer!!.isRunning) {
                            tickSound?.startTimerSound()
                        }
                    }
                } else if ("com.zalnevan.timer.action_tick_sound_off" == intent.action) {
                    tickSound?.stopTimerSound()
                    tickSound?.restartFinishSound()
                }
            } catch (e: Throwable) {
                if (AppGlobals.debug) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()

        try {
            val filter = IntentFilter()
            filter.addAction("com.zalnevan.timer.action_tick_sound_on")
            filter.addAction("com.zalnevan.timer.action_tick_sound_off")
            // The receiver is registered as not exported on API 26 and later; older versions use
            // the two-argument overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) registerReceiver(mSoundReceiver, filter, Context.RECEIVER_NOT_EXPORTED) else registerReceiver(mSoundReceiver, filter)
        } catch (e: Throwable) {
            if (AppGlobals.debug) {
                e.printStackTrace()
            }
        }

        tickSound = TomatoSoundPlayer(applicationContext)
    }

    /**
     * The receiver is unregistered first, so no sound toggle arrives while stopTimer runs and the
     * players are released.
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
     * Every path returns START_STICKY. A sticky restart by the system passes a null intent, which
     * returns early and leaves no timer running.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        intent ?: return Service.START_STICKY


        when (intent.action) {

            "com.zalnevan.timer.action_start" -> {

                // Clears any earlier session first, so a repeated start begins again from zero
                // with one display.
                stopTimer()

                forwardTimer = TimerDisplay()
                forwardTimer?.listener = this
                forwardTimer?.apply {
                    // Elapsed time is now minus baseTime, which is how the pause branch computes
                    // it. Using elapsedRealtime keeps it independent of wall-clock changes.
                    this.baseTime = SystemClock.elapsedRealtime()
                    this.updateText(this.baseTime)
                }
                forwardTimer?.apply {
                    this.baseTime = SystemClock.elapsedRealtime()
                    this.updateText(SystemClock.elapsedRealtime())
                }
                forwardTimer?.apply {
                    this.isRunning = true
                    this.updateRunning()
                }

                tickSound?.startTimerSound()

                val startTitle = "\u8ba1\u65f6\u5668"
                val startText = "00:00"
                val startForegroundNotification = buildNotification(startTitle, startText)

                // Promotes the service with the initial 00:00 text; onTextChanged later replaces
                // it under the same id.
                startForeground(2021520, startForegroundNotification.build())
            }

            "com.zalnevan.timer.action_pause" -> {

                // pauseTime holds elapsed millis. For example, baseTime 10000 and now 75000 give
                // 65000.
                if (forwardTimer != null) {
                    forwardTimer?.isRunning = false
                    forwardTimer?.updateRunning()
                    forwardTimer?.pauseTime = SystemClock.elapsedRealtime() - forwardTimer!!.baseTime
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

            "com.zalnevan.timer.action_stop" -> {

                // This action only silences the tick. The timer and notification keep running
                // until stop ends the service.
                tickSound?.stopTimerSound()
                tickSound?.restartFinishSound()
            }

            "com.zalnevan.timer.action_resume" -> {

                if (forwardTimer != null) {
                    // Rebases the start so elapsed time continues from the paused value. With
                    // pauseTime 65000 and now 200000, baseTime becomes 135000 and the display
                    // resumes at 65000.
                    forwardTimer!!.baseTime = SystemClock.elapsedRealtime() - forwardTimer!!.pauseTime
                    forwardTimer!!.updateText(SystemClock.elapsedRealtime())
                    forwardTimer!!.isRunning = true
                    forwardTimer!!.updateRunning()
                }

                tickSound?.resumeTimerSound()
            }
        }

        return Service.START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
