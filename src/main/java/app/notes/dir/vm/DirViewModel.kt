/*
 * Loads the current account's active directories, each with its note count, and publishes them
 * through the dirs LiveData. The list is built inside the first lambda given to
 * CommonUtils.executeAsyncThen and published with postValue. The second lambda clears loaded
 * again, so the flag only rejects calls made while a load is running.
 */
package app.notes.dir.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.account.UserAccountManager
import app.core.AppGlobals
import app.notes.data.dao.DirDaoImpl
import app.notes.data.dao.NoteDaoImpl
import app.notes.model.DirectoryItem
import com.zalnevan.dotdrip.repository.internal.AppDatabase
import app.util.CommonUtils

class DirViewModel : ViewModel() {
    val dirs = MutableLiveData<MutableList<DirectoryItem>>()
    var loaded = false

    fun loadDirs() {
        if (loaded) return
        loaded = true
        CommonUtils.executeAsyncThen(
            {
                val userId = UserAccountManager.getCurrentAccountId()
                val dirList = try {
                    (AppDatabase.getInstance().getNoteDirDao() as DirDaoImpl).queryActiveDirs(userId)
                } catch (t: Throwable) {
                    if (AppGlobals.debug) t.printStackTrace()
                    null
                }

                val list = mutableListOf<DirectoryItem>()
                if (dirList != null && dirList.isNotEmpty()) {
                    dirList.forEach { dir ->
                    	val dirId = dir.id
                        // A directory with a null or empty id, or whose count query fails or
                        // returns null, shows 0 notes.
                        val count = if (dirId.isNullOrEmpty()) {
	                        0
                        } else {
	                        val dirUserId = UserAccountManager.getCurrentAccountId()
	                        try {
		                        (AppDatabase.getInstance().getNoteDao() as NoteDaoImpl).countNotesInDir(
			                        dirUserId,
			                        dirId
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
	                    list.add(item)
                    }
                }
                // This item is appended after every directory, so the posted list is never empty,
                // even when the query fails. The item has no entity, and its directoryId is set to
                // 1.
                val item = DirectoryItem()
	            item.directoryId = 1
                list.add(item)
                dirs.postValue(list)
            }
        ) {
        	loaded = false
        }
    }

    fun hasDirName(dirName: String): Boolean {
        // The reserved label always counts as taken. Before any list has been posted, every other
        // name returns false.
        if (dirName == "全部") return true
        return dirs.value?.any { it.entity?.name == dirName } == true
    }
}
