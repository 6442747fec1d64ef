package app.recurrence

import app.calendar.rrule.RecurrenceRule
import app.calendar.rrule.WeekdayConverter
import app.calendar.rrule.format.DateFormatter
import java.util.Calendar
import java.util.TreeSet

/**
 * Expands a RecurrenceSet from its first occurrence into occurrence times. Rules step in the
 * time zone of the start Calendar, keeping its time of day; a monthly or yearly date that a month
 * lacks (the 31st, 29 February) is skipped. COUNT counts occurrences from the start, UNTIL is
 * inclusive, RDATEs are added and EXRULE/EXDATE occurrences removed (an EXDATE of a bare date
 * removes that whole day).
 */
class RecurrenceExpander {

    /** Sorted occurrence times t with rangeStart <= t < rangeEnd. */
    fun expand(start: Calendar, set: RecurrenceSet, rangeStart: Long, rangeEnd: Long): LongArray {
        val zone = start.timeZone
        val dates = TreeSet<Long>()
        for (rule in set.rrules) {
            expandRule(start, rule, rangeStart, rangeEnd, dates)
        }
        for (rdate in set.rdates) {
            val time = DateFormatter.parseToMillis(rdate, zone)
            if (time in rangeStart until rangeEnd) dates.add(time)
        }
        if (dates.isEmpty()) return LongArray(0)
        val excluded = TreeSet<Long>()
        for (rule in set.exrules) {
            expandRule(start, rule, rangeStart, rangeEnd, excluded)
        }
        val excludedSeconds = HashSet<Long>()
        excluded.forEach { excludedSeconds.add(it / 1000) }
        val excludedDays = HashSet<Int>()
        for (exdate in set.exdates) {
            val time = DateFormatter.parseToMillis(exdate, zone)
            if (exdate.length == 8) excludedDays.add(dayKey(time, start)) else excludedSeconds.add(time / 1000)
        }
        val result = dates.filter { it / 1000 !in excludedSeconds && (excludedDays.isEmpty() || dayKey(it, start) !in excludedDays) }
        return result.toLongArray()
    }

    private fun dayKey(time: Long, zoneOf: Calendar): Int {
        val cal = zoneOf.clone() as Calendar
        cal.timeInMillis = time
        return cal.get(Calendar.YEAR) * 10000 + (cal.get(Calendar.MONTH) + 1) * 100 + cal.get(Calendar.DAY_OF_MONTH)
    }

    private fun expandRule(start: Calendar, rule: RecurrenceRule, rangeStart: Long, rangeEnd: Long, out: MutableSet<Long>) {
        val until = if (rule.until.isNullOrEmpty()) Long.MAX_VALUE else DateFormatter.parseToMillis(rule.until, start.timeZone)
        val interval = if (rule.interval > 1) rule.interval else 1
        val startMillis = start.timeInMillis
        var emitted = 0
        var step = 0
        // Candidates of one period (a day, a week, a month or a year) in time order.
        val weekdays = weekdaysOf(rule, start)
        while (true) {
            val candidates = ArrayList<Long>(7)
            val cal = start.clone() as Calendar
            when (rule.freq) {
                RecurrenceRule.DAILY -> {
                    cal.add(Calendar.DAY_OF_MONTH, step * interval)
                    candidates.add(cal.timeInMillis)
                }
                RecurrenceRule.WEEKLY -> {
                    // Weeks start on Monday (RFC 5545 WKST default).
                    val back = (cal.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY + 7) % 7
                    cal.add(Calendar.DAY_OF_MONTH, step * interval * 7 - back)
                    for (weekday in weekdays) {
                        val day = cal.clone() as Calendar
                        day.add(Calendar.DAY_OF_MONTH, (weekday - Calendar.MONDAY + 7) % 7)
                        candidates.add(day.timeInMillis)
                    }
                }
                RecurrenceRule.MONTHLY, RecurrenceRule.YEARLY -> {
                    val dayOfMonth = start.get(Calendar.DAY_OF_MONTH)
                    cal.set(Calendar.DAY_OF_MONTH, 1)
                    if (rule.freq == RecurrenceRule.MONTHLY) {
                        cal.add(Calendar.MONTH, step * interval)
                    } else {
                        cal.add(Calendar.YEAR, step * interval)
                    }
                    if (dayOfMonth <= cal.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                        candidates.add(cal.timeInMillis)
                    } else if (cal.timeInMillis > until || cal.timeInMillis >= rangeEnd) {
                        return
                    }
                }
                else -> throw IllegalArgumentException("unsupported FREQ ${rule.freq}")
            }
            for (time in candidates) {
                if (time < startMillis) continue
                if (time > until || time >= rangeEnd) return
                if (rule.count > 0 && emitted >= rule.count) return
                emitted++
                if (time >= rangeStart) out.add(time)
            }
            step++
        }
    }

    /** Calendar weekdays of a weekly rule, Monday first; without BYDAY, the start's weekday. */
    private fun weekdaysOf(rule: RecurrenceRule, start: Calendar): List<Int> {
        val days = rule.byDay
        val list = if (days == null || rule.byDayCount == 0) {
            listOf(start.get(Calendar.DAY_OF_WEEK))
        } else {
            (0 until rule.byDayCount).map { WeekdayConverter.toWeekday(days[it]) }.distinct()
        }
        return list.sortedBy { (it - Calendar.MONDAY + 7) % 7 }
    }
}
