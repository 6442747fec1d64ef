/*
 * Gson-mapped, serializable account profile whose JSON keys come from the SerializedName
 * annotations. The id and alias can be read but only assigned from inside the class or by
 * reflective deserialization. The WeChat-bound flag and both fallback fields are private and only
 * surface through toString. hasUserId is the check for a usable id, and toString produces a
 * single-line debug dump of every field.
 */
package app.account.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class UserProfile : Serializable {
    // 唯一id
    @SerializedName("id")
    var userId: String? = null
        /**
         * Gson writes the backing field by reflection, so a private setter does not stop
         * deserialization from filling it.
         */
        private set

    // 别名
    @SerializedName("alias")
    var userAlias: String? = null
        private set

    // 昵称
    @SerializedName("nickname")
    var userNick: String? = null

    // 头像url
    @SerializedName("avatar")
    var userAvatar: String? = null

    // 性别
    @SerializedName("gender")
    var userGender = 0

    // 是否绑定微信
    @SerializedName("wechat_bound")
    private var userWeChatBound = 0

    // 备用头像
    @SerializedName("fallback_avatar")
    private var userFallbackAvatar: String? = null

    // 备用昵称
    @SerializedName("fallback_nickname")
    private var userFallbackNick: String? = null

    // 密码设置状态
    @SerializedName("password_set")
    var passwordSetStatus = 0

    // 手机号
    @SerializedName("phone")
    var userPhone: String? = null

    // 绑定的微信
    @SerializedName("wechat_nickname")
    var userWeChatNick: String? = null

    fun hasUserId(): Boolean {
        // The double-bang is needed because a mutable property cannot be smart-cast after the null
        // check; an empty string counts as no id.
        return userId != null && userId!!.isNotEmpty()
    }

    /**
     * Entries are appended with no line breaks, so the whole dump is one line, and null fields
     * print as "null".
     */
    override fun toString(): String {
        val sb = StringBuffer()
        sb.append(
            "----------" + userId.toString() +
                    "-------------------->"
        )
        sb.append("-- nickName          =" + userNick)
        sb.append("-- alias             =" + userAlias)
        sb.append("-- phone             =" + userPhone)
        sb.append("-- gender            =" + userGender)
        sb.append("-- wechat_bound      =" + userWeChatBound)
        sb.append("-- wechat_nickname   =" + userWeChatNick)
        sb.append("-- avatar            =" + userAvatar)
        sb.append("-- fallback_avatar   =" + userFallbackAvatar)
        sb.append("-- fallback_nickname =" + userFallbackNick)
        sb.append("-- password_set      =" + passwordSetStatus)
        sb.append("<---------" + userId.toString() + "---------------------")
        return sb.toString()
    }
}
