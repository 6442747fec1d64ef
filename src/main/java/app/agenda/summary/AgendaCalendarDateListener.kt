/*
 * Forwards a date picked in the date picker to the page AgendaFragment is showing, scrolling that
 * page to the date only when it implements SummaryCallbacks.
 */
package app.agenda.summary

import app.calendar.datepicker.DatePickerDialog

class AgendaCalendarDateListener(
        private val fragment: AgendaFragment
) : DatePickerDialog.OnDateSetListener {

    override fun onDateSet(date: DatePickerDialog.DateSpec) {
        val selectedDate = date.toCalendar()
        val current = fragment.currentFragment
        if (current != null && current is SummaryCallbacks) {
            current.scrollToDate(selectedDate)
        }
    }

}
