/*
 * Checks a folder name entered in NoteDirectoryDialog on the directory management screen and
 * inserts a new NoteDir for the current account. Duplicate detection is left to the activity view
 * model's hasDirName. After the insert it schedules a delayed upload, starts AlertService and
 * posts an analytics event, then shows the success toast and dismisses the dialog.
 */
package app.notes.callbacks

import android.content.Intent
import app.account.UserAccountManager
import app.core.AppGlobals
import app.core.event.EventBus
import app.event.AnalyticsEvent
import app.notes.data.dao.DirDaoImpl
import app.notes.data.dao.NoteDir
import app.notes.dialog.NoteDirectoryDialog
import app.sync2.SyncManager
import app.util.ServiceUtil
import app.util.ToastUtils
import app.util.id.IdGenerator
import com.zalnevan.dotdrip.modules.alerts.AlertService
import com.zalnevan.dotdrip.repository.internal.AppDatabase
import com.zalnevan.dotdrip.uipages.notes.NotesDirectoryActivity

/**
 * 笔记分类监听
 */
class NotesDirectoryCreateListener(private val activity: NotesDirectoryActivity, private val dialog: NoteDirectoryDialog) : NoteDirectoryDialog.NameListener {
    override fun onConfirm(name: String?) {
        // Null and empty names get a toast, and the dialog stays open for another try.
        if (name.isNullOrEmpty()) {
            ToastUtils.showTextToast("文件夹名称不能为空哦~")
            return
        }
        if (activity.viewModel.hasDirName(name)) {
            ToastUtils.showTextToast("名称已被使用，请选取一个不同的名称~")
        } else {
            // A new id is generated for each accepted confirm, so each successful call adds a
            // separate row.
            val entity = NoteDir(
                id = IdGenerator.generateId("notes_dirs"),
                name = name,
                userId = UserAccountManager.getCurrentAccountId()
            )
            try {
                val dao = AppDatabase.getInstance().getNoteDirDao()
                // sync is set to 1 before insert so the stored row carries that value.
                entity.sync = 1

                (dao as DirDaoImpl).insert(entity)
                SyncManager.delayUploadLocalData(entity.userId)

                val context = AppGlobals.application.applicationContext
                val it = Intent()
                it.action = Intent.ACTION_VIEW
                it.setClass(context, AlertService::class.java)
                ServiceUtil.startService(context, it)

                EventBus.post(AnalyticsEvent(4, 2))
            } catch (t: Throwable) {
                if (AppGlobals.debug) {
                    t.printStackTrace()
                }
                // Unlike the home-screen create listener, a failure here shows no toast; the early
                // return only keeps the dialog open.
                return
            }
            // This runs after the try/catch, so the toast and dismiss happen only when the save
            // did not throw.
            ToastUtils.showTextToast("文件夹创建成功~")
            dialog.dismissSafely()
        }
    }
}
