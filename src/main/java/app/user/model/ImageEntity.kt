/*
 * Maps the JSON url field to a read-only image URL that stays null when the field is absent.
 */
package app.user.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ImageEntity : Serializable {

    @SerializedName("url")
    var imageUrl: String? = null
        private set

}
