package app.login.api

import app.account.model.UserProfile
import app.core.base.http.BaseObserver
import app.core.base.http.error.ApiError
import app.core.base.http.error.ErrorType
import app.event.dispatch.LoginCallbackHolder

/**
 * Forwards the result to the globally registered login listener.
 */
internal class GlobalLoginObserver : BaseObserver<UserProfile>() {

    /**
     * The listener is read when the result arrives. If none is registered, the result is dropped.
     */
    override fun handleError(e: ApiError, type: ErrorType) {
        LoginCallbackHolder.loginListener?.onFailure(e, type)
    }

    override fun handleSuccess(result: UserProfile) {
        LoginCallbackHolder.loginListener?.onSuccess(result)
    }
}
