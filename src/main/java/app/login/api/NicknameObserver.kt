/*
 * Bridges the nickname request's ApiCallback to a NicknameCallback. On success it also hands over
 * the nickname fixed at construction. A null callback drops both outcomes.
 */
package app.login.api

import app.net.ApiCallback
import app.net.error.ApiError
import app.net.error.ErrorType
import app.user.model.ResultStatusEntity

/**
 * 昵称更新观察者，将 onSuccess/onError 转发给 [UserInfoContract.NicknameCallback]
 */
class NicknameObserver(
    val callback: UserInfoContract.NicknameCallback?,
    val nickname: String?
) : ApiCallback<ResultStatusEntity>() {

    override fun onSuccess(result: ResultStatusEntity) {
        callback?.onSuccess(result, nickname)
    }

    override fun onError(e: ApiError, type: ErrorType) {
        callback?.onError(e, type)
    }
}
