/*
 * Lets a host refresh the schedule list and move the shown date.
 */
package app.agenda.summary

import java.util.Calendar

interface SummaryCallbacks {
    fun refreshSchedule()

    fun getShowCalendar(): Calendar

    fun scrollToDate(selectDate: Calendar)

    fun scrollToToday()
}
