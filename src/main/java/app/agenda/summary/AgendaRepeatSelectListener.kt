/*
 * Stores a rule picked in the repeat picker as RRULE text on the edited agenda, if there is one,
 * and refreshes the repeat label.
 */
package app.agenda.summary

import agenda.remind.picker.RepeatPickerDialog
import app.repeat.RepeatRule
import com.zalnevan.dotdrip.uipages.agenda.AgendaEditableActivity

class AgendaRepeatSelectListener(
        private val activity: AgendaEditableActivity
) : RepeatPickerDialog.PickerListener {

    override fun onPicked(repeatType: RepeatRule) {
        activity.agenda?.rrule = repeatType.toRRule()
        activity.updateRepeatText(repeatType)
    }

}
