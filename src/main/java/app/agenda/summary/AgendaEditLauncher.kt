/*
 * Acts as a DeleteHelper callback that finishes the given editable activity through ActivityStack
 * once completion is reported.
 */
package app.agenda.summary

import app.ui.alerts.DeleteHelper
import com.zalnevan.dotdrip.uipages.agenda.AgendaEditableActivity
import app.base.stack.ActivityStack

class AgendaEditLauncher(private val activity: AgendaEditableActivity) :
    DeleteHelper.Callback {
    override fun onComplete() {
        ActivityStack.finishActivity(this.activity)
    }
}
