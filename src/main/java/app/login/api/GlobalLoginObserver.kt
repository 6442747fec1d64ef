/*
 * Hands a user-profile result to whichever listener LoginCallbackHolder holds when the result
 * arrives. If no listener is set at that moment, the result is dropped.
 */
package app.login.api

import app.account.model.UserProfile
import app.net.ApiCallback
import app.net.error.ApiError
import app.net.error.ErrorType
import app.event.dispatch.LoginCallbackHolder

/**
 * Forwards the result to the globally registered login listener.
 */
internal class GlobalLoginObserver : ApiCallback<UserProfile>() {

    override fun onError(e: ApiError, type: ErrorType) {
        LoginCallbackHolder.loginListener?.onFailure(e, type)
    }

    override fun onSuccess(result: UserProfile) {
        LoginCallbackHolder.loginListener?.onSuccess(result)
    }
}
