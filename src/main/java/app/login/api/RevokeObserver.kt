package app.login.api

import app.core.base.http.BaseObserver
import app.core.base.http.error.ApiError
import app.core.base.http.error.ErrorType
import app.user.model.ResultStatusEntity
import app.login.api.LogoutApi.RevokeCallback

/**
 * Passes the ApiError and ErrorType through unchanged. A null callback drops the result.
 */
internal class RevokeObserver(private val callback: RevokeCallback?) : BaseObserver<ResultStatusEntity>() {

    override fun handleError(e: ApiError, type: ErrorType) {
        callback?.onError(e, type)
    }

    override fun handleSuccess(result: ResultStatusEntity) {
        callback?.onSuccess(result)
    }
}
