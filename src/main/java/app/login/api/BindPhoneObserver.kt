/*
 * Adapts the phone-binding ApiCallback to BindPhoneCallback, passing errors and results through
 * unchanged and doing nothing when the callback is null.
 */
package app.login.api

import app.net.ApiCallback
import app.net.error.ApiError
import app.net.error.ErrorType
import app.user.model.ResultStatusEntity
import app.login.api.BindPhoneApi.BindPhoneCallback

internal class BindPhoneObserver(private val callback: BindPhoneCallback?) : ApiCallback<ResultStatusEntity>() {

    override fun onError(e: ApiError, type: ErrorType) {
        callback?.onError(e, type)
    }

    override fun onSuccess(result: ResultStatusEntity) {
        callback?.onSuccess(result)
    }
}
