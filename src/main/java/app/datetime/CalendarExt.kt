package app.datetime

import java.util.Calendar

/**
 * Returns an independent copy of this calendar.
 */
fun Calendar.copyCalendar(): Calendar = clone() as Calendar
