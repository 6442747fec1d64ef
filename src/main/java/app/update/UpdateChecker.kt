/*
 * Checks the server for a newer app version and shows an upgrade dialog. checkUpdate stops early
 * while a check or a download is running, and in silent mode while the last "later" click is still
 * inside the configured number of days. In non-silent mode it shows a loading toast first. The
 * request runs on the IO scheduler and reports on the main thread to a listener, which dismisses
 * the toast, calls handleResponse and clears checking. handleResponse compares version codes,
 * keeps a stored "has new update" flag in step and posts an event when it changes, then shows the
 * dialog wired to UpdateDialogCallback, which stores its download back into downloadTask.
 */
package app.update

import android.os.Build
import androidx.fragment.app.FragmentActivity
import app.core.AppGlobals
import app.common.event.UpdateFlagChangedEvent
import app.core.event.EventBus
import app.fragment.LoadingToastFragment
import app.net.ServiceFactory
import app.http.DownloadTask
import app.resource.ResourceUtils
import app.setting.GlobalSettingStore
import app.storage.PreferenceHelper
import app.storage.StorageDirs
import app.timer.panel.UpgradeDialogFragment
import app.upgrade.model.UpgradeInfo
import app.upgrade.network.UpgradeApi
import app.upgrade.network.UpgradeRequestCallback
import app.util.Md5Utils
import app.util.NumberUtils
import app.util.ToastUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import zalnevan.calendar.R
import java.io.File
import java.util.LinkedHashMap

/**
 * 应用更新处理
 * @property mFragmentActivity FragmentActivity
 * @property silent Boolean 是否静默
 * @property checking Boolean 是否在检查更新
 * @property loadingDialog LoadingToastFragment?
 * @property updateDialog UpgradeDialogFragment?
 * @property downloadTask DownloadTask?
 */
class UpdateChecker(val mFragmentActivity: FragmentActivity, val silent: Boolean) {

    /**
     * Set just before the request and cleared in both listener callbacks; while it is true,
     * checkUpdate returns at once.
     */
    var checking: Boolean = false
    /**
     * Only set in non-silent mode; any earlier toast is dismissed before a new one replaces it.
     */
    var loadingDialog: LoadingToastFragment? = null
    /**
     * Only one dialog is kept; handleResponse dismisses the previous one before showing a new one.
     */
    var updateDialog: UpgradeDialogFragment? = null
    /**
     * Assigned by UpdateDialogCallback; a task that is not yet disposed counts as a running
     * download.
     */
    var downloadTask: DownloadTask? = null

    /**
     * The file name is the MD5's name part plus ".apk" in the update directory, so a new MD5
     * points to a new file; File(...).name drops any path part, and a null MD5 falls back to a
     * fixed name.
     */
    fun getApkFile(info: UpgradeInfo): File {
        return File(
            StorageDirs.getUpdateDir(mFragmentActivity),
            File(info.fileMd5 ?: "dragonfly_calendar").name + ".apk"
        )
    }

