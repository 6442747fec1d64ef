/*
 * Feeds SettingCache results into the view model's LiveData. A success publishes the new account
 * setting; an error sets the current value again, which MutableLiveData still dispatches to active
 * observers.
 */
package app.ui.settings.account

import app.setting.SettingCache
import app.setting.model.AccountSetting

class AccountSettingPresenter(val settingViewModel: AccountSettingViewModel) : SettingCache.SettingCallback {

    override fun onSuccess(setting: AccountSetting) {
        settingViewModel.accountLiveData.value = setting
    }

    override fun onError(code: Int, message: String?) {
        // 出错时重新发送当前的设置
        val settings = settingViewModel.accountLiveData.value
        settingViewModel.accountLiveData.value = settings
    }
}
