/*
 * Handles the name entered in the directory dialog. It rejects empty or already-used names, builds
 * a NoteDir for the current account, inserts it with sync set to 1, then schedules an upload,
 * starts AlertService and posts an analytics event. The inserted flag splits failures in two. An
 * exception before the insert completes aborts with a failure toast. Anything thrown after it
 * still reaches the success path, which stores the new id on the activity and dismisses the
 * dialog.
 */
package app.notes.callbacks

import android.content.Intent
import app.account.UserAccountManager
import app.event.AnalyticsEvent
import app.core.AppGlobals
import app.core.event.EventBus
import app.notes.data.dao.DirDaoImpl
import app.notes.data.dao.NoteDir
import app.notes.dialog.NoteDirectoryDialog
import app.sync2.SyncManager
import app.util.ServiceUtil
import app.util.ToastUtils
import app.util.id.IdGenerator
import com.zalnevan.dotdrip.modules.alerts.AlertService
import com.zalnevan.dotdrip.repository.internal.AppDatabase
import com.zalnevan.dotdrip.uipages.notes.NotesEditableActivity

class DirCreator(
    val activity: NotesEditableActivity,
    val listener: NoteDirectoryDialog
) : NoteDirectoryDialog.NameListener {
	override fun onConfirm(name: String?) {
		if (!name.isNullOrEmpty()) {
			// The match is exact and case-sensitive against the names held by the activity's view
			// model, and items without an entity never match.
			if (activity.viewModel.dirs.any { it.entity?.name == name }) {
				ToastUtils.showTextToast("名称已被使用，请选取一个不同的名称~")
				return
			}
			val dir = NoteDir(
				IdGenerator.generateId("notes_dirs"),
				name,
				userId = UserAccountManager.getCurrentAccountId()
			)
			var inserted = false
			try {
				val dao = AppDatabase.getInstance().getNoteDirDao()
				dir.sync = 1
				(dao as DirDaoImpl).insert(dir)
				inserted = true
				SyncManager.delayUploadLocalData(dir.userId)
				// ask the alert service to refresh
				val context = AppGlobals.application.applicationContext
				val intent = Intent()
				intent.action = Intent.ACTION_VIEW
				intent.setClass(context, AlertService::class.java)
				ServiceUtil.startService(context, intent)
				EventBus.post(AnalyticsEvent(4, 2))
			} catch (t: Throwable) {
				// Failures after the insert are swallowed and printed only in debug builds.
				if (AppGlobals.debug) t.printStackTrace()
				if (!inserted) {
					ToastUtils.showTextToast("文件夹创建失败~")
					return
				}
			}
			activity.lastTitle = dir.id
			ToastUtils.showTextToast("文件夹创建成功~")
			listener.dismissSafely()
		} else {
			ToastUtils.showTextToast("文件夹名称不能为空哦~")
		}
	}
}
