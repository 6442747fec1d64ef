package app.ui.settings.account

import app.setting.model.AccountSetting
import g.n.q
import g.n.z

/**
 * Holder for account state, written by AccountSettingPresenter's callbacks.
 */
class AccountSettingViewModel : z() {

    // 个人信息
    val accountLiveData: q<AccountSetting> = q()
}
