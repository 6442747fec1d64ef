/*
 * Adapts an ApiCallback to ConfigLoadCallback. On success it passes the request key with the
 * loaded settings, and on failure it passes the error's code and message; a null callback drops
 * both.
 */
package app.remote.config

import app.net.ApiCallback
import app.net.error.ApiException
import app.net.error.ErrorType
import app.setting.model.AccountSetting

class ConfigLoadAdapter(private val callback: ConfigRepository.ConfigLoadCallback?, private val key: String) : ApiCallback<AccountSetting>() {
    override fun onError(error: ApiException, type: ErrorType) { callback?.onError(error.code, error.message) }
    override fun onSuccess(result: AccountSetting) { callback?.onSuccess(key, result) }
}
