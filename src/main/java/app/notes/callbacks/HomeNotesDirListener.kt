/*
 * Handles the home notes directory popup. Picking an entry makes it the view model's selected
 * directory, and dismissal opens a non-cancelable NoteDirectoryDialog wired to
 * HomeNotesCreateDirListener.
 */
package app.notes.callbacks

import app.notes.dialog.DirectoryPopup
import app.notes.dialog.NoteDirectoryDialog
import app.notes.model.DirectoryItem
import com.zalnevan.dotdrip.uipages.notes.HomeNotesFragment

class HomeNotesDirListener(private val fragment: HomeNotesFragment) : DirectoryPopup.DirectoryPopupListener {
    override fun onDirectorySelected(item: DirectoryItem?) {
        // A null item or entity passes a null id to selectDir.
        fragment.notesViewModel.selectDir(item?.entity?.id)
        fragment.categoryPopup?.dismiss()
        fragment.categoryPopup = null
    }

    /**
     * The listener gets this same dialog so it can dismiss it after a successful create. On both
     * paths categoryPopup is dismissed and then nulled.
     */
    override fun onDismiss() {
        val dialog = NoteDirectoryDialog()
        dialog.setCancelable(false)
        dialog.listener = HomeNotesCreateDirListener(fragment, dialog)
        dialog.showDialog(fragment.childFragmentManager, "note_dir_create")
        fragment.categoryPopup?.dismiss()
        fragment.categoryPopup = null
    }
}
