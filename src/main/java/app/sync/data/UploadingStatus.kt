/*
 * Pairs a uuid with an integer status code, read by Gson from JSON.
 */
package app.sync.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 同步上传状态
 */
class UploadingStatus : Serializable {
    @field:SerializedName("uuid")
    val uuid: String? = null

    @field:SerializedName("status")
    val status: Int = 0
}
