package app.event.listener

import base.account.model.UserInfo
import app.net.error.ApiException
import app.net.error.ErrorType

/**
 * 登录结果回调
 */
interface ResultListener {

    /**
     * Unlike ApiListener, success here always carries a non-null UserInfo.
     */
    fun onSuccess(userInfo: UserInfo)

    fun onFailure(error: ApiException, type: ErrorType)

}
