/*
 * Replaces all of the activity's reminder minutes with the list chosen in the picker, then
 * refreshes the reminder text.
 */
package app.agenda.summary

import agenda.remind.picker.RemindPickerDialog
import com.zalnevan.dotdrip.uipages.agenda.AgendaEditableActivity

class AgendaReminderChangeListener(
        private val activity: AgendaEditableActivity
) : RemindPickerDialog.PickerCallback {

    override fun onSelected(reminders: MutableList<Int>) {
        activity.reminders.clear()
        activity.reminders.addAll(reminders)
        activity.updateRemindText(activity.agenda)
    }

}
