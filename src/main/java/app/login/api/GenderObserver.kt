/*
 * Bridges the gender request's ApiCallback to a GenderCallback, passing the ResultStatusEntity or
 * the error unchanged. A null callback silently drops both.
 */
package app.login.api

import app.net.ApiCallback
import app.net.error.ApiError
import app.net.error.ErrorType
import app.user.model.ResultStatusEntity

/**
 * 性别更新观察者，将 onSuccess/onError 转发给 [UserInfoContract.GenderCallback]
 */
class GenderObserver(val callback: UserInfoContract.GenderCallback?) : ApiCallback<ResultStatusEntity>() {

    override fun onSuccess(result: ResultStatusEntity) {
        callback?.onSuccess(result)
    }

    override fun onError(e: ApiError, type: ErrorType) {
        callback?.onError(e, type)
    }
}
