/*
 * Maps holiday type codes to fixed display colors and looks up a per-date color in a shared
 * mutable map keyed by CalendarUtils.toDateKey.
 */
package app.calendar.data

import android.graphics.Color
import app.calendar.core.CalendarUtils
import java.util.Calendar

/**
 * 日历单元格颜色映射
 */
object DayColors {
    @JvmField
    val holidayTypes = HashSet<Int>()

    @JvmField
    val dayColorMap = HashMap<Int, Int>()

    fun colorForType(type: Int): Int {
        return when (type) {
            1 -> Color.parseColor("#FF4C4C")
            2 -> Color.parseColor("#FF4C4C")
            4 -> Color.parseColor("#FFCB21")
            else -> Color.parseColor("#70CDA1")
        }
    }

    fun colorOfDate(calendar: Calendar): Int {
        val key = CalendarUtils.toDateKey(calendar)
        // A date with no entry yields 0, which is Color.TRANSPARENT.
        return dayColorMap[key] ?: 0
    }
}
