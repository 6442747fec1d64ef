package app.recurrence

import app.calendar.rrule.RecurrenceRule

/**
 * The recurrence of one event: its RRULE and EXRULE values (several rules separated by new
 * lines) and its RDATE and EXDATE lists (comma-separated DateFormatter values). Empty or "null"
 * texts count as absent.
 */
class RecurrenceSet(rrule: String?, rdate: String?, exrule: String?, exdate: String?) {
    val rrules: List<RecurrenceRule> = parseRules(rrule)
    val rdates: List<String> = splitDates(rdate)
    val exrules: List<RecurrenceRule> = parseRules(exrule)
    val exdates: List<String> = splitDates(exdate)

    private fun isAbsent(text: String?) = text.isNullOrBlank() || text.equals("null", ignoreCase = true)

    private fun parseRules(text: String?): List<RecurrenceRule> {
        if (isAbsent(text)) return emptyList()
        return text!!.split('\n').filter { it.isNotBlank() }.map { line -> RecurrenceRule().also { it.parse(line) } }
    }

    private fun splitDates(text: String?): List<String> {
        if (isAbsent(text)) return emptyList()
        return text!!.split(',').map { it.trim() }.filter { it.isNotEmpty() }
    }
}
