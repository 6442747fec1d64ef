/*
 * Carries a captcha ticket and random string, both null at first and read-only outside the class.
 */
package app.user.model

import java.io.Serializable

class CaptchaEntity : Serializable {

    /**
     * 保存验证码凭证
     */
    var ticket: String? = null
        private set

    /**
     * 保存验证码随机串
     */
    var randstr: String? = null
        private set

}
