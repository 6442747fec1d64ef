package app.login.request

import java.io.Serializable

/**
 * 昵称
 */
class NicknameRequest(val nickName: String?) : Serializable
