/*
 * Adapts the avatar upload's ApiCallback to UserInfoContract.AvatarCallback, passing the
 * ImageEntity or the error straight on. A null callback drops both outcomes.
 */
package app.login.api

import app.net.ApiCallback
import app.net.error.ApiError
import app.net.error.ErrorType
import app.user.model.ImageEntity

/**
 * 头像上传观察者，将 onSuccess/onError 转发给 [UserInfoContract.AvatarCallback]
 */
class AvatarObserver(val callback: UserInfoContract.AvatarCallback?) : ApiCallback<ImageEntity>() {

    override fun onSuccess(result: ImageEntity) {
        callback?.onSuccess(result)
    }

    override fun onError(e: ApiError, type: ErrorType) {
        callback?.onError(e, type)
    }
}
