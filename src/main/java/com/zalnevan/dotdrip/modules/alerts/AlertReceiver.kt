/*
 * Receives alarm broadcasts and hands them to AlertService while holding a partial wake lock, so
 * the device stays awake until the service finishes. onReceive copies the broadcast's extras and
 * action into a service intent, creates or reuses one shared wake lock, and starts the service.
 * The service later calls stopServiceAndReleaseLock with its start id. Both paths synchronize on
 * the same lock object because they share the static wakeLock.
 */
package com.zalnevan.dotdrip.modules.alerts

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.PowerManager
import app.util.ServiceUtil

/**
 * 用于接收闹钟广播
 * 功能说明：它需要做的主要是
 *  1. 接收闹钟的广播，请求获取 wake lock
 *  2. 启动 AlertService, 并把接收到闹钟的广播中的数据携带过去，同时将action传过去
 * -------------
 * 闹钟获取锁：实际就是 Service stopSelfResult 的返回值实现的，当 stopSelfResult 返回值为 true，那么
 * 则 release 这个 lock
 *
 */
class AlertReceiver : BroadcastReceiver() {

    companion object {
        private val lock = Any()
        private var wakeLock: PowerManager.WakeLock? = null

        fun stopServiceAndReleaseLock(service: Service?, startId: Int) {
            synchronized(lock) {
                try {
                    if (wakeLock == null) {
                        if (service != null) {
                            service.stopSelf(startId)
                        }
                    }
                    if (wakeLock != null) {
                        if (service != null) {
                            // stopSelfResult returns true only when startId is the latest start,
                            // so the lock is released once no newer alarm is pending; because
                            // reference counting is off, a single release ends it.
                            if (service.stopSelfResult(startId)) {
                                wakeLock?.release()
                            }
                        }
                    }
                } catch (ignore: Throwable) {
                    ignore.printStackTrace()
                }
            }
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null) return
        if (intent == null) return
        val alarmService = Intent()
        alarmService.setClass(context, AlertService::class.java)
        alarmService.putExtras(intent)
        alarmService.putExtra("action", intent.action)
        synchronized(lock) {
            try {
                if (wakeLock == null) {
                    val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
                    wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AlertService-J")
                    wakeLock?.setReferenceCounted(false)
                }
                // Each broadcast re-acquires the lock with a ten-minute timeout, so it expires on
                // its own if the service never releases it.
                wakeLock?.acquire(10 * 60 * 1000L /*10 minutes*/)
            } catch (ignore: Throwable) {
                ignore.printStackTrace()
            }
            ServiceUtil.startService(context, alarmService)
        }
    }

}
