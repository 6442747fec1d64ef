/*
 * Handles the upgrade dialog's actions. onConfirm finishes all activities for a forced update;
 * otherwise it records the time that UpdateChecker uses for its silent throttling. onCancel either
 * installs the downloaded APK or, unless a download is still running, starts a download under the
 * name from getApkFile. The download observer is then stored as checker.downloadTask, so later
 * checks and taps see it.
 */
package app.update

import app.core.AppGlobals
import app.base.stack.ActivityStack
import app.http.DownloadObserver
import app.http.FileDownloader
import app.http.download.DownloadFileWriter
import app.http.download.DownloadRequest
import app.storage.PreferenceHelper
import app.storage.SavePath
import app.storage.StorageDirs
import app.timer.panel.UpgradeDialogFragment
import app.upgrade.model.UpgradeInfo
import app.util.ServiceUtil
import io.reactivex.schedulers.Schedulers

/**
 * Dialog操作回调
 * @property checker UpdateChecker 更新检查器
 * @property updateInfo UpgradeInfo 版本信息
 */
class UpdateDialogCallback(
    private val checker: UpdateChecker,
    private val updateInfo: UpgradeInfo,
) : UpgradeDialogFragment.DialogListener {

    override fun onConfirm() {
        // Forced updates close every activity and write no time.
        if (updateInfo.isForceUpdate) {
            // 强制更新退出app
            ActivityStack.finishAll()
        } else {
            // 非强制更新记录本次弹框时间，在指定时间内不再弹框
            PreferenceHelper.putLong("sp_app_click_up_later_time_key", System.currentTimeMillis())
        }
    }

    override fun onCancel(installTrigger: Boolean) {
        // Installs the file at the same path that getApkFile gives for the MD5 check.
        if (installTrigger) {
            // 直接触发安装操作
            ServiceUtil.installApk(checker.mFragmentActivity, checker.getApkFile(updateInfo))
            return
        }
        // The same running-download guard as checkUpdate, so repeated taps do not start a second
        // download.
        val curTask = checker.downloadTask
        // 正在下载，不执行
        if (curTask != null && !curTask.isDisposed) {
            return
        }
        val callback = UpgradeDownloadCallback(checker, updateInfo)
        // Only the file name is passed here; the directory is chosen below.
        val request = DownloadRequest(
            updateInfo.fileUrl,
            checker.getApkFile(updateInfo).name,
            callback,
            SavePath.UPDATE
        )
        val writer = DownloadFileWriter(FileDownloader.callbackHandler, request.callback)
        // 按保存类型选择下载目录
        val directory = when (request.savePath.ordinal) {
            // The branch is picked by the SavePath ordinal, so reordering that enum changes which
            // directory each value uses.
            0 -> {
                val context = AppGlobals.application.applicationContext
                // Falls back to the app's private directory when external files storage is
                // unavailable.
                context.getExternalFilesDir("download") ?: context.getDir("download", 0)
            }
            1 -> StorageDirs.getUpdateDir(AppGlobals.application.applicationContext)
            2 -> StorageDirs.getStorageDir(AppGlobals.application.applicationContext)
            3 -> {
                val context = AppGlobals.application.applicationContext
                context.getExternalFilesDir("voice") ?: context.getDir("voice", 0)
            }
            else -> throw NoWhenBranchMatchedException()
        }
        val observer = DownloadObserver(writer, request, directory)
        // The download, the file writing and the observer all run on IO threads; the writer is
        // given the downloader's callback handler for progress callbacks.
        FileDownloader.downloadService.download(request.url)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(observer)
        // Stored right after subscribing, so the isDisposed guards see the running download.
        checker.downloadTask = observer
    }
}
