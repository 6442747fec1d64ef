/*
 * Keeps the account setting in LiveData, which survives configuration changes along with this
 * ViewModel.
 */
package app.ui.settings.account

import app.setting.model.AccountSetting
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class AccountSettingViewModel : ViewModel() {

    // 个人信息
    val accountLiveData: MutableLiveData<AccountSetting> = MutableLiveData()
}
