/*
 * Receives the outcome of an API flow; success carries a nullable profile, while cancel and close
 * carry no data.
 */
package app.event.listener

import app.account.model.UserProfile
import app.net.error.ApiException
import app.net.error.ErrorType

/**
 * 接口回调
 */
interface ApiListener {

    fun onSuccess(userInfo: UserProfile?)

    fun onFailure(error: ApiException, type: ErrorType)

    fun onCancel()

    fun onClosed()

}
