/*
 * On confirmation of a CommonDialog for a note from the search screen, calls
 * NoteDaoImpl.markSynced for the current account and the note id. It then schedules a delayed
 * upload and posts an analytics event, the same steps as HomeNotesSaveListener but taking the Note
 * directly; cancel does nothing.
 */
package app.notes.callbacks

import app.account.UserAccountManager
import app.core.AppGlobals
import app.core.event.EventBus
import app.event.AnalyticsEvent
import app.notes.data.dao.Note
import app.notes.data.dao.NoteDaoImpl
import app.sync2.SyncManager
import app.ui.dialog.CommonDialog
import com.zalnevan.dotdrip.repository.internal.AppDatabase
import com.zalnevan.dotdrip.uipages.notes.NotesSearchActivity

class NotesSearchSaveListener(private val activity: NotesSearchActivity, private val note: Note?) : CommonDialog.DialogListener {
    override fun onConfirm() {
        val viewModel = activity.viewModel
        val userId = UserAccountManager.getCurrentAccountId()
        val noteId = note?.id
        // A null note, an empty note id or an empty account id skips the whole confirm.
        if (userId.isNotEmpty() && !noteId.isNullOrEmpty()) {
            try {
                val dao = AppDatabase.getInstance().getNoteDao()
                (dao as NoteDaoImpl).markSynced(userId, noteId)

                SyncManager.delayUploadLocalData(userId)

                EventBus.post(AnalyticsEvent(4, 1))
            } catch (t: Throwable) {
                // Failures are swallowed with no message; the stack trace appears only when
                // AppGlobals.debug is true.
                if (AppGlobals.debug) {
                    t.printStackTrace()
                }
            }
        }
    }

    override fun onCancel() {

    }
}
