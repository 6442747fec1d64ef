/*
 * Tracks which account is signed in and keeps its profile and token caches in step with that
 * choice. The current id lives in preferences under one key, and the NO_LOGIN sentinel means
 * nobody is signed in; profiles go to ProfileCache's map plus DataStore, and tokens go to
 * AccountStore. Network code drives the callback objects. On success they write these caches; on
 * failure they route through handleOfflineError; on close or cancel they call clearLocalAccount.
 * Each then posts a notifier runnable to mainHandler, so results are delivered on the main thread.
 * A 401 wipes the local account, and one specific business code also raises a non-cancelable
 * offline dialog.
 */
package app.account

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.account.model.UserProfile
import app.account2.ProfileCache
import app.agenda.db.AgendaDaoImpl
import app.base.stack.ActivityStack
import app.birthday.BirthdayDaoImpl
import app.cache.image.ImageDaoImpl
import app.cache.pomodoro.PomodoroDaoImpl
import app.cache.record.RecordDaoImpl
import app.core.AppGlobals
import app.event.dispatch.LoginCallbackHolder
import app.event.listener.ActionListener
import app.event.listener.ApiListener
import app.event.listener.ErrorResultListener
import app.event.listener.FailureListener
import app.event.listener.ResultListener
import app.habit.HabitDaoImpl
import app.log.Logger
import app.login.api.GlobalLoginObserver
import app.login.api.UserInfoRepository
import app.net.ServiceFactory
import app.net.account.AccountStore
import app.net.account.model.AccountInfo
import app.net.error.ApiException
import app.net.error.ErrorType
import app.nav.NavigationCallback
import app.notes.data.dao.DirDaoImpl
import app.notes.data.dao.NoteDaoImpl
import app.main.core.module.notify.NotificationChannels
import app.resource.ResourceUtils
import app.storage.DataStore
import app.storage.PreferenceHelper
import app.sync.SyncManager
import app.ui.dialog.CommonDialog
import app.util.ServiceUtil
import com.zalnevan.dotdrip.modules.webview.WebViewActivity
import com.zalnevan.dotdrip.repository.internal.AppDatabase
import com.zalnevan.libLogin.ui.activity.UserInfoActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import zalnevan.calendar.R

object UserAccountManager {

    /**
     * Preference key that holds the signed-in account id; loginCallback writes it,
     * clearLocalAccount resets it and getCurrentAccountId reads it.
     */
    private const val KEY_CURRENT_LOGIN_ACCOUNT_ID = "sp_current_login_account_id_key"
    /**
     * Stored in place of a real id while signed out; isValidAccountId rejects it, and
     * handleOfflineError returns early when it is current.
     */
    private const val NO_LOGIN = "unlogin000000"

