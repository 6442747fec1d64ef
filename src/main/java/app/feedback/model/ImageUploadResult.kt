package app.feedback.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** Answer of /api/comment/images: where the uploaded picture can be fetched. */
class ImageUploadResult : Serializable {
    @SerializedName("image_url")
    val imageUrl: String? = null
}
