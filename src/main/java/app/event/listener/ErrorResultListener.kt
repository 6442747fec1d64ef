package app.event.listener

import base.account.model.UserInfo
import base.net.auth.platform.LoginSource

/**
 * 错误结果回调
 */
interface ErrorResultListener {

    fun onError(code: Int, message: String?)

    /**
     * Both arguments are nullable, so implementations must handle missing user or source.
     */
    fun onResult(userInfo: UserInfo?, loginSource: LoginSource?)

}
