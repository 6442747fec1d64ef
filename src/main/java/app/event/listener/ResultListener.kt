/*
 * Receives the login outcome; unlike the other listeners, success here carries a non-null profile.
 */
package app.event.listener

import app.account.model.UserProfile
import app.net.error.ApiException
import app.net.error.ErrorType

/**
 * 登录结果回调
 */
interface ResultListener {

    fun onSuccess(userInfo: UserProfile)

    fun onFailure(error: ApiException, type: ErrorType)

}
