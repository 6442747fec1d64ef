/*
 * Holds a repetition choice as enum fields and converts it to and from a RecurrenceRule that uses
 * numeric frequency codes. applyRule copies a parsed rule into the fields, and toRRule builds a
 * new RecurrenceRule from them and returns its string form, or null when nothing repeats.
 */
package app.repeat

import app.calendar.rrule.RecurrenceRule
import app.calendar.rrule.format.DateFormatter
import app.calendar.rrule.WeekdayConverter
import java.util.Calendar

class RepeatRule {
    var frequency: RepeatFrequency = RepeatFrequency.REPEAT_FREQ_NEVER
    val weekdays: MutableList<Int> = ArrayList()
    var endType: RepeatEnd = RepeatEnd.REPEAT_END_NEVER
    var endDate: Long = 0
    var count: Int = 0

    /**
     * True only for a weekly rule with exactly five weekdays, none of them Calendar.SATURDAY or
     * Calendar.SUNDAY.
     */
    fun isWeekdaysOnly(): Boolean {
        if (frequency != RepeatFrequency.REPEAT_FREQ_WEEKLY) return false
        if (weekdays.size != 5) return false
        for (day in weekdays) {
            if (day == Calendar.SATURDAY || day == Calendar.SUNDAY) return false
        }
        return true
    }

    /**
     * Only overwrites what the rule sets: an unknown freq code, a zero byDayCount, or a missing
     * until or count leaves the current values, so apply it to a fresh instance for a clean copy.
     */
    fun applyRule(rule: RecurrenceRule) {
        // RecurrenceRule frequency codes: 4 daily, 5 weekly, 6 monthly, 7 yearly
        when (rule.freq) {
            4 -> this.frequency = RepeatFrequency.REPEAT_FREQ_DAILY
            5 -> {
                this.frequency = RepeatFrequency.REPEAT_FREQ_WEEKLY
                if (rule.byDayCount > 0) {
                    this.weekdays.clear()
                    for (i in 0 until rule.byDayCount) {
                        this.weekdays.add(WeekdayConverter.toWeekday(rule.byDay?.get(i)))
                    }
                }
            }

            6 -> this.frequency = RepeatFrequency.REPEAT_FREQ_MONTHLY
            7 -> this.frequency = RepeatFrequency.REPEAT_FREQ_YEARLY
        }

        if (!rule.until.isNullOrEmpty()) {
            this.endType = RepeatEnd.REPEAT_END_BYDATE
            DateFormatter.parseToMillis(rule.until, null).let {
                this.endDate = it
            }
        }

        // Checked after until, so a rule with both ends up REPEAT_END_BYCOUNT, while endDate keeps
        // the parsed date.
        if (rule.count > 0) {
            this.endType = RepeatEnd.REPEAT_END_BYCOUNT
            this.count = rule.count
        }
    }

    fun toRRule(): String? {
        if (frequency == RepeatFrequency.REPEAT_FREQ_NEVER) return null
        val rule = RecurrenceRule()
        when (frequency) {
            RepeatFrequency.REPEAT_FREQ_DAILY -> rule.freq = 4
            RepeatFrequency.REPEAT_FREQ_WEEKLY -> {
                rule.freq = 5
                if (weekdays.isNotEmpty()) {
                    val byDayCount = weekdays.size
                    rule.byDayCount = byDayCount
                    val days = IntArray(byDayCount)
                    val offsets = IntArray(byDayCount) { 0 }
                    rule.byDayOffsets = offsets
                    var index = 0
                    for (day in weekdays) {
                        days[index++] = WeekdayConverter.fromWeekday(day)
                    }
                    rule.byDay = days
                }
            }

            RepeatFrequency.REPEAT_FREQ_MONTHLY -> rule.freq = 6
            RepeatFrequency.REPEAT_FREQ_YEARLY -> rule.freq = 7
            RepeatFrequency.REPEAT_FREQ_NEVER -> Unit
        }

        // An endDate of 0 or less, or a count of 0 or less, writes neither until nor count into
        // the rule.
        when (endType) {
            RepeatEnd.REPEAT_END_BYDATE -> {
                if (endDate > 0) {
                    rule.until = DateFormatter.format(endDate)
                }
            }

            RepeatEnd.REPEAT_END_BYCOUNT -> {
                if (count > 0) {
                    rule.count = count
                }
            }

            RepeatEnd.REPEAT_END_NEVER -> Unit
        }

        return rule.toString()
    }
}
