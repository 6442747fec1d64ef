package app.login.api

import app.core.base.http.BaseObserver
import app.core.base.http.error.ApiError
import app.core.base.http.error.ErrorType
import app.core.base.http.token.model.AccessToken
import app.login.api.AccountRepository.LoginCallback

/**
 * The callback sees just code and message on failure. A null callback ignores both outcomes.
 */
internal class RegisterObserver(private val callback: LoginCallback?) : BaseObserver<AccessToken>() {

    override fun handleError(e: ApiError, type: ErrorType) {
        callback?.onError(e.code, e.msg)
    }

    override fun handleSuccess(result: AccessToken) {
        callback?.onSuccess(result)
    }
}
