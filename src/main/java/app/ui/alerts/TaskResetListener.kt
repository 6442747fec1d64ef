/*
 * Deletes a whole task agenda, by its user id and id, when the normal delete dialog is confirmed,
 * then calls the callback. A cancel does nothing.
 */
package app.ui.alerts

import agenda.remind.picker.NormalDeleteDialog
import app.agenda.db.Agenda
import app.agenda2.AgendaStore

class TaskResetListener(
    private val task: Agenda,
    private val callback: DeleteHelper.Callback?
) : NormalDeleteDialog.DeleteListener {

    override fun onConfirm() {
        AgendaStore.deleteAgenda(task.userId, task.id)
        callback?.onComplete()
    }

    override fun onCancel() {
    }

}
