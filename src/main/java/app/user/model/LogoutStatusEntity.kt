/*
 * Holds the logout status read from the JSON status field; other code can only read it, and it
 * stays 0 when absent.
 */
package app.user.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class LogoutStatusEntity : Serializable {

    /**
     * 注销结果
     */
    @SerializedName("status")
    var logoutStatus: Int = 0
        private set
}
