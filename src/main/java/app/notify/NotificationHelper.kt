/*
 * Posts a notification on one of two channels, creating the channel first on Android 8.0 and
 * later. showNotification resolves the requested channel id, builds the notification with the
 * given intent and texts, and hands it to the system NotificationManager. The two private helpers
 * create their channel only if it does not exist yet.
 */
package app.notify

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import zalnevan.calendar.R

object NotificationHelper {

    private const val CHANNEL_ID_ALERT = "notify_channel_alert"

    private const val CHANNEL_ID_NORMAL = "notify_channel_normal"

    fun showNotification(
        context: Context,
        notificationId: Int,
        intent: PendingIntent?,
        title: String?,
        content: String?,
        ticker: String? = null,
        notifyAutoCancel: Boolean = false,
        channelId: String = CHANNEL_ID_ALERT,
    ) {
        var channel = channelId
        // Any id other than the two known ones is replaced with the normal channel, so the builder
        // always gets a channel that has been created.
        when (channel) {
            CHANNEL_ID_ALERT -> {
                createAlertChannel(context)
            }

            CHANNEL_ID_NORMAL -> {
                createNormalChannel(context)
            }

            else -> {
                // unknown channel ids fall back to the normal channel
                createNormalChannel(context)
                channel = CHANNEL_ID_NORMAL
            }
        }

        val builder = NotificationCompat.Builder(context, channel)
        builder.setSmallIcon(R.mipmap.icon_notification)
        builder.setContentIntent(intent)
        // notifyAutoCancel only decides whether the same intent is also set as a high-priority
        // full-screen intent.
        if (notifyAutoCancel) {
            builder.setFullScreenIntent(intent, true)
        }
        // Auto-cancel is on in every case, so tapping the notification dismisses it.
        builder.setAutoCancel(true)
        if (!title.isNullOrEmpty()) {
            builder.setContentTitle(title)
        }
        if (!content.isNullOrEmpty()) {
            builder.setContentText(content)
        }
        if (!ticker.isNullOrEmpty()) {
            builder.setTicker(ticker)
        }
        // Default sound, vibration and lights; on Android 8.0 and later the channel settings take
        // precedence.
        builder.setDefaults(Notification.DEFAULT_ALL)

        val notification = builder.build()

        if (notification != null) {
            try {
                val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
                manager?.notify(notificationId, notification)
            } catch (th: Throwable) {
                th.printStackTrace()
            }
        }
    }

    private fun createAlertChannel(context: Context) {
        if (Build.VERSION.SDK_INT >= 26) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            if (manager?.getNotificationChannel(CHANNEL_ID_ALERT) != null) {
                return
            }
            val channel = NotificationChannel(CHANNEL_ID_ALERT, "提醒通知", NotificationManager.IMPORTANCE_HIGH)
            channel.setDescription("日程待办事项的提醒")
            // The alert channel has no sound but high importance, so its notifications may pop up
            // on screen without a tone.
            channel.setSound(null, null)
            manager?.createNotificationChannel(channel)
        }
    }

    private fun createNormalChannel(context: Context) {
        if (Build.VERSION.SDK_INT >= 26) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            if (manager?.getNotificationChannel(CHANNEL_ID_NORMAL) != null) {
                return
            }
            val channel = NotificationChannel(CHANNEL_ID_NORMAL, "提醒通知", NotificationManager.IMPORTANCE_DEFAULT)
            channel.setDescription("普通通知提醒")
            manager?.createNotificationChannel(channel)
        }
    }
}
