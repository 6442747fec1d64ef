/*
 * Handles the directory popup on the note editing screen. A picked directory is selected by id in
 * the activity's view model, and dismissal opens a non-cancelable NoteDirectoryDialog wired to
 * DirCreator.
 */
package app.notes.callbacks

import app.notes.dialog.DirectoryPopup
import app.notes.dialog.NoteDirectoryDialog
import app.notes.model.DirectoryItem
import com.zalnevan.dotdrip.uipages.notes.NotesEditableActivity

class NotesEditableDirListener(private val activity: NotesEditableActivity) : DirectoryPopup.DirectoryPopupListener {
    override fun onDirectorySelected(item: DirectoryItem?) {
        // A null item or entity passes a null id to selectDirById.
        activity.viewModel.selectDirById(item?.entity?.id)
        activity.popupWindow?.dismiss()
        activity.popupWindow = null
    }

    /**
     * The dialog goes on supportFragmentManager. On both paths popupWindow is dismissed and its
     * reference cleared.
     */
    override fun onDismiss() {
        val dialog = NoteDirectoryDialog()
        dialog.setCancelable(false)
        dialog.listener = DirCreator(activity, dialog)
        dialog.showDialog(activity.supportFragmentManager, "note_dir_create")

        activity.popupWindow?.dismiss()
        activity.popupWindow = null
    }
}
