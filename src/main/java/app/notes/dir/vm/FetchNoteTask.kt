/*
 * Rebuilds the directory list of DirListViewModel the same way FetchDirTask does, with the 全部
 * total entry first. It then looks up the note with noteId for the current account and selects the
 * directory that note belongs to. The list is swapped in on the main looper, while the selected
 * directory and the note are published with postValue.
 */
package app.notes.dir.vm

import android.os.Handler
import android.os.Looper
import app.account.UserAccountManager
import app.core.AppGlobals
import app.notes.data.dao.DirDaoImpl
import app.notes.data.dao.NoteDaoImpl
import app.notes.model.DirectoryItem
import com.zalnevan.dotdrip.repository.internal.AppDatabase

internal class FetchNoteTask(
    val viewModel: DirListViewModel,
    val noteId: String?
): () -> Unit {
    override fun invoke() {
        val userId1 = UserAccountManager.getCurrentAccountId()
        val dirList = try {
            (AppDatabase.getInstance().getNoteDirDao() as DirDaoImpl).queryActiveDirs(userId1)
        } catch (t: Throwable) {
            if (AppGlobals.debug) t.printStackTrace()
            null
        }
        val newDirs = mutableListOf<DirectoryItem>()
        if (dirList != null && dirList.isNotEmpty()) {
            dirList.forEach { dir ->
                val dirId1 = dir.id
                // A missing id, or a count query that fails or returns null, gives 0.
                val count = if (dirId1.isNullOrEmpty()) {
                    0
                } else {
                    val dirUserId = UserAccountManager.getCurrentAccountId()
                    try {
                        (AppDatabase.getInstance().getNoteDao() as NoteDaoImpl).countNotesInDir(
                            dirUserId,
                            dirId1
                        ) ?: 0
                    } catch (t: Throwable) {
                        if (AppGlobals.debug) t.printStackTrace()
                        0
                    }
                }

                val item = DirectoryItem()
                item.directoryName = dir.name
                item.noteCount = count
                item.entity = dir
                newDirs.add(item)
            }
        }
        val userId2 = UserAccountManager.getCurrentAccountId()
        val count = try {
            (AppDatabase.getInstance().getNoteDao() as NoteDaoImpl).countActiveNotes(userId2) ?: 0
        } catch (t: Throwable) {
            if (AppGlobals.debug) t.printStackTrace()
            0
        }
        DirectoryItem().also {
            it.directoryName = "全部"
            it.noteCount = count
            it.entity = null
        }.also {
            // The total entry sits at index 0, as it does in FetchDirTask.
            newDirs.add(0, it)
        }
        Handler(Looper.getMainLooper()).post {
            viewModel.dirs.clear()
            viewModel.dirs.addAll(newDirs)
        }
        // A null or empty noteId, or a failed lookup, leaves note null.
        val note = if (noteId.isNullOrEmpty()) {
            null
        } else {
            val userId3 = UserAccountManager.getCurrentAccountId()
            try {
                (AppDatabase.getInstance().getNoteDao() as NoteDaoImpl).getNote(userId3, noteId)
            } catch (t: Throwable) {
                if (AppGlobals.debug) t.printStackTrace()
                null
            }
        }
        if (note != null) {
            // The search runs on newDirs rather than viewModel.dirs, because the posted block may
            // not have filled viewModel.dirs yet. If note.dirId is null, the 全部 entry matches. A
            // dirId that is absent from the list leaves the selected directory unchanged.
            newDirs.firstOrNull { it.entity?.id == note.dirId }?.also {
                viewModel.selectedDirLive.postValue(it)
            }
        }
        // The note is posted even when it is null, so observers also learn when the note was not
        // found.
        viewModel.selectedNoteLive.postValue(note)
    }
}