    /**
     * Every callback below posts its notifier here, so delivery runs on the UI thread whichever
     * thread the callback ran on.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    @JvmField val listeners = ArrayList<AccountListener>()

    // ─── 回调处理 ───

    /** 账号登录成功后保存全局回调 */
    val loginCallback = object : ErrorResultListener {
        // The steps run in order: the id is written before the token and the profile, so
        // getCurrentAccountId in step 4 already returns the new account. A profile without a user
        // id skips every store step but still posts ProfileSavedNotifier.
        override fun onResult(profile: UserProfile?, token: AccountInfo?) {
            if (profile != null && token != null) {
                // 1. 存储当前登陆用户的id
                if (profile.hasUserId()) {
                    PreferenceHelper.putString(KEY_CURRENT_LOGIN_ACCOUNT_ID, profile.userId)
                    // 2. 保存token
                    AccountStore.save(profile.userId, token)
                    // 3. 缓存个人资料
                    cacheProfile(profile)
                    // 4. 移动账号下的数据
                    val targetAccountId = getCurrentAccountId()
                    // The id was just written from profile.userId, so this only fails when that id
                    // is empty or equals NO_LOGIN; local rows are then left with their old owner.
                    if (targetAccountId.isNotEmpty() && targetAccountId != NO_LOGIN) {
                        Logger.logErrorWithTag("sync", "startSyncAndUploadWhenUserChanged -----> $targetAccountId")
                        // All DAO casts and owner rewrites share one try, so a failing cast or
                        // update skips the DAOs after it.
                        try {
                            val appDatabase = AppDatabase.getInstance()
                            (appDatabase.getAgendaDao() as AgendaDaoImpl).setUserId(targetAccountId)
                            (appDatabase.getBirthdayDao() as BirthdayDaoImpl).updateUserId(targetAccountId)
                            (appDatabase.getHabitDao() as HabitDaoImpl).updateUserId(targetAccountId)
                            (appDatabase.getImageDao() as ImageDaoImpl).updateUserId(targetAccountId)
                            (appDatabase.getNoteDao() as NoteDaoImpl).resetUserId(targetAccountId)
                            (appDatabase.getNoteDirDao() as DirDaoImpl).resetUserId(targetAccountId)
                            (appDatabase.getPomodoroDao() as PomodoroDaoImpl).updateUserId(targetAccountId)
                            (appDatabase.getRecordDao() as RecordDaoImpl).updateUserId(targetAccountId)
                        } catch (ignored: Throwable) { /* ignore */ }
                        // Runs after the reassign attempt whether or not it threw.
                        SyncManager.startSyncAndUpload(true)
                    }
                }
                // 5. 登陆成功
                mainHandler.post(ProfileSavedNotifier(profile))

            } else {
                // A missing profile or token is reported with code -1 through the same notifier
                // that onError uses.
                mainHandler.post(RelationChangedNotifier(-1, "account profile is null or token is null!"))
            }
        }

        // Server or network failures are passed on unchanged, as a code and a message.
        override fun onError(code: Int, message: String?) {
            mainHandler.post(RelationChangedNotifier(code, message))
        }
    }

    // ─── 回调封装 ───

    /** 缓存资料、处理离线错误后再转给外部回调 */
    class AccountCallbackWrapper(val callback: ResultListener?) : ResultListener {
        /**
         * Caches first, so the profile is in ProfileCache and DataStore by the time the caller's
         * onSuccess runs.
         */
        override fun onSuccess(profile: UserProfile) {
            cacheProfile(profile)
            callback?.onSuccess(profile)
        }
        /**
         * Offline handling runs before the caller is told, so on a 401 the local account is
         * already cleared when the caller's onFailure runs; a null callback still gets this
         * handling.
         */
        override fun onFailure(e: ApiException, type: ErrorType) {
            handleOfflineError(e, null)
            callback?.onFailure(e, type)
        }
    }

    // ─── 其他回调 ───

    /** 失败时处理离线错误，关闭时清空本地账号，结果均抛到主线程 */
    val syncCallback = object : FailureListener {
        // Passes no activity, so an offline dialog, if one is raised, falls back to the top
        // activity from ActivityStack.
        override fun onFailure(e: ApiException, type: ErrorType) {
            handleOfflineError(e, null)
            mainHandler.post(BirthdayChangedNotifier(e.code, e.message))
        }
        // The id is read before clearLocalAccount resets it to NO_LOGIN, so the notifier receives
        // the account that was just removed.
        override fun onClosed() {
            val preAccountId = getCurrentAccountId()
            clearLocalAccount()
            mainHandler.post(NicknameChangedNotifier(preAccountId))
        }
    }

    /** 个人资料回调：成功时缓存资料，失败时处理离线错误，关闭或取消时清空本地账号 */
    val profileCallback = object : ApiListener {
        override fun onSuccess(data: UserProfile?) {
            // A null body becomes an internal error with code -1 and goes through onFailure, so it
            // gets the same offline check and error notifier.
            if (data == null) { onFailure(ApiException(-1, "account profile is null"), ErrorType.EX_INTERNAL_TYPE); return }
            cacheProfile(data)
            mainHandler.post(ProfileChangedNotifier(data))
        }

        override fun onFailure(e: ApiException, type: ErrorType) {
            handleOfflineError(e, null)
            mainHandler.post(BirthdayUpdatedNotifier(e.code, e.message))
        }

        override fun onClosed() {
            // Uses the same capture-then-clear order as syncCallback.onClosed.
            val preAccountId = getCurrentAccountId()
            clearLocalAccount()
            mainHandler.post(RemarkChangedNotifier(preAccountId))
        }

        // Cancel is handled like close: the local account is cleared and the removed id is posted.
        override fun onCancel() {
            val preAccountId = getCurrentAccountId()
            clearLocalAccount()
            mainHandler.post(AvatarChangedNotifier(preAccountId))
        }
    }

