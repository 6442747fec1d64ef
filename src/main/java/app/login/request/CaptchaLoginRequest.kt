package app.login.request

import app.user.model.CaptchaEntity
import app.login.ui.model.LoginType
import java.io.Serializable

/**
 * 带验证码登录
 */
class CaptchaLoginRequest(
    val loginPageType: LoginType?,
    val captchaEntity: CaptchaEntity?
) : Serializable
