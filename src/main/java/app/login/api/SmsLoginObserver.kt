/*
 * Adapts an AccessToken ApiCallback to SmsLoginCallback. It turns ApiError into its code and
 * message and does not pass on the ErrorType. A null callback ignores both outcomes.
 */
package app.login.api

import app.net.ApiCallback
import app.net.error.ApiError
import app.net.error.ErrorType
import app.net.account.model.AccountInfo as AccessToken
import app.login.api.AccountRepository.SmsLoginCallback

internal class SmsLoginObserver(private val callback: SmsLoginCallback?) : ApiCallback<AccessToken>() {

    override fun onError(e: ApiError, type: ErrorType) {
        callback?.onError(e.code, e.message)
    }

    override fun onSuccess(result: AccessToken) {
        callback?.onSuccess(result)
    }
}
