package app.feedback.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** Answer of /api/comment/list and /api/comment/mine, newest first. */
class CommentListResult : Serializable {
    @SerializedName("comments")
    val comments: List<CommentResult>? = null

    @SerializedName("total")
    val total: Int = 0
}
