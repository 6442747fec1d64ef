/*
 * Date arithmetic for a calendar whose month and week indexes count from a fixed base of
 * 1901-02-01 up to the end of 2099. The base, the range ends and the first and last week bounds
 * are shared mutable Calendar fields. They are built once as copies of today's midnight and then
 * overwritten in the init block. The index helpers (monthsBetween, weekIndex, plusMonths,
 * plusWeeks, daysFromToday) all measure from TODAY and convert between index and date. Week logic
 * reads the first-day-of-week setting on each call, but TOTAL_WEEKS keeps the value from when the
 * object was first used.
 */
package app.calendar.core

import app.core.AppGlobals
import app.setting.SettingCache
import app.datetime.copyCalendar
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object CalendarUtils {

    @JvmField
    val WEEKDAY_NAMES_LONG = arrayOf("星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六")
    @JvmField
    val WEEKDAY_NAMES_SHORT = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")
    @JvmField
    val WEEKDAY_CHARS = arrayOf("日", "一", "二", "三", "四", "五", "六")

    /** 计算的基准日期，初始化时被设为1901年2月1日 */
    @JvmField
    val TODAY = startOfDay(System.currentTimeMillis())

    /**
     * Each bound starts as a copy of today's midnight, so the three-argument set calls below keep
     * a time of 00:00:00.000. Calendar is mutable, so changing these shared fields would move the
     * bounds for every caller.
     */
    @JvmField
    val MAX_DATE = TODAY.copyCalendar()
    @JvmField
    val MIN_DATE = TODAY.copyCalendar()
    @JvmField
    val MIN_WEEK_START = TODAY.copyCalendar()
    @JvmField
    val MIN_WEEK_END = TODAY.copyCalendar()
    @JvmField
    val MAX_WEEK_START = TODAY.copyCalendar()
    @JvmField
    val MAX_WEEK_END = TODAY.copyCalendar()
    @JvmField
    val MIN_WEEK_START_ALT = TODAY.copyCalendar()
    @JvmField
    val MIN_WEEK_END_ALT = TODAY.copyCalendar()
    @JvmField
    val MAX_WEEK_START_ALT = TODAY.copyCalendar()
    @JvmField
    val MAX_WEEK_END_ALT = TODAY.copyCalendar()
    @JvmField
    val TOTAL_MONTHS: Int
    @JvmField
    val TOTAL_WEEKS: Int

    init {
        // Calendar months are zero-based here, so 11 is December and 1 is February.
        MAX_DATE.set(2099, 11, 31, 23, 59, 59)
        MIN_DATE.set(1901, 0, 1, 0, 0, 0)
        TODAY.set(1901, 1, 1)
        // Worked example: (2099 − 1901) × 12 + (11 − 1) = 2386 month steps from the base to the
        // last month.
        TOTAL_MONTHS = monthsBetween(TODAY.timeInMillis, MAX_DATE.timeInMillis)
        // weeksBetween snaps both ends with startOfWeek, which reads the week-start setting now,
        // so this count matches the setting in force at initialization.
        TOTAL_WEEKS = weeksBetween(TODAY.timeInMillis, MAX_DATE.timeInMillis)

        // Both bound pairs are set, so either week setting can be used later. Both
        // pairs describe the first and last weeks, and the first one contains 1901-02-01.
        MIN_WEEK_START_ALT.set(1901, 0, 28)
        MIN_WEEK_END_ALT.set(1901, 1, 3, 23, 59, 59)
        MAX_WEEK_START_ALT.set(2099, 10, 30)
        MAX_WEEK_END_ALT.set(2099, 11, 6, 23, 59, 59)
        MIN_WEEK_START.set(1901, 0, 27)
        MIN_WEEK_END.set(1901, 1, 2, 23, 59, 59)
        MAX_WEEK_START.set(2099, 10, 29)
        MAX_WEEK_END.set(2099, 11, 5, 23, 59, 59)
    }

    /**
     * @param weekday Calendar.DAY_OF_WEEK
     * @param style 0: long  1: char  2:short
     */
    @JvmStatic
    fun getWeekdayName(weekday: Int, style: Int): String {
        // Folds values above 7 back into 1..7; 9 gives 2 (Monday). Zero or negative input gives a
        // result outside 1..7 and so returns an empty string.
        val wd = (weekday - 1) % 7 + 1
        return if (wd in 1..7) {
            when (style) {
                1 -> WEEKDAY_CHARS[wd - 1]
                2 -> WEEKDAY_NAMES_SHORT[wd - 1]
                0 -> WEEKDAY_NAMES_LONG[wd - 1]
                else -> WEEKDAY_NAMES_LONG[wd - 1]
            }
        } else {
            ""
        }
    }

    @JvmStatic
    fun isSameDay(time1: Long, time2: Long, ignoreYear: Boolean = false): Boolean {
        // Both instants are read in the default time zone, so the same pair of millis can compare
        // differently on devices in different zones.
        val d1 = Calendar.getInstance()
        d1.timeInMillis = time1
        val d2 = Calendar.getInstance()
        d2.timeInMillis = time2
        return isSameDay(d1, d2, ignoreYear)
    }

    @JvmStatic
    fun isSameDay(
        calendar1: Calendar?,
        calendar2: Calendar?,
        ignoreYear: Boolean = false
    ): Boolean {
        // A null on either side returns false rather than throwing.
        return when {
            calendar1 != null && calendar2 != null -> {
                if (ignoreYear) {
                    calendar1[Calendar.MONTH] == calendar2[Calendar.MONTH] && calendar1[Calendar.DAY_OF_MONTH] == calendar2[Calendar.DAY_OF_MONTH]
                } else {
                    calendar1[Calendar.YEAR] == calendar2[Calendar.YEAR] && calendar1[Calendar.MONTH] == calendar2[Calendar.MONTH] && calendar1[Calendar.DAY_OF_MONTH] == calendar2[Calendar.DAY_OF_MONTH]
                }
            }
            else -> false
        }
    }

    @JvmStatic
    fun isSameMonth(cal: Calendar, another: Calendar): Boolean {
        return cal[Calendar.YEAR] == another[Calendar.YEAR] && cal[Calendar.MONTH] == another[Calendar.MONTH]
    }

    @JvmStatic
    fun isSameWeek(cal: Calendar, another: Calendar): Boolean {
        // Both dates are counted in whole weeks from the base, so the result depends on the
        // current week-start setting.
        return weekIndex(cal) == weekIndex(another)
    }

    @JvmStatic
    fun startOfDay(timeInMillis: Long): Calendar {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timeInMillis
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        return calendar
    }

    @JvmStatic
    fun createCalendar(
        year: Int,
        month: Int,
        day: Int,
        hour: Int = 0,
        minute: Int = 0,
        second: Int = 0
    ): Calendar {
        val calendar = Calendar.getInstance()
        calendar.set(year, month, day, hour, minute, second)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar
    }

    @JvmStatic
    fun toDateKey(cal: Calendar): Int {
        return toDateKey(cal[Calendar.YEAR], cal[Calendar.MONTH], cal[Calendar.DAY_OF_MONTH])
    }

    /**
     * Packs a date into one sortable Int, with month zero-based. For example, 2024-01-05 gives
     * 120240005, and the year-free key for month 11, day 25 gives 200001125. Keys with a year stay
     * below 200000000 for years under 10000, so the two kinds never collide.
     */
    @JvmStatic
    fun toDateKey(year: Int, month: Int, day: Int, ignoreYear: Boolean = false): Int {
        return if (ignoreYear) {
            100 * month + day + 200000000
        } else {
            10000 * year + 100 * month + day + 100000000
        }
    }

    @JvmStatic
    fun startOfDayCopy(timeInMillis: Long): Calendar {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timeInMillis
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        return calendar
    }

    @JvmStatic
    fun daysBetween(from: Long, to: Long): Long {
        val fromDate = startOfDayCopy(from)
        val toDate = startOfDayCopy(to)
        // Both ends are midnight in the default zone. The result is negative when to is earlier,
        // and rounding absorbs a day that is an hour shorter or longer.
        return Math.round((toDate.timeInMillis - fromDate.timeInMillis) / (24 * 60 * 60 * 1000.0))
    }

    @JvmStatic
    fun daysBetween(calendar: Calendar, anotherCalendar: Calendar): Long {
        val fromDate = startOfDayCopy(calendar.timeInMillis)
        val toDate = startOfDayCopy(anotherCalendar.timeInMillis)
        return Math.round((toDate.timeInMillis - fromDate.timeInMillis) / (24 * 60 * 60 * 1000.0))
    }

    @JvmStatic
    fun monthsBetween(from: Long, to: Long): Int {
        return monthsBetween(startOfDay(from), startOfDay(to))
    }

    /**
     * Counts calendar-month boundaries and ignores the day, so Jan 31 to Feb 1 gives 1. A null
     * start gives 0.
     */
    fun monthsBetween(start: Calendar?, end: Calendar): Int {
        if (start != null) {
            return (end[Calendar.YEAR] - start[Calendar.YEAR]) * 12 +
                    (end[Calendar.MONTH] - start[Calendar.MONTH])
        }
        return 0
    }

    @JvmStatic
    fun weeksBetween(from: Long, to: Long): Int {
        return weeksBetween(startOfDay(from), startOfDay(to))
    }

    fun weeksBetween(start: Calendar?, end: Calendar): Int {
        if (start != null) {
            val fromDate = startOfWeek(start.timeInMillis)
            val toDate = startOfWeek(end.timeInMillis)
            // Both ends are week starts, so the day difference is a multiple of 7. A negative span
            // truncates toward zero.
            return (daysBetween(fromDate, toDate) / 7).toInt()
        }
        return 0
    }

    @JvmStatic
    fun endOfDay(timeInMillis: Long): Calendar {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timeInMillis
        calendar[Calendar.HOUR_OF_DAY] = 23
        calendar[Calendar.MINUTE] = 59
        calendar[Calendar.SECOND] = 59
        calendar[Calendar.MILLISECOND] = 999
        return calendar
    }

    /**
     * The day is set to 1 before the month is shifted, so the result is always the first of the
     * target month, at midnight.
     */
    @JvmStatic
    fun firstDayOfMonth(timeInMillis: Long, mc: Int = 0): Calendar {
        val calendar = startOfDay(timeInMillis)
        calendar[Calendar.DAY_OF_MONTH] = 1
        calendar.add(Calendar.MONTH, mc)
        return calendar
    }

    @JvmStatic
    fun getWeekStart(): Int {
        // Reads the setting on every call, so the week helpers follow changes without a restart.
        return SettingCache.getSetting(null).getFirstDayOfWeek()
    }

    @JvmStatic
    fun formatDate(millis: Long, format: String): String? {
        // Any failure, such as an invalid pattern, returns null. formatDateTime turns that null
        // into an empty string.
        try {
            val formatter = SimpleDateFormat(format, Locale.getDefault())
            return formatter.format(Date(millis))
        } catch (t: Throwable) {
            if (AppGlobals.debug) {
                t.printStackTrace()
            }
        }
        return null
    }

    @JvmStatic
    fun weeksInMonth(timeInMillis: Long, weekStart: Int): Int {
        val monthStart = firstDayOfMonth(timeInMillis)
        val totalDays = monthStart.getActualMaximum(Calendar.DAY_OF_MONTH)
        // This is the number of days from the 1st through the end of its first week with a Sunday
        // start. A month that starts on Sunday gives 7.
        var offset = 8 - monthStart[Calendar.DAY_OF_WEEK]
        // A Monday start adds one day and a Saturday start removes one, each taken mod 7, so a 1st
        // that falls on the week start gives 0. Any other setting keeps the Sunday count.
        when (weekStart) {
            Calendar.MONDAY -> {
                offset = ++offset % 7
            }
            Calendar.SATURDAY -> {
                offset = --offset % 7
            }
        }

        val firstWeek = if (offset > 0) {
            1
        } else {
            0
        }
        val days = totalDays - offset

        // Worked example: a 31-day month starting on Wednesday with a Monday start gives offset 5
        // and days 26. The result is 3 + 1 + 1 = 5 rows.
        return days / 7 + firstWeek + if (days % 7 > 0) 1 else 0
    }

    @JvmStatic
    fun startOfWeek(timeInMillis: Long, firstDayOfWeek: Int = getWeekStart()): Calendar {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timeInMillis
        // The offset to the wanted first weekday is pulled into −6..0, so the date moves back to
        // the latest week start or stays put. A Sunday with a Monday start gives 1 − 7 = −6. The
        // time of day is kept, not reset.
        var offset = 1 - calendar[Calendar.DAY_OF_WEEK]
        when (firstDayOfWeek) {
            Calendar.MONDAY -> {
                offset = 2 - calendar[Calendar.DAY_OF_WEEK]
            }
            Calendar.SATURDAY -> {
                offset = 0 - calendar[Calendar.DAY_OF_WEEK]
            }
        }
        if (offset > 0) {
            offset -= 7
        } else if (offset <= -7) {
            offset += 7
        }
        calendar.add(Calendar.DAY_OF_MONTH, offset)
        return calendar
    }

    @JvmStatic
    fun startOfFirstWeek(timeInMillis: Long, firstDayOfWeek: Int): Calendar {
        // The result is the start of the week that holds the 1st, at midnight, and is often in the
        // previous month.
        val calendar = firstDayOfMonth(timeInMillis)
        var offset = 1 - calendar[Calendar.DAY_OF_WEEK]
        when (firstDayOfWeek) {
            Calendar.MONDAY -> {
                offset = 2 - calendar[Calendar.DAY_OF_WEEK]
            }
            Calendar.SATURDAY -> {
                offset = 0 - calendar[Calendar.DAY_OF_WEEK]
            }
        }
        if (offset > 0) {
            offset -= 7
        } else if (offset <= -7) {
            offset += 7
        }
        calendar.add(Calendar.DAY_OF_MONTH, offset)
        return calendar
    }

    /**
     * A Monday start uses the ALT bounds. Every other setting, Saturday included, uses the plain
     * pair. Both ends are inclusive.
     */
    fun isInMaxWeekRange(calendar: Calendar): Boolean {
        if (getWeekStart() == Calendar.MONDAY) {
            return !(calendar.before(MAX_WEEK_START_ALT) || calendar.after(MAX_WEEK_END_ALT))
        }
        return !(calendar.before(MAX_WEEK_START) || calendar.after(MAX_WEEK_END))
    }

    fun isInMinWeekRange(calendar: Calendar): Boolean {
        if (getWeekStart() == Calendar.MONDAY) {
            return !(calendar.before(MIN_WEEK_START_ALT) || calendar.after(MIN_WEEK_END_ALT))
        }
        return !(calendar.before(MIN_WEEK_START) || calendar.after(MIN_WEEK_END))
    }

    fun isInDateRange(time: Calendar): Boolean {
        // Both ends are inclusive, since only a strictly earlier or later time is rejected.
        return !(time.before(MIN_DATE) || time.after(MAX_DATE))
    }

    fun getMaxWeekStart(): Calendar {
        return if (getWeekStart() == Calendar.MONDAY) {
            MAX_WEEK_START_ALT.copyCalendar()
        } else {
            MAX_WEEK_START.copyCalendar()
        }
    }

    fun getMinWeekStart(): Calendar {
        return if (getWeekStart() == Calendar.MONDAY) {
            MIN_WEEK_START_ALT.copyCalendar()
        } else {
            MIN_WEEK_START.copyCalendar()
        }
    }

    /**
     * This is the inverse of the month index. plusMonths(2386) lands on 2099-12-01, and
     * plusWeeks(1) lands on 1901-02-08.
     */
    fun plusMonths(months: Int): Calendar {
        val calendar = TODAY.copyCalendar()
        calendar.add(Calendar.MONTH, months)
        return calendar
    }

    fun plusWeeks(weeks: Int): Calendar {
        val calendar = TODAY.copyCalendar()
        calendar.add(Calendar.DAY_OF_YEAR, weeks * 7)
        return calendar
    }

    /**
     * Counts from the 1901-02-01 base, not from the current date. For example, 1901-02-03 gives 2.
     */
    fun daysFromToday(millis: Long): Int {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = millis
        return daysBetween(TODAY, calendar).toInt()
    }

    fun weekIndex(calendar: Calendar): Int {
        // This is 0 for the week containing the base date and grows by one per week.
        return weeksBetween(CalendarUtils.TODAY, calendar)
    }

    fun formatDateTime(calendar: Calendar): String {
        return formatDate(calendar.timeInMillis, "yyyy/MM/dd HH:mm") ?: ""
    }
}
