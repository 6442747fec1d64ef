/*
 * Base activity for setting screens that share one account-settings view model. initData puts the
 * cached setting for the current account into accountLiveData, and initObservers attaches a
 * SettingsCommitObserver to it. Subclasses call commitAccountSetting with an edited setting. A
 * null or unchanged setting is dropped and a missing account id is reported as an error. An id
 * that fails the validity check is only cached locally, and any other id sends the setting to the
 * remote config service. Results go through SettingSaveCallback, SettingFetchCallback and a
 * presenter that wraps the shared view model.
 */
package com.zalnevan.dotdrip.modules.setting

import androidx.activity.viewModels
import androidx.viewbinding.ViewBinding
import app.account.UserAccountManager
import app.settings.click.SettingsCommitObserver
import app.ui.settings.account.AccountSettingPresenter
import app.ui.settings.account.AccountSettingViewModel
import app.setting.SettingCache
import app.setting.SettingFetchCallback
import app.setting.SettingSaveCallback
import app.setting.model.AccountSetting
import app.setting.model.SyncStatus
import app.remote.config.ConfigRepository
import app.remote.config.ConfigSaveAdapter
import com.dordenia.common.app.KiiBaseActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 同步多页面之间的账户设置
 */
abstract class SettingsCommitActivity<T : ViewBinding> : KiiBaseActivity<T>() {

    @JvmField
    var accountSetting: AccountSetting? = null

    /**
     * 各个页面父类统一的 账户设置 View Model
     */
    val viewModel: AccountSettingViewModel by viewModels()

    /**
     * Final, so subclasses cannot replace the observer; it receives this activity.
     */
    final override fun initObservers() {
        viewModel.accountLiveData.observe(this, SettingsCommitObserver(this))
    }

    final override fun initData() {
        // The lookup uses whatever id is current, even an empty one, and the result is set as the
        // live data's value without any checks.
        val setting = SettingCache.getSetting(UserAccountManager.getCurrentAccountId())
        viewModel.accountLiveData.value = setting
    }

    /**
     * 提交账户设置
     *
     * 只有账户设置和账户 ID 不为空，而且设置和当前不同，才会发起设置同步请求，
     *
     * @param setting   最新的账户设置
     */
    fun commitAccountSetting(setting: AccountSetting?, resultCode: Int = DEFAULT_RESULT_CODE) {
        // Equality here uses AccountSetting's equals, so resubmitting an equal setting returns
        // early and no callback fires at all.
        if (setting == null || setting == viewModel.accountLiveData.value) return

        val userAccountId =  UserAccountManager.getCurrentAccountId()
        // A new presenter is built for each commit, but all of them wrap the same activity-scoped
        // view model.
        val presenter = AccountSettingPresenter(viewModel,)

        // 账户 ID 为空，直接回调同步设置失败
        if (userAccountId.isEmpty()) {
            // An empty id reports -1 straight to the presenter, before any callback objects are
            // created.
            presenter.onError(-1, "account id is null or setting is null")
            return
        }

        val fetchCallback = SettingFetchCallback(presenter, setting, resultCode)
        if (userAccountId.isNotEmpty()) {
            // 非有效账户 ID 时只更新本地缓存，不发起同步请求
            if (!UserAccountManager.isValidAccountId(userAccountId)) {
                // The cache is written before the callback runs, and the callback gets a
                // SyncStatus with status set to 1.
                SettingCache.saveSetting(userAccountId, setting)
                val syncStatus = SyncStatus()
                syncStatus.status = 1
                fetchCallback.onSuccess(userAccountId, syncStatus)
            } else {
                // 发起设置同步
                val saveCallback = SettingSaveCallback(setting, fetchCallback)
                // The request runs on the IO scheduler and its result is delivered to the adapter
                // on the main thread; the adapter passes it on to saveCallback, which wraps
                // fetchCallback.
                val adapter = ConfigSaveAdapter(saveCallback, userAccountId)
                val params = ConfigRepository.buildParams(userAccountId, setting)
                ConfigRepository.configService.setConfigs(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(adapter)
            }
        } else {
            fetchCallback.onError(-1, "invalid account id or account setting")
        }
    }

    abstract fun applyAccountSetting(setting: AccountSetting?)

    companion object {

        const val DEFAULT_RESULT_CODE = 0

    }

}
