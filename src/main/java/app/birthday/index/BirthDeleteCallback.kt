/*
 * Handles a delete dialog's answer for one birthday row: confirming passes the row position, as
 * text, to the list adapter's filter and then deletes the matching alarm.
 */
package app.birthday.index

import agenda.remind.picker.NormalDeleteDialog
import app.account.UserAccountManager
import app.agenda2.deleteAlarm

class BirthDeleteCallback(
    private val fragment: BirthdayListFragment,
    private val position: Int,
    private val relationKey: String?
) : NormalDeleteDialog.DeleteListener {

    override fun onConfirm() {
        fragment.adapter?.filter(position.toString())
        // This runs even when the adapter is null, so the alarm is still deleted.
        deleteAlarm(UserAccountManager.getCurrentAccountId(), relationKey)
    }
    
    override fun onCancel() {
        // nothing
    }
}