    fun checkUpdate() {
        if (checking) {
            return
        }
        val curTask = downloadTask
        // 正在下载，不执行
        if (curTask != null && !curTask.isDisposed) {
            return
        }
        if (silent) {
            if ((GlobalSettingStore.globalConfig.extra?.upgradeCheckIntervalDays ?: 0) > 0) {
                Math.abs(System.currentTimeMillis() - 0L)
                val configInterval = GlobalSettingStore.globalConfig.extra?.upgradeCheckIntervalDays ?: 0
                val lastClickTime = PreferenceHelper.getLong("sp_app_click_up_later_time_key", 0L)
                // E.g. an interval of 3 gives 259,200,000 ms; a "later" click made less than that
                // long ago skips the check, while a missing preference (0) lets it go ahead.
                if (System.currentTimeMillis() - lastClickTime <= configInterval * 86400000L) {
                    return
                }
            }
        }
        if (!silent) {
            // 网络提示
            loadingDialog?.dismissSafely()
            loadingDialog = null
            val message = ResourceUtils.getString2(R.string.app_upgrade_checking_update_tips)
            val loadingToast = LoadingToastFragment()
            loadingToast.message = message
            loadingToast.cancelable = true
            loadingToast.showDialog(mFragmentActivity.supportFragmentManager, "loading_toast")
            loadingDialog = loadingToast
        }
        checking = true
        val listener = object : UpgradeApi.UpgradeListener {
            override fun onError(message: String?) {
                loadingDialog?.dismissSafely()
                loadingDialog = null
                handleResponse(this@UpdateChecker, null)
                checking = false
            }

            override fun onSuccess(response: UpgradeInfo) {
                loadingDialog?.dismissSafely()
                loadingDialog = null
                handleResponse(this@UpdateChecker, response)
                checking = false
            }
        }
        try {
            val observer = UpgradeRequestCallback(listener)
            // Double-checked creation, so the shared service is built once under UpgradeApi's
            // lock.
            val service = UpgradeApi.service ?: synchronized(UpgradeApi) {
                UpgradeApi.service ?: ServiceFactory.create(UpgradeApi.UpgradeService::class.java).also {
                    UpgradeApi.service = it
                }
            }
            val params: MutableMap<String, String> = LinkedHashMap()
            params["product_id"] = "4"
            service.checkUpgrade(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
        } catch (ex: Throwable) {
            // Errors from building the service or subscribing go through onError, so checking is
            // reset and a non-silent call still shows the "latest version" toast.
            listener.onError(ex.message)
        }
    }

    companion object {

        private fun handleResponse(checker: UpdateChecker, info: UpgradeInfo?) {
            // A missing response, a disabled entry, no update flag or no file URL are all treated
            // as "no update".
            if (info == null || !info.isEnabled || !info.isUpdateFlagged() || !info.hasFileUrl()) {
                // The old value is read before it is overwritten, so the event is posted only when
                // the flag flips from true to false.
                val lastHas = PreferenceHelper.getBoolean("sp_app_has_new_update_flag_key", false)
                PreferenceHelper.putBoolean("sp_app_has_new_update_flag_key", false)
                if (lastHas) {
                    EventBus.post(UpdateFlagChangedEvent())
                }
                if (!checker.silent) {
                    // 最新版本提示
                    ToastUtils.showResToast(R.string.app_upgrade_current_is_latest_version)
                }
                return
            }

            // 新版本号
            val newVersion = NumberUtils.parseInt(info.versionCode)

            val currentVersionCode = try {
                @Suppress("DEPRECATION")
                val packageInfo = checker.mFragmentActivity.packageManager?.getPackageInfo(
                    checker.mFragmentActivity.packageName, 16384
                )
                // Below P the deprecated int versionCode is used; from P the long code is cast to
                // Int.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    packageInfo?.versionCode ?: 0
                } else {
                    packageInfo?.longVersionCode?.toInt() ?: 0
                }
            } catch (ex: Throwable) {
                if (AppGlobals.debug) {
                    ex.printStackTrace()
                }
                // A failed lookup yields 0, so any server code above 0 is treated as newer.
                0
            }

            // E.g. a server code of 120 with installed code 120 counts as already up to date.
            if (newVersion <= currentVersionCode) {
                val lastHas = PreferenceHelper.getBoolean("sp_app_has_new_update_flag_key", false)
                PreferenceHelper.putBoolean("sp_app_has_new_update_flag_key", false)
                if (lastHas) {
                    EventBus.post(UpdateFlagChangedEvent())
                }
                if (!checker.silent) {
                    // 当前是最新版本
                    ToastUtils.showResToast(R.string.app_upgrade_current_is_latest_version)
                }
            } else {
                val lastHas = PreferenceHelper.getBoolean("sp_app_has_new_update_flag_key", false)
                PreferenceHelper.putBoolean("sp_app_has_new_update_flag_key", true)
                if (!lastHas) {
                    // Posted only when the flag changes from false to true.
                    EventBus.post(UpdateFlagChangedEvent())
                }
                // 是否下载过，如果之前下载过并且文件校验通过就不重新下载了
                val file = checker.getApkFile(info)
                // An existing APK is reused only when its MD5 matches the server's, and the dialog
                // is told through downloaded.
                val hasDownload = file.exists() && file.isFile && Md5Utils.getFileMd5(file.absolutePath) == info.fileMd5
                checker.updateDialog?.dismissSafely()
                checker.updateDialog = null
                val dialog = UpgradeDialogFragment().apply {
                    cancelable = false
                    downloaded = hasDownload
                    upgradeInfo = info
                }
                checker.updateDialog = dialog
                // The callback holds this checker so it can read the APK path and store its
                // download task.
                dialog.listener = UpdateDialogCallback(checker, info)
                dialog.showDialog(checker.mFragmentActivity.supportFragmentManager, "update_tips")
            }
        }
    }
}
