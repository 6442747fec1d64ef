package app.base.hook

import android.os.Handler
import android.os.Message
import app.core.AppGlobals

/**
 * Callback of the main thread's ActivityThread handler, installed below API 26 by CompatInitTask.
 * Before API 26, stopping an activity or service and going to sleep wait in QueuedWork for every
 * pending SharedPreferences apply() to reach disk, which can end in an ANR. This drops those
 * waiters (the writes themselves still run) and then lets the handler treat the message as usual.
 */
class MainHandlerCallback : Handler.Callback {

    override fun handleMessage(msg: Message): Boolean {
        // 103/104 STOP_ACTIVITY_SHOW/HIDE, 115 SERVICE_ARGS, 116 STOP_SERVICE, 137 SLEEPING
        when (msg.what) {
            103, 104, 115, 116, 137 -> try {
                val field = Class.forName("android.app.QueuedWork").getDeclaredField("sPendingWorkFinishers")
                field.isAccessible = true
                (field[null] as? MutableCollection<*>)?.clear()
            } catch (t: Throwable) {
                if (AppGlobals.debug) {
                    t.printStackTrace()
                }
            }
        }
        return false
    }
}
