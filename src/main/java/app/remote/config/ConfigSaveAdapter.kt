/*
 * Same bridge as the load adapter, but for saves: on success the SyncStatus and request key go to
 * ConfigSaveCallback, and on error the code and message do.
 */
package app.remote.config

import app.net.ApiCallback
import app.net.error.ApiException
import app.net.error.ErrorType
import app.setting.model.SyncStatus

class ConfigSaveAdapter(private val callback: ConfigRepository.ConfigSaveCallback?, private val key: String) : ApiCallback<SyncStatus>() {
    override fun onError(error: ApiException, type: ErrorType) { callback?.onError(error.code, error.message) }
    override fun onSuccess(result: SyncStatus) { callback?.onSuccess(key, result) }
}
