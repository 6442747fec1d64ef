/*
 * Gson-mapped upgrade check response. The integer flags stay private and are read through boolean
 * accessors that test exact values.
 */
package app.upgrade.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class UpgradeInfo : Serializable {
    // 是否开启升级
    @SerializedName("open")
    private val enableState = 0

    @SerializedName("version_name")
    val versionName: String? = null

    @SerializedName("version_code")
    val versionCode: String? = null

    // 升级文件地址
    @SerializedName("url")
    val fileUrl: String? = null

    // 升级文件MD5
    @SerializedName("md5")
    val fileMd5: String? = null

    // 升级文件大小，单位Byte
    @SerializedName("size")
    val fileSize = 0

    @SerializedName("update_flag")
    private val updateFlag = 0

    // 升级策略：2 = 强制升级
    @SerializedName("force_update")
    private val strategy = 0

    // 升级内容说明
    @SerializedName("content")
    val updateDesc: String? = null
    /**
     * Only a value of exactly 1 counts as enabled; 0 or any other number does not.
     */
    val isEnabled: Boolean
        get() = enableState == 1
    val isForceUpdate: Boolean
        get() = strategy == 2
    fun isUpdateFlagged(): Boolean {
        return updateFlag == 1
    }

    /**
     * A null url and an empty url both count as absent.
     */
    fun hasFileUrl(): Boolean {
        return !fileUrl.isNullOrEmpty()
    }
}
