/*
 * Passes download events to UpdateChecker's dialog and checks the finished file before installing
 * it. Success and failure both clear task.downloadTask. On failure or an MD5 mismatch, the dialog
 * is dismissed and cleared and a failure toast is shown.
 */
package app.update

import app.core.AppGlobals
import app.http.download.DownloadCallback
import app.upgrade.model.UpgradeInfo
import app.util.Md5Utils
import app.util.ServiceUtil
import app.util.ToastUtils
import zalnevan.calendar.R
import java.io.File

class UpgradeDownloadCallback(val task: UpdateChecker, val upgradeInfo: UpgradeInfo) :
    DownloadCallback {
    override fun onStart() {
        // DO NOTHING
    }

    override fun onProgress(currentBytes: Long, totalBytes: Long) {
        // The percent is an integer, and multiplying before dividing keeps precision: 512 of 2048
        // bytes gives 51200 / 2048 = 25.
        val realProgress = (currentBytes * 100 / totalBytes).toInt()
        task.updateDialog?.let { dialog ->
            if (dialog.isFragmentAlive()) {
                dialog.updateProgress(realProgress)
            }
        }
    }

    override fun onSuccess(downloadFile: File) {
        task.downloadTask = null
        task.updateDialog?.let { dialog ->
            // 下载成功
            if (dialog.isFragmentAlive()) {
                // Only the flag and the button visibility change here; the texts set in setupViews
                // stay as they were.
                dialog.downloaded = true
                if (dialog.isFragmentAlive()) {
                    dialog.resetButtons()
                }
            }
        }
        // The file is installed only when its computed MD5 equals fileMd5; otherwise it is
        // deleted.
        if (Md5Utils.getFileMd5(downloadFile.absolutePath) == upgradeInfo.fileMd5) {
            // MD5 校验通过，直接安装
            ServiceUtil.installApk(task.mFragmentActivity, downloadFile)
        } else {
            // MD5 校验不通过，删除文件
            task.updateDialog?.dismissSafely()
            // Cleared so that later callbacks find no dialog to update.
            task.updateDialog = null
            try {
                if (downloadFile.exists() && downloadFile.isFile) {
                    downloadFile.delete()
                }
            } catch (ex: Throwable) {
                if (AppGlobals.debug) {
                    ex.printStackTrace()
                }
            }
            // 提示升级失败
            ToastUtils.showResToast(R.string.app_upgrade_failed_tips)
        }
    }

    override fun onFailure(message: String?) {
        task.downloadTask = null
        task.updateDialog?.dismissSafely()
        task.updateDialog = null
        // 提示升级失败
        ToastUtils.showResToast(R.string.app_upgrade_failed_tips)
    }
}
