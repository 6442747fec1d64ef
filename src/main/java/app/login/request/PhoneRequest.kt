package app.login.request

import java.io.Serializable

/**
 * 手机号码
 */
class PhoneRequest(val phone: String?) : Serializable