    /** 协议回调 */
    val agreementCallback = object : ActionListener {
        // Opens the service agreement page in the in-app web view with a localized title, starting
        // it from the application context rather than from an activity.
        override fun onAction() {
            val context = AppGlobals.application.applicationContext
            val title = ResourceUtils.getString2(R.string.web_title_protocol_service_agreement)
            WebViewActivity.start(context, "https://cdn.calendar-app.example/todo/xieyi/user.html", title)
        }
    }

    // ─── 账号操作 ───

    /** 清空本地缓存的用户信息、token及当前登录账号id，并取消通知 */
    fun clearLocalAccount() {

        // 清理当前登陆账号的profile map缓存
        val preProfileId = getCurrentAccountId()
        // NO_LOGIN is not empty, so even when signed out this still removes the profile entries
        // keyed by the sentinel.
        if (preProfileId.isNotEmpty()) {
            val preProfileKey = ProfileCache.profileKey(preProfileId)
            ProfileCache.profileMap.remove(preProfileKey)
            DataStore.put(preProfileKey, null)
        }

        // 清理当前账号的AccountInfo缓存
        val preAccountId = getCurrentAccountId()
        if (preAccountId.isNotEmpty()) {
            val preAccountKey = AccountStore.cacheKey(preAccountId)
            synchronized(AccountStore) { AccountStore.accountMap.remove(preAccountKey) }
            DataStore.put(preAccountKey, null)
        }

        // 移除存储的当前登录账号id
        PreferenceHelper.putString(KEY_CURRENT_LOGIN_ACCOUNT_ID, NO_LOGIN)

        // Cancels every notification id listed in NotificationChannels; any exception here is
        // swallowed, so it never propagates out of clearLocalAccount.
        val context = AppGlobals.application.applicationContext
        try {
            // The as? cast yields null when the service is not a NotificationManager, and each
            // cancel then does nothing.
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
            for (item in NotificationChannels.notifications) {
                manager?.cancel(item.notificationId)
            }
        } catch (ignored: Throwable) { /* ignore */ }
    }

    // ─── 查询方法 ───

    /** 获取当前登录账号的账号id */
    fun getCurrentAccountId(): String {
        // Falls back to NO_LOGIN for a missing key and for a null result, so callers always get a
        // non-null string.
        return PreferenceHelper.getString(KEY_CURRENT_LOGIN_ACCOUNT_ID, NO_LOGIN) ?: NO_LOGIN
    }

    /** 获取当前登录账号的个人信息 */
    fun getCurrentProfile(): UserProfile? {
        val id = getCurrentAccountId()
        // Returns null without consulting ProfileCache when signed out or when the stored id is
        // empty.
        return if (isValidAccountId(id)) ProfileCache.getProfile(id) else null
    }

    /** 当前登陆用户的token是否过期 */
    fun isProfileExpired(targetAccountId: String?): Boolean {
        // A missing token counts as expired, as does a token whose isValid() is false.
        val token = AccountStore.get(targetAccountId)
        return token == null || !token.isValid()
    }

    /** 是否是有效的账户id */
    fun isValidAccountId(accountId: String?): Boolean {
        // For example, null, "" and NO_LOGIN give false, while any other string such as "42" gives
        // true.
        if (accountId.isNullOrEmpty()) return false
        return accountId != NO_LOGIN
    }

