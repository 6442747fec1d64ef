package app.calendar.rrule.format

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * RFC 5545 date-time text of UNTIL, RDATE and EXDATE values: written as UTC "yyyyMMdd'T'HHmmss'Z'";
 * read in that form, as local "yyyyMMdd'T'HHmmss", or as a local date "yyyyMMdd".
 */
object DateFormatter {

    fun format(millis: Long): String {
        val format = SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US)
        format.timeZone = TimeZone.getTimeZone("UTC")
        return format.format(millis)
    }

    /** A value without "Z" is read in [timeZone], or the default zone when it is null. */
    fun parseToMillis(text: String?, timeZone: TimeZone?): Long {
        val value = text?.trim() ?: throw IllegalArgumentException("no date")
        val pattern = when {
            value.length == 16 && value.endsWith("Z") -> "yyyyMMdd'T'HHmmss'Z'"
            value.length == 15 -> "yyyyMMdd'T'HHmmss"
            value.length == 8 -> "yyyyMMdd"
            else -> throw IllegalArgumentException("bad date: $value")
        }
        val format = SimpleDateFormat(pattern, Locale.US)
        format.isLenient = false
        format.timeZone = if (value.endsWith("Z")) TimeZone.getTimeZone("UTC") else (timeZone ?: TimeZone.getDefault())
        return format.parse(value)!!.time
    }
}
