package app.login.api

import app.net.ApiObserver
import app.net.error.ApiError
import app.net.error.ErrorType
import app.user.model.ResultStatusEntity

/**
 * 昵称更新观察者，将 onSuccess/onFailure 转发给 [UserInfoContract.NicknameCallback]
 */
class NicknameObserver(
    val callback: UserInfoContract.NicknameCallback?,
    val nickname: String?
) : ApiObserver<ResultStatusEntity>() {

    /**
     * Passes on the nickname captured at construction, not one read from the result, so it must be
     * the value that was sent.
     */
    override fun onSuccess(result: ResultStatusEntity) {
        callback?.onSuccess(result, nickname)
    }

    override fun onFailure(e: ApiError, type: ErrorType) {
        callback?.onError(e, type)
    }
}
