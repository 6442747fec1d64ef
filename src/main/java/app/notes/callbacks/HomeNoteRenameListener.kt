/*
 * Moves the note held in the given NoteListItem to the directory chosen in a NoteMoveToDialog. The
 * new dirId and sync = 1 are set on the in-memory note and written through NoteDaoImpl.update. A
 * delayed upload is then scheduled for the note's user, AlertService is started and an analytics
 * event is posted.
 */
package app.notes.callbacks

import android.content.Intent
import app.core.AppGlobals
import app.core.event.EventBus
import app.event.AnalyticsEvent
import app.notes.data.dao.NoteDaoImpl
import app.notes.dialog.NoteMoveToDialog
import app.notes.model.NoteListItem
import app.sync2.SyncManager
import app.util.ServiceUtil
import com.zalnevan.dotdrip.modules.alerts.AlertService
import com.zalnevan.dotdrip.repository.internal.AppDatabase
import com.zalnevan.dotdrip.uipages.notes.HomeNotesFragment

class HomeNoteRenameListener(private val fragment: HomeNotesFragment, private val model: NoteListItem?) : NoteMoveToDialog.NoteMoveToListener {
    override fun onDirectoryChosen(name: String?) {
        val viewModel = fragment.notesViewModel
        val note = model?.note
        // Nothing happens when there is no note or when the chosen id equals the current dirId, so
        // picking the note's own directory again skips the write. A null name differs from a
        // non-null dirId, so it clears dirId.
        if (note != null && note.dirId != name) {
            // The note is changed in memory before the save, and its old values are put back if the
            // update throws.
            val oldDirId = note.dirId
            val oldSync = note.sync
            // saved turns true only after update returns. If the upload, service or event step
            // fails later, the note keeps the new values that were already stored.
            var saved = false
            note.dirId = name
            try {
                val dao = AppDatabase.getInstance().getNoteDao()
                // sync is set before update so the written row includes it.
                note.sync = 1

                (dao as NoteDaoImpl).update(note)
                saved = true
                SyncManager.delayUploadLocalData(note.userId)

                val context = AppGlobals.application.applicationContext
                val it = Intent()
                it.action = Intent.ACTION_VIEW
                it.setClass(context, AlertService::class.java)
                ServiceUtil.startService(context, it)

                EventBus.post(AnalyticsEvent(4, 2))
            } catch (t: Throwable) {
                if (!saved) {
                    note.dirId = oldDirId
                    note.sync = oldSync
                }
                // Errors are swallowed with no user message; the stack trace is printed only when
                // AppGlobals.debug is true.
                if (AppGlobals.debug) {
                    t.printStackTrace()
                }
            }
        }
    }
}
