/*
 * Adapts the revoke ApiCallback to RevokeCallback, passing errors and results through unchanged
 * and doing nothing when the callback is null.
 */
package app.login.api

import app.net.ApiCallback
import app.net.error.ApiError
import app.net.error.ErrorType
import app.user.model.ResultStatusEntity
import app.login.api.LogoutApi.RevokeCallback

internal class RevokeObserver(private val callback: RevokeCallback?) : ApiCallback<ResultStatusEntity>() {

    override fun onError(e: ApiError, type: ErrorType) {
        callback?.onError(e, type)
    }

    override fun onSuccess(result: ResultStatusEntity) {
        callback?.onSuccess(result)
    }
}
