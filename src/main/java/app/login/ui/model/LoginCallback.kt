package app.login.ui.model

import android.os.Bundle

/**
 * Login fragments reach their host through this, via BaseLoginFragment.listener.
 */
interface LoginCallback {

    /**
     * @param loginType 登录类型
     * @param data 跳转时携带的数据，可以不传
     */
    fun onLoginAction(loginType: LoginType, data: Bundle? = null)

}
