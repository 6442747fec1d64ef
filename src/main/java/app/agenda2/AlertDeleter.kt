/*
 * Removes an item's linked data through getBirthdayDao and refreshes alerts, with the same steps
 * as AgendaStore.deleteAgenda but a different analytics event. Both ids must be non-empty; later
 * steps run inside runCatching, so a failure skips the rest and only prints a stack trace when
 * AppGlobals.debug is set.
 */
package app.agenda2

import android.app.NotificationManager
import android.content.Context
import android.content.Intent

import app.core.AppGlobals
import app.core.event.EventBus
import app.util.ServiceUtil
import app.event.AnalyticsEvent
import app.main.core.module.notify.NotificationChannels
import app.sync2.SyncManager
import com.zalnevan.dotdrip.modules.alerts.AlertService
import com.zalnevan.dotdrip.repository.internal.AppDatabase

fun deleteAlarm(accountId: String?, itemId: String?) {
    if (accountId.isNullOrEmpty() || itemId.isNullOrEmpty()) return
    runCatching {
        val itemDao = AppDatabase.getInstance().getBirthdayDao()
        val eventDao = AppDatabase.getInstance().getReminderDao()

        itemDao.markSynced(itemId)
        eventDao.deleteByEventId(itemId)
        InstanceManager.deleteInstances(accountId, itemId)
        SyncManager.delayUploadLocalData(accountId)

        // Cancel the first shown notification that belongs to this item
        val context = AppGlobals.application.applicationContext
        if (!itemId.isNullOrEmpty()) {
            // Caught here so a cancel failure does not skip the service restart and analytics
            // event below.
            try {
                val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
                val record = NotificationChannels.notifications.firstOrNull { it.itemId == itemId }
                if (record != null) {
                    // Only the first record matching itemId is cancelled.
                    manager?.cancel(record.notificationId)
                }
            } catch (e: Throwable) {
                // failures while cancelling are ignored
            }
        }

        // Restart the alert service
        val serviceContext = AppGlobals.application.applicationContext
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.setClass(serviceContext, AlertService::class.java)
        ServiceUtil.startService(serviceContext, intent)
        EventBus.post(AnalyticsEvent(2, 1))
    }.onFailure { if (AppGlobals.debug) it.printStackTrace() }
}
