package app.main.calendar.service.event.query

import android.os.Handler
import android.os.Looper
import app.calendar.core.CalendarUtils
import app.calendar.data.DayColors
import com.zalnevan.dotdrip.repository.internal.AppDatabase
import java.util.Calendar
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Marks the days that have event instances in DayColors.dayColorMap (bit 0b10, the week views'
 * dot), a range of days at a time, off the main thread; the callback runs on the main thread.
 */
class EventQueryHelper {

    private var executor: ExecutorService? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    fun init() {
        executor = Executors.newSingleThreadExecutor()
    }

    fun release() {
        executor?.shutdownNow()
        executor = null
    }

    fun query(accountId: String?, startTime: Long, days: Int, callback: Runnable) {
        val runner = executor ?: return
        runner.execute {
            val endTime = startTime + days * 24L * 60 * 60 * 1000
            val instances = AppDatabase.getInstance().getInstanceDao().getByTime(accountId, startTime, endTime)
            val day = Calendar.getInstance()
            synchronized(DayColors) {
                for (instance in instances) {
                    day.timeInMillis = instance.begin
                    val key = CalendarUtils.toDateKey(day)
                    DayColors.dayColorMap[key] = (DayColors.dayColorMap[key] ?: 0) or 0b10
                }
            }
            mainHandler.post(callback)
        }
    }
}
