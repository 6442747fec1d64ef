/*
 * Serializable global config wrapper whose only field, extra, is null when absent.
 */
package app.setting.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

// 全局配置，不是按账户存储的
class GlobalConfig: Serializable {
    @SerializedName("extra")
    val extra: ExtraConfig? = null
}
