/*
 * Expands RRULE, RDATE and EXDATE text with RecurrenceExpander and compares the local date and
 * time of each occurrence. Rules come as literal RRULE strings, from RepeatRule.toRRule, or from
 * RecurrenceRule edits such as setting until. The expand helper wraps each one in a RecurrenceSet
 * and asks for occurrences from the series start up to an end that defaults to 1 January 2030.
 */
package app.recurrence

import app.calendar.rrule.RecurrenceRule
import app.calendar.rrule.format.DateFormatter
import app.repeat.RepeatEnd
import app.repeat.RepeatFrequency
import app.repeat.RepeatRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Calendar
import java.util.TimeZone

/**
 * The occurrences that InstanceManager stores come from RepeatRule's RRULE text, parsed by
 * RecurrenceRule and expanded by RecurrenceExpander; the series split and the deletes rewrite
 * UNTIL and EXDATE. These check those rules in a zone that is not UTC.
 */
class RecurrenceExpanderTest {

    private val zone = TimeZone.getTimeZone("Asia/Shanghai")

    /**
     * The month is one-based, and seconds and milliseconds are zero, so every occurrence falls on
     * a whole minute.
     */
    private fun at(year: Int, month: Int, day: Int, hour: Int = 9, minute: Int = 30): Calendar =
        Calendar.getInstance(zone).apply {
            clear()
            set(year, month - 1, day, hour, minute, 0)
        }

    /**
     * Formats each occurrence in the test zone, so the asserted strings are Shanghai wall-clock
     * times whatever the default zone is.
     */
    private fun days(times: LongArray): List<String> = times.map {
        val c = Calendar.getInstance(zone)
        c.timeInMillis = it
        "%04d-%02d-%02d %02d:%02d".format(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
            c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE))
    }

    /**
     * The window opens at the start itself; for open-ended rules, the to bound is what ends the
     * list.
     */
    private fun expand(start: Calendar, rrule: String?, rdate: String? = null, exdate: String? = null,
                       to: Calendar = at(2030, 1, 1)): List<String> =
        days(RecurrenceExpander().expand(start, RecurrenceSet(rrule, rdate, null, exdate), start.timeInMillis, to.timeInMillis))

    @Test
    fun monthlyAndYearlySkipMonthsWithoutTheDay() {
        // Only months with a 31st count: February, April and June are skipped, so COUNT=4 reaches
        // 31 July.
        val monthly = expand(at(2024, 1, 31), "FREQ=MONTHLY;COUNT=4")
        assertEquals(listOf("2024-01-31 09:30", "2024-03-31 09:30", "2024-05-31 09:30", "2024-07-31 09:30"), monthly)

        // There is no COUNT, so the window to 1 January 2033 bounds the rule; only the leap years
        // 2024, 2028 and 2032 have 29 February.
        val yearly = expand(at(2024, 2, 29), "FREQ=YEARLY", to = at(2033, 1, 1))
        assertEquals(listOf("2024-02-29 09:30", "2028-02-29 09:30", "2032-02-29 09:30"), yearly)

        // The daily run keeps 23:45 across the leap day and into 1 March.
        val daily = expand(at(2024, 2, 27, 23, 45), "FREQ=DAILY;COUNT=4")
        assertEquals(listOf("2024-02-27 23:45", "2024-02-28 23:45", "2024-02-29 23:45", "2024-03-01 23:45"), daily)
    }

    @Test
    fun repeatRuleWeeklyAndWorkdaysExpandOnTheirDays() {
        val weekly = RepeatRule().apply {
            frequency = RepeatFrequency.REPEAT_FREQ_WEEKLY
            weekdays.addAll(listOf(Calendar.MONDAY, Calendar.WEDNESDAY))
            endType = RepeatEnd.REPEAT_END_BYCOUNT
            count = 5
        }.toRRule()
        // 2024-05-01 is a Wednesday: the count starts there, and Mondays follow across the month end.
        assertEquals(
            listOf("2024-05-01 09:30", "2024-05-06 09:30", "2024-05-08 09:30", "2024-05-13 09:30", "2024-05-15 09:30"),
            expand(at(2024, 5, 1), weekly)
        )

        val workdays = RepeatRule().apply {
            frequency = RepeatFrequency.REPEAT_FREQ_WEEKLY
            weekdays.addAll(listOf(Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY))
        }
        assertTrue(workdays.isWeekdaysOnly())
        // 30 May is a Thursday; the weekend of 1 and 2 June is skipped, and 5 June at 08:00 falls
        // after the midnight end.
        val workdayDates = expand(at(2024, 5, 30, 8, 0), workdays.toRRule(), to = at(2024, 6, 5, 0, 0))
        assertEquals(listOf("2024-05-30 08:00", "2024-05-31 08:00", "2024-06-03 08:00", "2024-06-04 08:00"), workdayDates)

        // The written rule reads back into the same settings.
        val back = RepeatRule()
        // The RRULE text is parsed by RecurrenceRule and applied back, and it restores the
        // frequency, the weekdays in the same order, the end type and the count.
        back.applyRule(RecurrenceRule().also { it.parse(weekly) })
        assertEquals(RepeatFrequency.REPEAT_FREQ_WEEKLY, back.frequency)
        assertEquals(listOf(Calendar.MONDAY, Calendar.WEDNESDAY), back.weekdays)
        assertEquals(RepeatEnd.REPEAT_END_BYCOUNT, back.endType)
        assertEquals(5, back.count)
    }

    @Test
    fun untilEndsTheSeriesOnItsDayAndRepeatEndByDateIsInclusive() {
        // A series split on 2024-05-10 ends the old series at the end of the day before it.
        val splitDay = at(2024, 5, 10, 0, 0)
        val rule = RecurrenceRule().also { it.parse("FREQ=DAILY") }
        // One millisecond before midnight of the split day is 23:59:59.999 on 9 May, so UNTIL
        // keeps 9 May and drops 10 May.
        rule.until = DateFormatter.format(splitDay.timeInMillis - 1)
        val old = expand(at(2024, 5, 8), rule.toString())
        assertEquals(listOf("2024-05-08 09:30", "2024-05-09 09:30"), old)

        val byDate = RepeatRule().apply {
            frequency = RepeatFrequency.REPEAT_FREQ_DAILY
            endType = RepeatEnd.REPEAT_END_BYDATE
            endDate = at(2024, 5, 10, 23, 59).timeInMillis
        }.toRRule()
        // An end date of 10 May at 23:59 keeps 8, 9 and 10 May at 09:30, so the end day itself is
        // included.
        assertEquals(3, expand(at(2024, 5, 8), byDate).size)
    }

    @Test
    fun exdateRemovesOneOccurrenceAndRdatesAddDays() {
        val start = at(2024, 5, 8)
        val second = at(2024, 5, 9)
        val dates = expand(start, "FREQ=DAILY;COUNT=3", exdate = DateFormatter.format(second.timeInMillis))
        // COUNT=3 yields 8, 9 and 10 May before EXDATE removes 9 May, so two occurrences remain,
        // rather than 11 May taking the removed one's place.
        assertEquals(listOf("2024-05-08 09:30", "2024-05-10 09:30"), dates)

        // Birthdays kept as a list of dates expand to exactly those dates.
        val rdates = listOf(at(2024, 6, 1), at(2025, 5, 21)).joinToString(",") { DateFormatter.format(it.timeInMillis) }
        // With no RRULE, the start time itself is not listed; only the two RDATE values come back.
        assertEquals(listOf("2024-06-01 09:30", "2025-05-21 09:30"), expand(start, null, rdate = rdates))
    }
}
