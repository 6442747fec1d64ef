/*
 * Per-account settings cache in two layers: an in-memory HashMap in front of DataStore entries
 * keyed by a prefix plus the account id. Reads fill memory from disk on a miss, and saves write to
 * both.
 */
package app.setting

import app.account.UserAccountManager
import app.setting.model.AccountSetting
import app.storage.DataStore

object SettingCache {
    interface SettingCallback {
        fun onSuccess(accountSetting: AccountSetting)
        fun onError(errorCode: Int, errorMsg: String?)
    }

    private val cache = HashMap<String, AccountSetting>()

    fun getSetting(accountId: String?): AccountSetting {
        val settingId = accountId ?: UserAccountManager.getCurrentAccountId()

        // A null id means the current account. A disk hit is kept in memory, but a full miss
        // returns a new default AccountSetting that is not stored. The returned object is the one
        // in the map, so edits to it show up in later reads.
        return (cache[settingId] ?: (DataStore.get(KEY_CACHE + settingId) as AccountSetting?)?.also { cache[settingId] = it }) ?: AccountSetting()
    }

    fun saveSetting(accountId: String?, setting: AccountSetting?) {
        if (accountId.isNullOrEmpty() || setting == null) return

        cache[accountId] = setting

        DataStore.put(KEY_CACHE + accountId, setting)
    }

    private const val KEY_CACHE = "setting_disk_cache_key_"
}
