package app.login.api

import app.core.base.http.BaseObserver
import app.core.base.http.error.ApiError
import app.core.base.http.error.ErrorType
import app.user.model.LogoutStatusEntity
import app.login.api.LogoutApi.LogoutCallback

/**
 * Forwards errors with their ErrorType intact. A null callback ignores both outcomes.
 */
internal class LogoutObserver(private val callback: LogoutCallback?) : BaseObserver<LogoutStatusEntity>() {

    override fun handleError(e: ApiError, type: ErrorType) {
        callback?.onError(e, type)
    }

    override fun handleSuccess(result: LogoutStatusEntity) {
        callback?.onSuccess(result)
    }
}
