/*
 * Config-save callback that, on success, passes the setting given at construction to a
 * SettingCallback and posts HomeState with the chosen event type. It does not use anything from
 * the response, and the response status is ignored.
 */
package app.setting

import app.core.event.EventBus
import app.remote.config.ConfigRepository.ConfigSaveCallback
import app.setting.SettingCache.SettingCallback
import app.setting.model.AccountSetting
import app.setting.model.SyncStatus
import app.ui.event.HomeState

class SettingFetchCallback(
    private val callback: SettingCallback?,
    private val setting: AccountSetting,
    val eventType: Int
) : ConfigSaveCallback {
    override fun onSuccess(accountId: String, status: SyncStatus) {
        callback?.onSuccess(setting)
        EventBus.post(HomeState(eventType))
    }

    override fun onError(code: Int, e: String) {
        callback?.onError(code, e)
    }
}
