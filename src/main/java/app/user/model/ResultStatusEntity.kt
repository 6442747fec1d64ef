/*
 * Wraps the JSON status integer, read-only outside the class and 0 by default.
 */
package app.user.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ResultStatusEntity : Serializable {

    @SerializedName("status")
    var resultStatus: Int = 0
        private set

}
