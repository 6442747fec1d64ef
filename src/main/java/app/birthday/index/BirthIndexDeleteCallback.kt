package app.birthday.index

import agenda.remind.picker.NormalDeleteDialog
import app.account.UserAccountManager
import app.agenda2.deleteAlarm

class BirthIndexDeleteCallback(
    private val fragment: BirthIndexFragment,
    private val relationKey: String?
) : NormalDeleteDialog.DeleteListener {

    /**
     * Only the alarms for this id under the current account are deleted. Unlike the birthday list,
     * no adapter row is touched here.
     */
    override fun onConfirm() {
        val category = BirthIndexFragment.DEFAULT_SORT_TYPE
        deleteAlarm(UserAccountManager.getCurrentAccountId(), relationKey)
    }
    
    override fun onCancel() {
        // nothing
    }
}
