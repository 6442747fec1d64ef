/*
 * Converts between Gregorian and lunar dates and finds the solar term that falls on a Gregorian
 * day. All lunar month and year lengths are read from LunarTables.yearInfo, one entry per year
 * from 1900, through getLeapMonth, getMonthDays and getLeapMonthDays. toLunar and toSolarCalendar
 * count days from UTC midnight of 1900-01-31, taken as lunar day 0, and walk those lengths. Years
 * are clamped to 1900..2099 before any table read.
 */
package app.lunar

import java.util.Calendar
import java.util.GregorianCalendar
import java.util.TimeZone
import java.lang.Math.rint

object LunarCalendar {
    private val daysInMonth = intArrayOf(31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31)
    val termNames
            = arrayOf("小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨", "立夏", "小满", "芒种", "夏至",
            "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至")
    private val termCodes = arrayOf(10000, 10001, 10002, 10003, 10004, 10005, 10006, 10007, 10008, 10009, 10010, 10011,
            10012, 10013, 10014, 10015, 10016, 10017, 10018, 10019, 10020, 10021, 10022, 10023)

    /**
     * parse the given solar date to lunar date.
     * @param year - solar year(>=1900)
     * @param monthOfYear - solar month [0..11]
     * @param dayOfMonth - solar day [1..31]
     */
    fun toLunar(year: Int, monthOfYear: Int, dayOfMonth: Int): LunarDate {
        // Days since the base date, with both dates taken at UTC midnight so no zone or daylight
        // offset leaks in; 1900-01-31 gives 0 and 1900-02-01 gives 1.
        var dayCount = rint((toUTC(year, monthOfYear, dayOfMonth) - toUTC(1900, 0, 31)) / 86400000.0).toInt()

        var lunarYear = 1900
        var yearDays = 0
        // Subtracts whole lunar years. When the count lands on exactly zero the year has already
        // advanced, which is correct because the date is then that year's first day.
        while (lunarYear < 2100 && dayCount > 0) {
            yearDays = getLunarYearDays(lunarYear)
            dayCount -= yearDays
            ++lunarYear
        }
        // Overshoot means the date lies in the last year subtracted, so that year is restored.
        if (dayCount < 0) {
            dayCount += yearDays
            --lunarYear
        }

        val lunarDate = LunarDate()
        lunarDate.year = lunarYear

        val leapMonth = getLeapMonth(lunarDate.year)
        var isLeap = false

        var lunarMonth = 1
        // True only right after the leap month's own length was subtracted, which tells the loop
        // that the next leapMonth+1 is the regular month.
        var leapMonthTime = false
        while (lunarMonth <= 12 && dayCount > 0) {
            yearDays = when {
                // On first reaching leapMonth+1, steps back and counts the leap month, which
                // follows the regular month of the same number.
                leapMonth > 0 && lunarMonth == leapMonth + 1 && !leapMonthTime -> {
                    --lunarMonth
                    leapMonthTime = true
                    getLeapMonthDays(lunarDate.year)
                }
                else -> getMonthDays(lunarDate.year, lunarMonth)
            }

            if (leapMonthTime && lunarMonth == leapMonth + 1) {
                leapMonthTime = false
            }

            dayCount -= yearDays
            ++lunarMonth
        }
        // A zero count at leapMonth+1 means a month's first day. If the leap month was just
        // subtracted, it is day 1 of month leapMonth+1; otherwise it is day 1 of the leap month.
        if (dayCount == 0 && leapMonth > 0 && lunarMonth == leapMonth + 1) {
            if (leapMonthTime) {
                leapMonthTime = false
            }
            else {
                isLeap = true
                --lunarMonth
            }
        }
        else {
            isLeap = leapMonthTime
        }
        // A negative count falls inside the month last subtracted; yearDays here holds that
        // month's length, not a year's.
        if (dayCount < 0) {
            dayCount += yearDays
            --lunarMonth
        }

        lunarDate.month = lunarMonth
        // The remaining count is zero-based, so 1900-01-31 skips every loop and yields month 1,
        // day 1.
        lunarDate.day = Math.floor(dayCount.toDouble() + 1).toInt()
        lunarDate.leap = isLeap

        return lunarDate
    }

