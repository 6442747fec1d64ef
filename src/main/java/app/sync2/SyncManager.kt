/*
 * Starts uploads of local data for an account in two ways. startUploadLocalData runs an
 * AccountSyncTask at once; the task is reused while the account stays the same, and nothing starts
 * if that account's upload task or local task is already running. delayUploadLocalData subscribes
 * to uploadObservable after a 5-second delay, and each call disposes the pending one, so a burst
 * of calls becomes one run 5 seconds after the last. saveFirstDir stores a preference, then takes
 * the delayed path.
 */
package app.sync2

import app.account.UserAccountManager
import app.log.Logger
import app.storage.PreferenceHelper
import app.sync.task.AccountSyncTask
import app.sync.task.AccountSyncer
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 同步管理器
 */
object SyncManager {
    /**
     * 冷却时长(s)
     */
    private const val UPLOAD_COLD_DOWN = 5

    /**
     * 上传本地数据的Action
     */
    private val uploadObservable: Observable<Unit> = Observable.create<Unit>(UploadLocalDataAction.INSTANCE)
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(AndroidSchedulers.mainThread())
    /**
     * Handle for the pending delayed upload, kept so the next delayUploadLocalData call can cancel
     * it.
     */
    @JvmField var delayDisposable: Disposable? = null

    var localTask: AccountSyncer? = null
    var uploadTask: AccountSyncTask? = null

    fun startUploadLocalData(accountId: String?, callback: UploadCallback? = null) {
        // 没有账号，什么也不做
        if (accountId.isNullOrEmpty()) {
            return
        }
        // The two checks skip a start only when the running task belongs to this same account; a
        // different account goes on.
        if (accountId == uploadTask?.accountId && uploadTask?.running == true) {
            return
        }
        if (accountId == localTask?.accountId && localTask?.running == true) {
            return
        }
        // A new task is made only for a new or changed account; the previous task's callback is
        // cleared first so it no longer reports.
        if (uploadTask == null || accountId != uploadTask!!.accountId) {
            uploadTask?.syncCallback = null
            uploadTask = AccountSyncTask(accountId)
        }
        Logger.logErrorWithTag("sync", "startUploadLocalDataAction -----> start $accountId")
        uploadTask?.syncCallback = callback
        uploadTask?.execute()
    }

    /**
     * 延迟后开始上传本地数据
     */
    fun delayUploadLocalData(accountId: String?) {
        Logger.logErrorWithTag("sync", "delayToStartUploadLocalDataAction -----> execute $accountId")
        // Disposing the pending subscription restarts the countdown, so calls 2 s apart keep
        // pushing the upload back.
        if (delayDisposable != null) {
            delayDisposable!!.dispose()
            delayDisposable = null
        }
        delayDisposable = uploadObservable
            .delaySubscription(UPLOAD_COLD_DOWN.toLong(), TimeUnit.SECONDS)
            .subscribe()
    }

    /**
     * Keeps the id of the folder now first in the notes folder order and queues an upload of the
     * reordered folders for the current account.
     */
    fun saveFirstDir(dirId: String?) {
        // The id is stored as given, so a null dirId is stored too.
        PreferenceHelper.putString(KEY_NOTES_FIRST_DIR, dirId)
        delayUploadLocalData(UserAccountManager.getCurrentAccountId())
    }

    private const val KEY_NOTES_FIRST_DIR = "sp_notes_first_dir_key"

    /**
     * 上传本地数据结束回调
     */
    interface UploadCallback {
        /**
         * 上传本地数据结束
         */
        fun onFinished()
    }
}
