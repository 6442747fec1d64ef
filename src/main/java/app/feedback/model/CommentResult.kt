/*
 * Gson fills these read-only fields from the JSON keys named in @SerializedName; a key that is
 * absent leaves the field at 0 or null.
 */
package app.feedback.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** One feedback comment as the server keeps it. */
class CommentResult : Serializable {
    @SerializedName("id")
    val id: Long = 0

    @SerializedName("content")
    val content: String? = null

    @SerializedName("contact")
    val contact: String? = null

    @SerializedName("images")
    val images: List<String>? = null

    @SerializedName("create_time")
    val createTime: Long = 0
}
