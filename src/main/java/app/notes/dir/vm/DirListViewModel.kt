/*
 * Holds the directory list and the selected directory and note that FetchDirTask and FetchNoteTask
 * fill.
 */
package app.notes.dir.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.notes.model.DirectoryItem
import app.notes.data.dao.Note

class DirListViewModel : ViewModel() {
    val dirs = mutableListOf<DirectoryItem>()
    var selectedDirLive = MutableLiveData<DirectoryItem>()
    var selectedNoteLive = MutableLiveData<Note>()

    fun selectDirById(dirId: String?) {
        // Null or empty ids return early, so an entry with a null entity is never selected here.
        if (dirId.isNullOrEmpty()) return
        for (item in dirs) {
            if (item.entity?.id == dirId) {
                selectedDirLive.value = item
                break
            }
        }
    }
}
