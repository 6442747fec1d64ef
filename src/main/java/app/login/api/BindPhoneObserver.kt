package app.login.api

import app.core.base.http.BaseObserver
import app.core.base.http.error.ApiError
import app.core.base.http.error.ErrorType
import app.user.model.ResultStatusEntity
import app.login.api.BindPhoneApi.BindPhoneCallback

/**
 * Forwards the full ApiError and ErrorType. With a null callback, nothing is reported.
 */
internal class BindPhoneObserver(private val callback: BindPhoneCallback?) : BaseObserver<ResultStatusEntity>() {

    override fun handleError(e: ApiError, type: ErrorType) {
        callback?.onError(e, type)
    }

    override fun handleSuccess(result: ResultStatusEntity) {
        callback?.onSuccess(result)
    }
}
