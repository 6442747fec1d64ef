package app.calendar.rrule

import java.util.Calendar

/**
 * Converts between java.util.Calendar weekdays (SUNDAY = 1 … SATURDAY = 7) and the BYDAY day
 * codes kept in RecurrenceRule (SU = 0x10000, MO = 0x20000, … SA = 0x400000).
 */
object WeekdayConverter {
    const val SU = 0x10000
    const val MO = 0x20000
    const val TU = 0x40000
    const val WE = 0x80000
    const val TH = 0x100000
    const val FR = 0x200000
    const val SA = 0x400000
    private val NAMES = arrayOf("SU", "MO", "TU", "WE", "TH", "FR", "SA")

    /** Calendar weekday of a day code. */
    fun toWeekday(day: Int?): Int {
        return when (day) {
            SU -> Calendar.SUNDAY
            MO -> Calendar.MONDAY
            TU -> Calendar.TUESDAY
            WE -> Calendar.WEDNESDAY
            TH -> Calendar.THURSDAY
            FR -> Calendar.FRIDAY
            SA -> Calendar.SATURDAY
            else -> throw IllegalArgumentException("bad day code: $day")
        }
    }

    /** Day code of a Calendar weekday. */
    fun fromWeekday(weekday: Int): Int {
        if (weekday < Calendar.SUNDAY || weekday > Calendar.SATURDAY) {
            throw IllegalArgumentException("bad weekday: $weekday")
        }
        return SU shl (weekday - Calendar.SUNDAY)
    }

    fun fromName(name: String): Int {
        val index = NAMES.indexOf(name)
        if (index < 0) throw IllegalArgumentException("bad weekday: $name")
        return SU shl index
    }

    fun toName(day: Int): String = NAMES[toWeekday(day) - Calendar.SUNDAY]
}