    /**
     * parse a solar calendar to lunar date
     */
    fun toLunarFromCalendar(calendar: Calendar): LunarDate =
        toLunar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE))

    /**
     * convert the given lunar date to solar date
     * @param year lunar year(1900-2099)
     * @param monthOfYear lunar month(1-12)
     * @param dayOfMonth lunar day(1-31)
     * @param isLeap isLeap month
     * @return 阳历日期
     */
    fun toSolarCalendar(year: Int, monthOfYear: Int, dayOfMonth: Int, isLeap: Boolean): Calendar {
        var dayCount = 0
        for (idx in 1900 until year) {
            dayCount += getLunarYearDays(idx)
        }
        // When the month number equals the leap month, the leap month's length is added too, since
        // it comes before every later month.
        for (idx in 1 until monthOfYear) {
            if (idx == getLeapMonth(year)) {
                dayCount += getLeapMonthDays(year)
            }
            dayCount += getMonthDays(year, idx)
        }
        dayCount += dayOfMonth - 1

        // if current is leap month, just plus the month days of selected year.
        if (isLeap) {
            // A leap month follows the regular month of the same number, so that month's full
            // length is skipped first.
            dayCount += getMonthDays(year, maxOf(monthOfYear, 1))
        }

        val calendar = Calendar.getInstance()
        // UTC midnight of 1900-01-31 is lunar day 0; the date reached is returned as local midnight.
        val utc = GregorianCalendar(TimeZone.getTimeZone("UTC"))
        utc.timeInMillis = toUTC(1900, 0, 31) + dayCount * 86400000L
        calendar.set(utc.get(Calendar.YEAR), utc.get(Calendar.MONTH), utc.get(Calendar.DAY_OF_MONTH), 0, 0, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar
    }

    /**
     * get the solar day(in month) of term-value in year
     * @param year 阳历年
     * @param termValue [0..23] see #termNames, #termCodes
     * @return [1..31] solar day in month, the default return value is 1.
     */
    fun getTermDay(year: Int, termValue: Int): Int {
        var year = year
        year = clampYear(year)
        // Tabulated days, taken from SolarTermParser first and LunarTables.specialYears second,
        // override the formula only when they hold all 24 entries.
        val specialTerms = SolarTermParser.getSolarTermDays(year) ?: LunarTables.specialYears[year]
        if (specialTerms != null && specialTerms.size == 24) {
            return if (termValue < 0 || termValue >= specialTerms.size) {
                1
            } else specialTerms[termValue]
        }
        if (termValue < 0 || termValue >= LunarTables.termMinutes.size) {
            return 1
        }
        var millis = 0L
        // Multiplies the years since 1900 by a fixed millisecond step, adds the term's minute
        // offset, then adds a fixed UTC instant in January 1900; only the UTC day of month is
        // returned.
        millis += ((year - 1900) * 31556925974.7 + LunarTables.termMinutes[termValue] * 60000L).toLong()
        millis += toUTC(1900, 0, 6, 2, 5, 0)
        val calendar = GregorianCalendar(TimeZone.getTimeZone("UTC"))
        calendar.timeInMillis = millis
        return calendar.get(Calendar.DAY_OF_MONTH)
    }

    /**
     * get the lunar year days(date counts)
     * 大小月的总天数
     * @param year 1900-2099
     */
    fun getLunarYearDays(year: Int): Int {
        var year = year
        year = clampYear(year)
        var totalDays = 0
        // Twelve month bits, 0x8000 down to 0x10, each add a day to the 29-day base when set. Five
        // set bits and no leap month give 348 + 5 = 353.
        var bit = 0x8000
        while (bit > 0x8) {
            totalDays += if (LunarTables.yearInfo[year - 1900] and bit > 0) 1 else 0
            bit = bit shr 1
        }
        totalDays += getLeapMonthDays(year)
        return totalDays + 29 * 12
    }

    /**
     * 阳历年的总天数（7个大月、4个小月加二月）
     * @param year 阳历年
     * @return 阳历年的总天数
     */
    fun getYearOffset(year: Int): Int = getDaysInMonth(year, Calendar.FEBRUARY) + 31 * 7 + 30 * 4

    /**
     * check the leap month days.
     * @param year [1900..2099]
     */
    fun getLeapMonthDays(year: Int): Int = clampYear(year).let {
        return if (getLeapMonth(it) > 0) {
            // The leap month's length comes from the next year's low four bits: all set means 30
            // days, anything else 29.
            if (LunarTables.yearInfo[it - 1900 + 1] and 0xf == 0xf) 30 else 29
        }
        else 0
    }

    /**
     * The low four bits hold the leap month number; 0 and 0xf both mean no leap month and return
     * 0.
     */
    fun getLeapMonth(year: Int): Int = (LunarTables.yearInfo[clampYear(year) - 1900] and 0xf).let {
        return if (it == 0xf) 0 else it
    }

    /**
     * Month 1 tests bit 0x8000 and month 12 tests 0x10, the same bits getLunarYearDays sums; a set
     * bit means 30 days.
     */
    fun getMonthDays(year: Int, month: Int): Int = when (LunarTables.yearInfo[clampYear(year) - 1900] and 0x10000.shr(month) > 0) {
        true -> 30
        else -> 29
    }

    fun getDaysInMonth(year: Int, month: Int): Int =
        when {
            month == Calendar.FEBRUARY -> when ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
                true -> 29
                else -> 28
            }
            else -> {
                when {
                    // Negative months fall back to January, and months above 11 wrap modulo 12.
                    month < 0 -> daysInMonth[0]
                    else -> daysInMonth[month % daysInMonth.size]
                }
            }
        }

    private fun toUTC(year: Int, month: Int, day: Int, hour: Int = 0, minute: Int = 0, second: Int = 0): Long {
        val calendar = GregorianCalendar()
        calendar.timeZone = TimeZone.getTimeZone("UTC")
        calendar[year, month, day, hour, minute] = second
        calendar[Calendar.MILLISECOND] = 0
        return calendar.timeInMillis
    }

    private fun clampYear(year: Int): Int = when {
        year < 1900 -> 1900
        year > 2099 -> 2099
        else -> year
    }

    fun getTermName(calendar: Calendar): String? {
        calendar.run {
            val currentYear = get(Calendar.YEAR)
            val currentMonth = get(Calendar.MONTH)
            val currentDay = get(Calendar.DAY_OF_MONTH)
            if (currentMonth < 0 || currentMonth >= 12) {
                return ""
            }
            val termCount = 2
            // Only terms 2m and 2m+1 are checked for solar month m, so March (2) checks terms 4
            // and 5.
            val termValue = termCount * currentMonth
            if (getTermDay(currentYear, termValue) == currentDay) {
                return termNames[termValue]
            }
            if (getTermDay(currentYear, termValue + 1) == currentDay) {
                return termNames[termValue + 1]
            }
        }

        return null
    }

    fun getTermIndex(name: String?): Int {
        // Null or unknown names give -1; otherwise the code at the same index is returned, so
        // termNames[3] maps to 10003.
        val index: Int = if (name == null) -1 else termNames.indexOf(name)
        if (index < 0 || index >= termCodes.size) {
            return -1
        }
        return termCodes[index]
    }
}
