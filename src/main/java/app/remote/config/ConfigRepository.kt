/*
 * Holds a lazily created Retrofit ConfigService for reading and writing per-account settings, plus
 * the callback contracts the adapters report through. It also builds the form parameters for both
 * calls. The service is built once through double-checked locking on the volatile field, so
 * concurrent first reads share one instance.
 */
package app.remote.config

import app.net.ServiceFactory
import app.net.annotation.AuthRequired
import app.setting.model.AccountSetting
import app.setting.model.SyncStatus
import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

object ConfigRepository {
    @Volatile private var apiInstance: ConfigService? = null
    val configService: ConfigService get() =
        apiInstance ?: synchronized(this) { apiInstance ?: ServiceFactory.create(ConfigService::class.java).also { apiInstance = it } }

    // ─── Callbacks ───
    interface ConfigLoadCallback { fun onSuccess(key: String, config: AccountSetting); fun onError(code: Int, message: String) }
    interface ConfigSaveCallback { fun onSuccess(key: String, status: SyncStatus); fun onError(code: Int, message: String) }

    // ─── API ───
    interface ConfigService {
        @AuthRequired
        @FormUrlEncoded @POST("/api/data/configs/get")
        fun getConfigs(@FieldMap params: Map<String, String>): Observable<AccountSetting>

        @AuthRequired
        @FormUrlEncoded @POST("/api/data/configs/set")
        fun setConfigs(@FieldMap params: Map<String, String>): Observable<SyncStatus>
    }

    /**
     * accountId is always the first entry, and the setting's own map is appended after it. If that
     * map also has an accountId key, it overwrites the value but keeps the first position, because
     * LinkedHashMap keeps insertion order on overwrite.
     */
    fun buildParams(accountId: String, profile: AccountSetting?): Map<String, String> {
        val params = linkedMapOf("accountId" to accountId)
        if (profile != null) {
            val extra = profile.toMap(); if (!extra.isNullOrEmpty()) params.putAll(extra)
        }
        return params
    }
}
