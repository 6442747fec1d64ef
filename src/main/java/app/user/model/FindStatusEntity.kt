/*
 * Maps the JSON status field to a private integer that stays 0 when the field is absent.
 */
package app.user.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class FindStatusEntity : Serializable {

    @SerializedName("status")
    private var findStatus: Int = 0

}
