/*
 * Parses RRULE text into fields and writes them back out. parse clears every field, strips an
 * optional "RRULE:" prefix, splits on ';' and fills freq, until, count, interval and the BYDAY
 * arrays, keeping any other part as written. toString emits the fields in a fixed order and then
 * the kept parts, so a round trip can reorder parts and drop default values.
 */
package app.calendar.rrule

/**
 * An RFC 5545 RRULE value (the subset this app writes and reads: FREQ, INTERVAL, COUNT, UNTIL,
 * BYDAY). Frequency codes: 4 daily, 5 weekly, 6 monthly, 7 yearly. BYDAY entries are
 * WeekdayConverter day codes, with an ordinal offset each (0 = every such weekday).
 * Parts this class does not model are kept as written and written back by toString.
 */
class RecurrenceRule {
    var freq: Int = 0
    var until: String? = null
    var count: Int = 0
    var interval: Int = 0
    var byDay: IntArray? = null
    var byDayOffsets: IntArray? = null
    var byDayCount: Int = 0
    private val otherParts = ArrayList<String>()

    fun parse(rule: String?) {
        // Fields are cleared first, so a parse that throws midway leaves only the parts read
        // before the error.
        freq = 0
        until = null
        count = 0
        interval = 0
        byDay = null
        byDayOffsets = null
        byDayCount = 0
        otherParts.clear()
        if (rule.isNullOrBlank()) throw IllegalArgumentException("empty rrule")
        val text = rule.trim().removePrefix("RRULE:")
        for (part in text.split(';')) {
            if (part.isBlank()) continue
            val eq = part.indexOf('=')
            // Rejects a part with no '=' (index -1) or with an empty name (index 0).
            if (eq <= 0) throw IllegalArgumentException("bad rrule part: $part")
            val name = part.substring(0, eq).trim().uppercase()
            val value = part.substring(eq + 1).trim()
            when (name) {
                "FREQ" -> freq = FREQ_NAMES.indexOf(value.uppercase()).also {
                    if (it < 1) throw IllegalArgumentException("bad FREQ: $value")
                }
                "UNTIL" -> until = value
                "COUNT" -> count = value.toInt()
                "INTERVAL" -> interval = value.toInt()
                "BYDAY" -> {
                    val items = value.split(',').filter { it.isNotBlank() }
                    val days = IntArray(items.size)
                    val offsets = IntArray(items.size)
                    items.forEachIndexed { i, item ->
                        val s = item.trim().uppercase()
                        // The last two letters are the day and the rest is the ordinal: "-1FR"
                        // gives FR with offset -1, "+2MO" gives MO with 2, and a plain "TU" gives
                        // 0.
                        days[i] = WeekdayConverter.fromName(s.takeLast(2))
                        val num = s.dropLast(2)
                        offsets[i] = if (num.isEmpty() || num == "+") 0 else num.removePrefix("+").toInt()
                    }
                    byDay = days
                    byDayOffsets = offsets
                    byDayCount = items.size
                }
                else -> otherParts.add(part.trim())
            }
        }
        // Checked after the loop, so FREQ may appear anywhere in the text.
        if (freq == 0) throw IllegalArgumentException("rrule without FREQ")
    }

    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("FREQ=").append(FREQ_NAMES[freq])
        if (!until.isNullOrEmpty()) sb.append(";UNTIL=").append(until)
        // COUNT 0 and INTERVAL 1 are left out, so "INTERVAL=1" does not survive a round trip.
        if (count > 0) sb.append(";COUNT=").append(count)
        if (interval > 1) sb.append(";INTERVAL=").append(interval)
        val days = byDay
        if (days != null && byDayCount > 0) {
            sb.append(";BYDAY=")
            for (i in 0 until byDayCount) {
                if (i > 0) sb.append(',')
                // A missing or short offsets array counts as 0; a positive offset is written
                // without "+", so "+2MO" comes back as "2MO".
                val offset = byDayOffsets?.getOrNull(i) ?: 0
                if (offset != 0) sb.append(offset)
                sb.append(WeekdayConverter.toName(days[i]))
            }
        }
        // Kept parts come last, in the order they were read.
        for (part in otherParts) sb.append(';').append(part)
        return sb.toString()
    }

    companion object {
        const val DAILY = 4
        const val WEEKLY = 5
        const val MONTHLY = 6
        const val YEARLY = 7
        /**
         * Positions 4 to 7 match DAILY to YEARLY above; parse accepts only indices from 1.
         */
        private val FREQ_NAMES = listOf("", "SECONDLY", "MINUTELY", "HOURLY", "DAILY", "WEEKLY", "MONTHLY", "YEARLY")
    }
}
