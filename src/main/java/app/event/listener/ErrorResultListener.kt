/*
 * Receives a login error as a code with an optional message, or a result whose profile and source
 * may be null.
 */
package app.event.listener

import app.account.model.UserProfile
import app.net.account.model.AccountInfo

/**
 * 错误结果回调
 */
interface ErrorResultListener {

    fun onError(code: Int, message: String?)

    fun onResult(userInfo: UserProfile?, loginSource: AccountInfo?)

}
