/*
 * Gives the NoteDir behind an existing DirectoryItem the new name typed into NoteDirectoryDialog
 * on the directory management screen. After the empty-name and hasDirName checks, the entity's
 * name and sync flag are changed in place and written with DirDaoImpl.insert. A delayed upload, an
 * AlertService start and an analytics event follow, then the success toast and dismissal.
 */
package app.notes.callbacks

import android.content.Intent
import app.core.AppGlobals
import app.core.event.EventBus
import app.event.AnalyticsEvent
import app.notes.data.dao.DirDaoImpl
import app.notes.dialog.NoteDirectoryDialog
import app.notes.model.DirectoryItem
import app.sync2.SyncManager
import app.util.ServiceUtil
import app.util.ToastUtils
import com.zalnevan.dotdrip.modules.alerts.AlertService
import com.zalnevan.dotdrip.repository.internal.AppDatabase
import com.zalnevan.dotdrip.uipages.notes.NotesDirectoryActivity

class NotesDirectoryRenameDialogListener(private val activity: NotesDirectoryActivity, private val dirItem: DirectoryItem, private val dialog: NoteDirectoryDialog) : NoteDirectoryDialog.NameListener {
    override fun onConfirm(name: String?) {
        if (name.isNullOrEmpty()) {
            ToastUtils.showTextToast("文件夹名称不能为空哦~")
            return
        }
        // hasDirName is asked before the entity is touched, so a rejected name leaves the entity
        // unchanged.
        if (activity.viewModel.hasDirName(name)) {
            ToastUtils.showTextToast("名称已被使用，请选取一个不同的名称~")
        } else {
            val entity = dirItem.entity
            // The entity is changed in memory before the save, and its old name is put back if
            // the write throws.
            val oldName = entity?.name
            entity?.name = name
            if (entity != null) {
                var saved = false
                try {
                    val dao = AppDatabase.getInstance().getNoteDirDao()
                    // sync is not restored on failure; only the name is rolled back.
                    entity.sync = 1

                    (dao as DirDaoImpl).insert(entity)
                    saved = true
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
                    // If the write succeeded and a later step threw, the new name stays and
                    // execution continues to the success toast.
                    if (!saved) {
                        // When the old name was null, nothing is written back, so the new name
                        // remains on the entity.
                        if (oldName != null) entity.name = oldName
                        return
                    }
                }
            }
            // Reached whenever the name passes both checks, even when entity is null, but not
            // when the save threw.
            ToastUtils.showTextToast("文件夹修改成功~")
            dialog.dismissSafely()
        }
    }
}
