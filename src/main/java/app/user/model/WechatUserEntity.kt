/*
 * Reads a WeChat nickname from wechat_nickname, read-only outside the class, plus a private status
 * integer; they stay null and 0 when absent.
 */
package app.user.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class WechatUserEntity : Serializable {

    /**
     * 微信昵称
     */
    @SerializedName("wechat_nickname")
    var nickName: String? = null
        private set

    @SerializedName("status")
    private var resultStatus: Int = 0

}
