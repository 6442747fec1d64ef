package app.login.request

import app.login.ui.model.LoginType
import java.io.Serializable

/**
 * 登录页面类型
 */
class LoginPageTypeRequest(val loginPageType: LoginType?) : Serializable
