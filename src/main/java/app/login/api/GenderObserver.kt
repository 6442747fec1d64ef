package app.login.api

import app.net.ApiObserver
import app.net.error.ApiError
import app.net.error.ErrorType
import app.user.model.ResultStatusEntity

/**
 * 性别更新观察者，将 onSuccess/onFailure 转发给 [UserInfoContract.GenderCallback]
 */
class GenderObserver(val callback: UserInfoContract.GenderCallback?) : ApiObserver<ResultStatusEntity>() {

    /**
     * With a null callback, both success and failure are dropped with no other effect.
     */
    override fun onSuccess(result: ResultStatusEntity) {
        callback?.onSuccess(result)
    }

    override fun onFailure(e: ApiError, type: ErrorType) {
        callback?.onError(e, type)
    }
}
