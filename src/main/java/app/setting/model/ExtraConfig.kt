/*
 * Gson-mapped extra options inside GlobalConfig; both are vals that stay at null and 0 unless set
 * by deserialization.
 */
package app.setting.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ExtraConfig: Serializable {
    @SerializedName("contact_wechat_number")
    val contactWechatNumber: String? = null
    @SerializedName("hidden_upgrade_days")
    val upgradeCheckIntervalDays = 0
}
