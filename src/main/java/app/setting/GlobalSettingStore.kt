/*
 * Holds the app-wide config, read from DataStore when the object is first used, or an empty
 * GlobalConfig if nothing is stored.
 */
package app.setting

import app.setting.model.GlobalConfig
import app.storage.DataStore

object GlobalSettingStore {
    var globalConfig: GlobalConfig = DataStore.get(KEY_CACHE) as GlobalConfig? ?: GlobalConfig()

    const val KEY_CACHE = "cache_global_config_storage_key"
}
