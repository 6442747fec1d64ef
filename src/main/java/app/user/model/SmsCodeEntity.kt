/*
 * Maps the JSON code_id field to a read-only SMS code id that stays null when absent.
 */
package app.user.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SmsCodeEntity : Serializable {

    @SerializedName("code_id")
    var smsCodeId: String? = null
        private set

}
