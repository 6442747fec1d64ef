/*
 * Keeps the current account's notes and directories together with the selected directory, and
 * signals each selection by bumping selectCount into selectCountLive. selectDir selects at once
 * when the id is already in dirs; otherwise it parks the id in pendingDirId. loadNotes queries the
 * notes, the directories with their counts, and the total. On the main looper it then replaces
 * both lists and calls resolveSelection, which applies a parked id or reselects the previous
 * directory.
 */
package app.notes.dir.vm

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.account.UserAccountManager
import app.core.AppGlobals
import app.notes.data.dao.DirDaoImpl
import app.notes.data.dao.Note
import app.notes.data.dao.NoteDaoImpl
import app.notes.model.DirectoryItem
import com.zalnevan.dotdrip.repository.internal.AppDatabase
import app.util.CommonUtils

class NoteViewModel : ViewModel() {
	val notes = mutableListOf<Note>()
	val dirs = mutableListOf<DirectoryItem>()
	var selectedDir: DirectoryItem? = null
	var pendingDirId: String? = null
	var selectCount = 0
	val selectCountLive = MutableLiveData<Int>(selectCount)

	var loading = false
	var restoring: Boolean = false

	fun selectDir(dirId: String?) {
		pendingDirId = dirId
		// A null dirId matches the 全部 entry, whose entity is null. An unknown id keeps
		// pendingDirId set and leaves both selectedDir and selectCount unchanged.
		for (it in dirs) {
			if (it.entity?.id == dirId) {
				selectedDir = it
				pendingDirId = null
				selectCountLive.value = (++selectCount)
				break
			}
		}
	}

	fun loadNotes() {
		// The loading flag is cleared by the callback given to executeAsyncThen, so it only
		// rejects calls made while a load is running.
		if (loading) return
		loading = true
		CommonUtils.executeAsyncThen(
			{
				val userId1 = UserAccountManager.getCurrentAccountId()
				val noteList = try {
					(AppDatabase.getInstance().getNoteDao() as NoteDaoImpl).queryActiveNotes(userId1)
				} catch (t: Throwable) {
					if (AppGlobals.debug) t.printStackTrace()
					null
				}
				val newNotes = mutableListOf<Note>()
				if (noteList != null && noteList.isNotEmpty()) {
					newNotes.addAll(noteList)
				}

				val userId2 = UserAccountManager.getCurrentAccountId()
				val dirList = try {
					(AppDatabase.getInstance().getNoteDirDao() as DirDaoImpl).queryActiveDirs(userId2)
				} catch (t: Throwable) {
					if (AppGlobals.debug) t.printStackTrace()
					null
				}
				val newDirs = mutableListOf<DirectoryItem>()
				if (dirList != null && dirList.isNotEmpty()) {
					dirList.forEach { dir ->
						val dirId1 = dir.id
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
				val userId3 = UserAccountManager.getCurrentAccountId()
				val count = try {
					(AppDatabase.getInstance().getNoteDao() as NoteDaoImpl).countActiveNotes(userId3) ?: 0
				} catch (t: Throwable) {
					if (AppGlobals.debug) t.printStackTrace()
					0
				}
				DirectoryItem().also {
					it.directoryName = "全部"
					it.noteCount = count
					it.entity = null
				}.also {
					newDirs.add(0, it)
				}
				Handler(Looper.getMainLooper()).post {
					notes.clear()
					notes.addAll(newNotes)
					dirs.clear()
					dirs.addAll(newDirs)
					resolveSelection(this@NoteViewModel)
					selectCountLive.postValue(++selectCount)
				}
			}
		) {
			loading = false
		}
	}

	companion object {
		private fun resolveSelection(vm: NoteViewModel) {
			// fold keeps the last matching item, not the first: if two items share the id, the
			// second one wins. pendingDirId is cleared even when nothing matched.
			val targetDir = vm.pendingDirId?.let { dirId ->
				vm.dirs.fold<DirectoryItem, DirectoryItem?>(null) { selected, item ->
					if (item.entity?.id == dirId) item else selected
				}.also {
					vm.pendingDirId = null
				}
			}
			if (targetDir == null) {
				val curDir = vm.selectedDir
				vm.selectedDir = null
				// Matching by name carries the selection across a reload, which creates new item
				// objects. A previous name that is no longer present falls back to index 0.
				var newer = vm.dirs.firstOrNull { it.directoryName == curDir?.directoryName }
				if (newer == null) {
					// first() cannot throw here, because loadNotes always puts the total entry at
					// index 0 before this runs.
					newer = vm.dirs.first()
				}
				vm.selectedDir = newer
			} else {
				vm.selectedDir = targetDir
			}
		}
	}
}
