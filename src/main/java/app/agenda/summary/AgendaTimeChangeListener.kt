/*
 * Copies the start and end picked in the time sheet onto the edited agenda and stores the duration
 * as their difference in milliseconds, so 09:00 to 10:30 gives 5,400,000.
 * AgendaActivityActionListener adds this duration to the new start when it splits a series. The
 * time label refreshes even when the agenda is null.
 */
package app.agenda.summary

import agenda.remind.picker.AgendaTimePickerSheet
import com.zalnevan.dotdrip.uipages.agenda.AgendaEditableActivity

class AgendaTimeChangeListener(
        private val activity: AgendaEditableActivity
) : AgendaTimePickerSheet.TimeChangeListener {

    override fun onTimeChanged(
            start: AgendaTimePickerSheet.CalendarSnapshot,
            end: AgendaTimePickerSheet.CalendarSnapshot
    ) {
        val startTimeMillis = start.toCalendar().timeInMillis
        val endTimeMillis = end.toCalendar().timeInMillis
        activity.agenda?.dtstart = startTimeMillis
        activity.agenda?.dtend = endTimeMillis
        activity.agenda?.duration = endTimeMillis  - startTimeMillis
        activity.updateTimeText(activity.agenda)
    }

}
