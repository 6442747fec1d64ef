/*
 * On confirmation of a CommonDialog for a home-screen note, calls NoteDaoImpl.markSynced for the
 * current account and the note's id. It then schedules a delayed upload for that account and posts
 * an analytics event; cancel does nothing.
 */
package app.notes.callbacks

import app.account.UserAccountManager
import app.core.AppGlobals
import app.core.event.EventBus
import app.event.AnalyticsEvent
import app.notes.data.dao.NoteDaoImpl
import app.notes.model.NoteListItem
import app.sync2.SyncManager
import app.ui.dialog.CommonDialog
import com.zalnevan.dotdrip.repository.internal.AppDatabase
import com.zalnevan.dotdrip.uipages.notes.HomeNotesFragment

class HomeNotesSaveListener(private val fragment: HomeNotesFragment, private val model: NoteListItem?) : CommonDialog.DialogListener {
    override fun onCancel() {
    }

    override fun onConfirm() {
        val viewModel = fragment.notesViewModel
        val note = model?.note
        val userId = UserAccountManager.getCurrentAccountId()
        val noteId = note?.id
        // Both ids must be non-empty, or confirm is silently ignored. For example, an empty
        // account id skips the database call.
        if (userId.isNotEmpty() && !noteId.isNullOrEmpty()) {
            try {
                val dao = AppDatabase.getInstance().getNoteDao()
                (dao as NoteDaoImpl).markSynced(userId, noteId)

                SyncManager.delayUploadLocalData(userId)

                EventBus.post(AnalyticsEvent(4, 1))
            } catch (t: Throwable) {
                // Failures are swallowed without user feedback; only debug builds print them.
                if (AppGlobals.debug) {
                    t.printStackTrace()
                }
            }
        }
    }
}
