/*
 * On confirmation of a CommonDialog about a directory, works for the current account. It marks the
 * notes in that directory through markSyncedByDir, then the directory itself through markSynced,
 * schedules a delayed upload and posts an analytics event; cancel does nothing.
 */
package app.notes.callbacks

import app.account.UserAccountManager
import app.core.AppGlobals
import app.core.event.EventBus
import app.event.AnalyticsEvent
import app.notes.data.dao.DirDaoImpl
import app.notes.data.dao.NoteDaoImpl
import app.notes.model.DirectoryItem
import app.sync2.SyncManager
import app.ui.dialog.CommonDialog
import com.zalnevan.dotdrip.repository.internal.AppDatabase
import com.zalnevan.dotdrip.uipages.notes.NotesDirectoryActivity

class NotesDirectoryRenameListener(private val activity: NotesDirectoryActivity, private val dirItem: DirectoryItem?) : CommonDialog.DialogListener {
    override fun onConfirm() {
        val viewModel = activity.viewModel
        // This local shadows the constructor property and holds the NoteDir, so the lines below
        // work on the entity, not the DirectoryItem.
        val dirItem = dirItem?.entity
        if (dirItem != null) {
            val userId = UserAccountManager.getCurrentAccountId()
            val dirId = dirItem.id
            // Confirm is ignored when the entity is null or the account id or directory id is
            // empty.
            if (userId.isNotEmpty() && !dirId.isNullOrEmpty()) {
                // The notes are handled before the directory. If the first call throws, the second
                // is skipped and the error is swallowed, printed only in debug builds.
                try {
                    val dirDao = AppDatabase.getInstance().getNoteDirDao()
                    val noteDao = AppDatabase.getInstance().getNoteDao()
                    (noteDao as NoteDaoImpl).markSyncedByDir(userId, dirId)
                    (dirDao as DirDaoImpl).markSynced(userId, dirId)

                    SyncManager.delayUploadLocalData(userId)

                    EventBus.post(AnalyticsEvent(4, 1))
                } catch (t: Throwable) {
                    if (AppGlobals.debug) {
                        t.printStackTrace()
                    }
                }
            }
        }
    }

    override fun onCancel() {
    }
}
