/*
 * Holds the Retrofit service for the upgrade check, assigned elsewhere and volatile so that a
 * write on one thread is seen by others, plus the listener for results.
 */
package app.upgrade.network

import app.upgrade.model.UpgradeInfo
import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

object UpgradeApi {
    @Volatile
    @JvmField
    var service: UpgradeService? = null

    interface UpgradeService {
        /**
         * Each map entry is sent as a form-encoded field in the POST body.
         */
        @FormUrlEncoded
        @POST("https://uc.calendar-service.example/api/apk/check-upgrade")
        fun checkUpgrade(@FieldMap params: Map<String, String>): Observable<UpgradeInfo>
    }

    interface UpgradeListener {
        fun onSuccess(upgradeInfo: UpgradeInfo)
        fun onError(errorMsg: String?)
    }
}
