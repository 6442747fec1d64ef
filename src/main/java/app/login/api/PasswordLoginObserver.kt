package app.login.api

import app.core.base.http.BaseObserver
import app.core.base.http.error.ApiError
import app.core.base.http.error.ErrorType
import app.core.base.http.token.model.AccessToken
import app.login.api.AccountRepository.RegisterCallback

/**
 * Only the error's code and message reach the callback, and ErrorType is dropped.
 */
internal class PasswordLoginObserver(private val callback: RegisterCallback?) : BaseObserver<AccessToken>() {

    override fun handleError(e: ApiError, type: ErrorType) {
        callback?.onError(e.code, e.msg)
    }

    override fun handleSuccess(result: AccessToken) {
        callback?.onSuccess(result)
    }
}
