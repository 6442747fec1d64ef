package app.login.api

import app.core.base.http.BaseObserver
import app.core.base.http.error.ApiError
import app.core.base.http.error.ErrorType
import app.user.model.WechatUserEntity
import app.login.api.WechatApi.WechatBindCallback

/**
 * Forwards the ApiError and ErrorType unchanged. A null callback ignores both outcomes.
 */
internal class WechatBindObserver(private val callback: WechatBindCallback?) : BaseObserver<WechatUserEntity>() {

    override fun handleError(e: ApiError, type: ErrorType) {
        callback?.onError(e, type)
    }

    override fun handleSuccess(result: WechatUserEntity) {
        callback?.onSuccess(result)
    }
}
