package app.net.account.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * An account's token, as the server hands it out at login.
 */
class AccountInfo : Serializable {

    @SerializedName("access_token")
    var accessToken: String? = null

    /** When the token stops being accepted, in ms since the epoch; 0 means never. */
    @SerializedName("expires_at")
    var expiresAt: Long = 0

    fun isValid(): Boolean = !accessToken.isNullOrEmpty() && (expiresAt <= 0 || System.currentTimeMillis() < expiresAt)
}
