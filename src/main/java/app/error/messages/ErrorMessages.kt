/*
 * Holds a fixed table from numeric error codes to user-facing messages, filled once on first
 * access.
 */
package app.error.messages

import java.util.HashMap

object ErrorMessages {

    /**
     * Looking up an unlisted code returns null.
     */
    val messages = HashMap<Int, String>()

    init {
        messages[10001] = "行为验证码错误"
        messages[10002] = "短信验证码错误"
        messages[10003] = "手机号已被注册"
        messages[10004] = "您还不是我们的用户，请先注册"
        messages[10005] = "账号或密码错误"
        messages[10006] = "第三方登录凭证失效"
        messages[10007] = "第三方账号已被绑定"
        messages[429] = "操作过于频繁，请稍后再试"
    }

}
