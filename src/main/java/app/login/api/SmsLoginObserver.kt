package app.login.api

import app.core.base.http.BaseObserver
import app.core.base.http.error.ApiError
import app.core.base.http.error.ErrorType
import app.core.base.http.token.model.AccessToken
import app.login.api.AccountRepository.SmsLoginCallback

/**
 * Reduces the ApiError to code and message for the callback. ErrorType is not forwarded.
 */
internal class SmsLoginObserver(private val callback: SmsLoginCallback?) : BaseObserver<AccessToken>() {

    override fun handleError(e: ApiError, type: ErrorType) {
        callback?.onError(e.code, e.msg)
    }

    override fun handleSuccess(result: AccessToken) {
        callback?.onSuccess(result)
    }
}
