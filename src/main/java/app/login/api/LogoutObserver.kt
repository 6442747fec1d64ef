/*
 * Adapts the logout ApiCallback to LogoutCallback, passing errors and results through unchanged
 * and doing nothing when the callback is null.
 */
package app.login.api

import app.net.ApiCallback
import app.net.error.ApiError
import app.net.error.ErrorType
import app.user.model.LogoutStatusEntity
import app.login.api.LogoutApi.LogoutCallback

internal class LogoutObserver(private val callback: LogoutCallback?) : ApiCallback<LogoutStatusEntity>() {

    override fun onError(e: ApiError, type: ErrorType) {
        callback?.onError(e, type)
    }

    override fun onSuccess(result: LogoutStatusEntity) {
        callback?.onSuccess(result)
    }
}
