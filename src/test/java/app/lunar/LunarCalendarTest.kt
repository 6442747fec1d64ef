/*
 * Checks LunarCalendar's conversions between Gregorian and lunar dates, and its solar-term
 * lookups, against known calendar facts. toLunar takes a java.util.Calendar style zero-based
 * month, while LunarDate months and toSolarCalendar's month argument count from 1. toSolarCalendar
 * returns a Calendar whose MONTH field is again zero-based. The round-trip test walks 1901 to 2099
 * and requires toLunarFromCalendar and toSolarCalendar to undo each other on every day it visits.
 */
package app.lunar

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class LunarCalendarTest {

    /**
     * Builds midnight of a date in the default zone from a one-based month; clear() drops the
     * current time of day, so only the date fields are set.
     */
    private fun solar(year: Int, month: Int, day: Int): Calendar =
        Calendar.getInstance().apply { clear(); set(year, month - 1, day) }

    /**
     * A LunarDate matches only if year, month, day and the leap flag all agree, so a day in a leap
     * month never passes for the plain month of the same number.
     */
    private fun assertLunar(year: Int, month: Int, day: Int, leap: Boolean, date: LunarDate) {
        assertEquals(year, date.year)
        assertEquals(month, date.month)
        assertEquals(day, date.day)
        assertEquals(leap, date.leap)
    }

    @Test
    fun springFestivalsAndNewYearsEve() {
        assertLunar(1901, 1, 1, false, LunarCalendar.toLunar(1901, 1, 19))
        assertLunar(2000, 1, 1, false, LunarCalendar.toLunar(2000, 1, 5))
        // Month 0 is January: 2023's lunar new year is 22 January, and 2024's, on the next line
        // with month 1, is 10 February.
        assertLunar(2023, 1, 1, false, LunarCalendar.toLunar(2023, 0, 22))
        assertLunar(2024, 1, 1, false, LunarCalendar.toLunar(2024, 1, 10))
        assertLunar(2027, 1, 1, false, LunarCalendar.toLunar(2027, 1, 6))
        // The day before is the last day of the twelfth month of the year before.
        assertLunar(2023, 12, 30, false, LunarCalendar.toLunar(2024, 1, 9))
        assertLunar(2022, 12, 30, false, LunarCalendar.toLunar(2023, 0, 21))
        // The twelfth month of 2026 has 29 days.
        assertLunar(2026, 12, 29, false, LunarCalendar.toLunar(2027, 1, 5))
    }

    @Test
    fun leapMonthsBothWays() {
        // 2023 has a leap second month, 2020 a leap fourth month.
        assertEquals(2, LunarCalendar.getLeapMonth(2023))
        assertLunar(2023, 2, 1, true, LunarCalendar.toLunar(2023, 2, 22))
        // The day before the leap month begins is day 30 of the plain second month, so that month
        // has 30 days.
        assertLunar(2023, 2, 30, false, LunarCalendar.toLunar(2023, 2, 21))
        assertLunar(2020, 4, 1, true, LunarCalendar.toLunar(2020, 4, 23))
        assertLunar(2020, 5, 1, false, LunarCalendar.toLunar(2020, 5, 21))
        // The leap day's full text carries the leap marker before the month name.
        assertEquals("闰二月初一", LunarCalendar.toLunar(2023, 2, 22).getFullString())

        val leap = LunarCalendar.toSolarCalendar(2023, 2, 1, true)
        // MONTH is zero-based, so 2 is March: the leap second month of 2023 starts on 22 March,
        // one lunar month after the plain second month starts on 20 February.
        assertEquals(listOf(2023, 2, 22), listOf(leap[Calendar.YEAR], leap[Calendar.MONTH], leap[Calendar.DAY_OF_MONTH]))
        val plain = LunarCalendar.toSolarCalendar(2023, 2, 1, false)
        assertEquals(listOf(2023, 1, 20), listOf(plain[Calendar.YEAR], plain[Calendar.MONTH], plain[Calendar.DAY_OF_MONTH]))
        val afterLeap = LunarCalendar.toSolarCalendar(2023, 3, 1, false)
        // The third month follows the leap month and starts on 20 April; a conversion that ignored
        // the leap month would land a month early.
        assertEquals(listOf(2023, 3, 20), listOf(afterLeap[Calendar.YEAR], afterLeap[Calendar.MONTH], afterLeap[Calendar.DAY_OF_MONTH]))
        // The same leap day looked up on a phone set to Shanghai time is still March 22.
        val zone = TimeZone.getDefault()
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"))
            val shanghai = LunarCalendar.toSolarCalendar(2023, 2, 1, true)
            assertEquals(listOf(2023, 2, 22), listOf(shanghai[Calendar.YEAR], shanghai[Calendar.MONTH], shanghai[Calendar.DAY_OF_MONTH]))
        } finally {
            // Restoring the zone in finally keeps the Shanghai default from leaking into other
            // tests in the same process, even when the assertion fails.
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun solarToLunarAndBackIsTheSameDayOverTheRange() {
        // The walk starts at the 1901 lunar new year and stops before 31 December 2099.
        val day = solar(1901, 2, 19)
        val end = solar(2099, 12, 31)
        while (day.before(end)) {
            val lunar = LunarCalendar.toLunarFromCalendar(day)
            val back = LunarCalendar.toSolarCalendar(lunar.year, lunar.month, lunar.day, lunar.leap)
            assertEquals(
                "${day.time} -> $lunar",
                listOf(day[Calendar.YEAR], day[Calendar.MONTH], day[Calendar.DAY_OF_MONTH]),
                listOf(back[Calendar.YEAR], back[Calendar.MONTH], back[Calendar.DAY_OF_MONTH])
            )
            // Stepping 17 days gives about 4,270 checks across the range, and since 17 days is not
            // a whole lunar month, the lunar day reached shifts from step to step.
            day.add(Calendar.DAY_OF_MONTH, 17)
        }
    }

    @Test
    fun solarTerms() {
        assertEquals("立春", LunarCalendar.getTermName(solar(2024, 2, 4)))
        assertEquals("清明", LunarCalendar.getTermName(solar(2024, 4, 4)))
        assertEquals("夏至", LunarCalendar.getTermName(solar(2023, 6, 21)))
        assertEquals("冬至", LunarCalendar.getTermName(solar(2023, 12, 22)))
        // A day that is not a term day gives null rather than the nearest term.
        assertEquals(null, LunarCalendar.getTermName(solar(2023, 12, 23)))
        assertEquals(10023, LunarCalendar.getTermIndex("冬至"))
        // A name that is not one of the solar terms gives -1.
        assertEquals(-1, LunarCalendar.getTermIndex("端午"))
    }
}
