/*
 * Gson maps the JSON keys lists, id and content onto blessList, blessId and blessContent.
 * blessList has a private setter, so outside code can only read it.
 */
package app.birthday.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class BlessList : Serializable {

    @SerializedName("lists")
    var blessList: ArrayList<BlessItem>? = null
        private set

    class BlessItem : Serializable {

        @SerializedName("id")
        var blessId: String? = null

        @SerializedName("content")
        var blessContent: String? = null
    }
}
