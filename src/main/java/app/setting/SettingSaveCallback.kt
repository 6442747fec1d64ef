/*
 * Config-save callback that, once a save succeeds, stores the setting it was built with in
 * SettingCache under the returned account id, then forwards to the optional delegate; errors are
 * only forwarded.
 */
package app.setting

import app.remote.config.ConfigRepository.ConfigSaveCallback
import app.setting.model.AccountSetting
import app.setting.model.SyncStatus

class SettingSaveCallback(private val setting: AccountSetting, private val delegate: ConfigSaveCallback?) : ConfigSaveCallback {

    override fun onSuccess(accountId: String, status: SyncStatus) {
        SettingCache.saveSetting(accountId, setting)
        delegate?.onSuccess(accountId, status)
    }

    override fun onError(code: Int, e: String) {
        delegate?.onError(code, e)
    }
}