    /**
     * Ignores null profiles and profiles without a usable user id. Otherwise it stores the profile
     * under ProfileCache.profileKey(userId) in the map, under a lock on ProfileCache, and in
     * DataStore, replacing any earlier entry for that id.
     */
    fun cacheProfile(profile: UserProfile?) {
        if (profile == null) return
        val userId = profile.userId
        if (userId.isNullOrEmpty() || !profile.hasUserId()) return
        val cacheKey = ProfileCache.profileKey(userId)
        synchronized(ProfileCache) { ProfileCache.profileMap[cacheKey] = profile }
        DataStore.put(cacheKey, profile)
    }

    // ─── 远程查询 ───

    /** 获取某个账号的个人信息 */
    fun fetchProfile(userId: String?, callback: ResultListener?) {
        // Each call replaces LoginCallbackHolder.loginListener, so when calls overlap only the
        // last caller's wrapper is held there.
        LoginCallbackHolder.loginListener = AccountCallbackWrapper(callback)
        val observer = GlobalLoginObserver()
        val token = AccountStore.get(userId)
        // With no stored token for this id, no request is sent, but the wrapper stays registered
        // in LoginCallbackHolder.
        if (token != null) {
            // The request runs on the IO scheduler, and the observer receives the result on the
            // main thread.
            ServiceFactory.create(UserInfoRepository.UserInfoService::class.java).fetchUser(AccountStore.buildAuthParams(token))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
        }
    }

    // ─── 界面操作 ───

    fun openUserInfo(activity: androidx.fragment.app.FragmentActivity?, userId: String?) {
        // A null activity does nothing. The user id travels as the USER_ID_KEY extra, and launch
        // failures are printed only in debug builds.
        if (activity != null) {
            try {
                val intent = Intent(activity, UserInfoActivity::class.java)
                intent.putExtra("USER_ID_KEY", userId)
                ServiceUtil.startActivity(activity, intent)
            } catch (e: Throwable) {
                if (AppGlobals.debug) e.printStackTrace()
            }
        }
    }

    // ─── 离线处理 ───

    /** 401 时清空本地账号，业务码 10009 时弹出下线提示 */
    fun handleOfflineError(e: ApiException, act: androidx.fragment.app.FragmentActivity?) {
        // Returns early when signed out, so a later 401 neither clears the account again nor shows
        // the dialog.
        if (getCurrentAccountId() == NO_LOGIN) return
        Logger.logErrorWithTag("UserAccountManager", "offline code::::" + e.code)
        // Only code 401 acts; any other code is just logged.
        if (e.code == 401) {
            // The id is captured before clearing, so the notifier gets the account that was
            // removed rather than NO_LOGIN.
            val preAccountId = getCurrentAccountId()
            clearLocalAccount()
            // The screens that show the account (the Mine card, notes, home) learn that it is gone.
            mainHandler.post(RemarkChangedNotifier(preAccountId))
            // Every other 401 clears the account and posts the notifier without showing a dialog.
            if (e.bizCode == 10009) {
                var activity = act
                // Without a passed activity, the top of ActivityStack is used; if that lookup
                // throws, the dialog is skipped.
                if (activity == null) activity = try { ActivityStack.getTopActivity() } catch (t: Throwable) { if (AppGlobals.debug) t.printStackTrace(); null }
                Logger.logErrorWithTag("AppUserOfflineManager", "act::::$activity")
                if (activity != null) {
                    try {
                        val dialog = CommonDialog()
                        // The dialog is marked non-cancelable, and its button listener is a
                        // NavigationCallback built from the same activity.
                        dialog.cancelable = false
                        dialog.title = ResourceUtils.getString2(R.string.app_user_offline_dialog_title)
                        dialog.content = ResourceUtils.getString2(R.string.app_user_offline_dialog_text)
                        dialog.cancelText = ResourceUtils.getString2(R.string.app_user_offline_dialog_btn_cancel_text)
                        dialog.confirmText = ResourceUtils.getString2(R.string.app_user_offline_dialog_btn_confirm_text)
                        dialog.listener = NavigationCallback(activity, activity)
                        dialog.showDialog(activity.supportFragmentManager, "offline_dialog")
                    } catch (t: Throwable) { if (AppGlobals.debug) t.printStackTrace() }
                }
            }
        }
    }
}
