/*
 * Drives a sync pass: refreshes schedule instances, then, for a valid and unexpired account,
 * limits runs to one per 12 hours unless forced, fetches server settings in the background and
 * starts or reuses the account's local sync task. State is shared through app.sync2.SyncManager's
 * localTask and uploadTask and the last-run time stored under sp_last_sync_and_upload_time. Past
 * the time limit, every path ends in SyncCompleteListener.onFinished, either called at once or set
 * as the local task's callback, which starts AlertService and then the local data upload.
 */
package app.sync

import android.content.Intent
import app.account.UserAccountManager
import app.agenda2.InstanceManager
import app.core.AppGlobals
import app.log.Logger
import app.storage.PreferenceHelper
import app.remote.config.ConfigLoadAdapter
import app.remote.config.ConfigRepository
import app.setting.CachingSettingCallback
import app.sync.task.AccountSyncer
import app.util.ServiceUtil
import com.zalnevan.dotdrip.modules.alerts.AlertService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.math.abs

/**
 * 同步管理器
 */
object SyncManager {

    /**
     * Completion callback bound to one account id; AlertService is started before the upload
     * begins.
     */
    class SyncCompleteListener(private val accountId: String) : app.sync2.SyncManager.UploadCallback {
        override fun onFinished() {
            // 通知服务数据同步完成
            Logger.logErrorWithTag("sync", "startSyncAndUpload -----> data sync complete")
            val context = AppGlobals.application.applicationContext
            val intent = Intent()
            intent.action = "android.intent.action.VIEW"
            intent.setClass(context, AlertService::class.java)
            ServiceUtil.startService(context, intent)
            // 开始上传
            app.sync2.SyncManager.startUploadLocalData(accountId)
        }
    }

    /**
     * 开始数据同步和上传
     */
    fun startSyncAndUpload(force: Boolean) {
        // 刷新日程
        InstanceManager.refreshInstances(force)
        // 判断用户是否存在，未存在，则通知数据处理完毕
        val userAccountManager = UserAccountManager
        val currentAccountId = userAccountManager.getCurrentAccountId()
        // Invalid or expired account: only AlertService is started, with no settings fetch, sync
        // or upload, and the stored run time is left unchanged.
        if (!(userAccountManager.isValidAccountId(currentAccountId) &&
                        !userAccountManager.isProfileExpired(currentAccountId))) {
            val context = AppGlobals.application.applicationContext
            val intent = Intent()
            intent.action = "android.intent.action.VIEW"
            intent.setClass(context, AlertService::class.java)
            ServiceUtil.startService(context, intent)
            return
        }
        // 同步的执行频率限制
        Logger.logErrorWithTag("sync", "startSyncAndUpload -----> begin")
        if (!force) {
            val spTime = PreferenceHelper.getLong("sp_last_sync_and_upload_time", 0L)
            // Example: a last run 5 hours ago gives 18,000,000 ms, inside the 43,200,000 ms
            // window, so the pass stops here; a stored 0 means no earlier run and passes. Because
            // of abs, a clock set back by less than 12 hours also counts as inside the window.
            if (abs(System.currentTimeMillis() - spTime) <= 12 * 60 * 60 * 1000L) {
                Logger.logErrorWithTag("sync", "startSyncAndUpload -----> time expires")
                return
            }
        }
        // The time is written before any sync work starts, so a pass that later fails still blocks
        // the next unforced run for 12 hours.
        PreferenceHelper.putLong("sp_last_sync_and_upload_time", System.currentTimeMillis())
        // 设置项同步
        val settingAccountId = userAccountManager.getCurrentAccountId()
        if (userAccountManager.isValidAccountId(settingAccountId) &&
                !userAccountManager.isProfileExpired(settingAccountId)) {
            Logger.logErrorWithTag("sync", "syncServerSettings -----> start")
            if (settingAccountId.isNotEmpty() && userAccountManager.isValidAccountId(settingAccountId)) {
                val repository = ConfigRepository
                val settingCallback = CachingSettingCallback(null)
                val loadAdapter = ConfigLoadAdapter(settingCallback, settingAccountId)
                val params = repository.buildParams(settingAccountId, null)
                // The config request runs on the io scheduler and ConfigLoadAdapter gets results
                // on the main thread; nothing waits for it, so the data sync below starts at the
                // same time.
                repository.configService.getConfigs(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(loadAdapter)
            }
        }
        // 任务类型判断
        val completeListener = SyncCompleteListener(currentAccountId)
        // An empty id still reaches onFinished, which starts AlertService and calls
        // startUploadLocalData with the empty id.
        if (currentAccountId.isEmpty()) {
            // 无账号，直接通知完成
            completeListener.onFinished()
            return
        }
        // A running local or upload task for this account is not started again; onFinished runs at
        // once instead, which also starts an upload for this account.
        if (app.sync2.SyncManager.localTask?.accountId == currentAccountId && app.sync2.SyncManager.localTask?.running == true) {
            // 已有相同的任务存在，直接返回
            completeListener.onFinished()
            return
        }
        if (app.sync2.SyncManager.uploadTask?.accountId == currentAccountId && app.sync2.SyncManager.uploadTask?.running == true) {
            // 已有相同的任务存在，直接返回
            completeListener.onFinished()
            return
        }
        // A task for another account has its callback cleared so its completion no longer runs
        // this flow, then it is replaced; a stopped task for the same account is kept and run
        // again.
        if (app.sync2.SyncManager.localTask?.accountId != currentAccountId) {
            app.sync2.SyncManager.localTask?.callback = null
            app.sync2.SyncManager.localTask = AccountSyncer(currentAccountId)
        }
        // 开始数据同步
        Logger.logErrorWithTag("sync", "startDataSynchronizeRequest -----> start $currentAccountId")
        // The callback is set before execute so the task's completion reaches this listener.
        app.sync2.SyncManager.localTask?.callback = completeListener
        app.sync2.SyncManager.localTask?.execute()
    }

}
