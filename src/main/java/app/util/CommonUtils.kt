package app.util

import app.common.core.base.RxThreadHandler
import java.io.Closeable
import java.util.Calendar

/**
 * Shared helpers: background tasks, quiet closing and calendars from a time.
 */
object CommonUtils {

    /**
     * Runs the tasks of executeAsync and executeAsyncThen. KiiBaseApplication installs
     * RxThreadHandler at start.
     */
    @JvmField
    var threadHandler: ThreadHandler = RxThreadHandler

    interface ThreadHandler {
        fun runInBackground(task: Runnable)
        fun runOnMainThread(task: Runnable)
    }

    /**
     * Runs task on a worker thread.
     */
    @JvmStatic
    fun executeAsync(task: () -> Any?) {
        threadHandler.runInBackground { task() }
    }

    /**
     * Runs task on a worker thread, then then on the main thread, even when task throws.
     */
    @JvmStatic
    fun executeAsyncThen(task: () -> Any?, then: () -> Any?) {
        threadHandler.runInBackground {
            try {
                task()
            } finally {
                threadHandler.runOnMainThread { then() }
            }
        }
    }

    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (ignored: Exception) {
        }
    }

    @JvmStatic
    fun createCalendar(timeInMillis: Long): Calendar {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timeInMillis
        return calendar
    }
}
