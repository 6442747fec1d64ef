/*
 * Wraps a remote config-load callback: a successful load is saved to SettingCache and announced
 * with HomeState(0) before the optional delegate hears of it, while errors pass straight through.
 */
package app.setting

import app.core.event.EventBus
import app.remote.config.ConfigRepository.ConfigLoadCallback
import app.setting.model.AccountSetting
import app.ui.event.HomeState

class CachingSettingCallback(private val delegate: ConfigLoadCallback?) : ConfigLoadCallback {

    override fun onSuccess(accountId: String, remoteSetting: AccountSetting) {
        SettingCache.saveSetting(accountId, remoteSetting)
        EventBus.post(HomeState(0))
        delegate?.onSuccess(accountId, remoteSetting)
    }

    override fun onError(code: Int, e: String) {
        delegate?.onError(code, e)
    }
}
