/*
 * Adapts the WeChat binding ApiCallback to WechatBindCallback, passing errors and results through
 * unchanged and doing nothing when the callback is null.
 */
package app.login.api

import app.net.ApiCallback
import app.net.error.ApiError
import app.net.error.ErrorType
import app.user.model.WechatUserEntity
import app.login.api.WechatApi.WechatBindCallback

internal class WechatBindObserver(private val callback: WechatBindCallback?) : ApiCallback<WechatUserEntity>() {

    override fun onError(e: ApiError, type: ErrorType) {
        callback?.onError(e, type)
    }

    override fun onSuccess(result: WechatUserEntity) {
        callback?.onSuccess(result)
    }
}
