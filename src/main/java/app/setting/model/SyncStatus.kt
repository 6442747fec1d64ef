/*
 * Gson-mapped sync result holding one integer status, which is 0 by default.
 */
package app.setting.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SyncStatus: Serializable {
    @SerializedName("status")
    var status: Int = 0
}
