/*
 * Stores the rule chosen in the end picker as RRULE text on the edited agenda and refreshes the
 * repeat label; with no agenda, only the label updates.
 */
package app.agenda.summary

import agenda.remind.picker.RepeatEndPicker
import app.repeat.RepeatRule
import com.zalnevan.dotdrip.uipages.agenda.AgendaEditableActivity

class AgendaRepeatChangeListener(
        private val activity: AgendaEditableActivity
) : RepeatEndPicker.PickerEvent {

    override fun onRuleChanged(repeatType: RepeatRule) {
        activity.agenda?.rrule = repeatType.toRRule()
        activity.updateRepeatText(repeatType)
    }

}
