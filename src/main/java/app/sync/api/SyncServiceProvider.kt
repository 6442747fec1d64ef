/*
 * Keeps one lazily built SyncService, created by ServiceFactory, with two POST calls that each
 * send an accountId query and a request body. Upload replies are parsed into SyncPayload and
 * download replies into a JSONObject. The getter uses double-checked locking, so concurrent first
 * calls create the service only once.
 */
package app.sync.api

import app.sync.data.SyncPayload
import app.net.ServiceFactory
import app.net.annotation.AuthRequired
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 上传和下载申请获取
 */
object SyncServiceProvider {

    @Volatile
    private var cachedService: SyncService? = null

    val syncService: SyncService
        get() {
            // The volatile field is read once into a local on the fast path. The re-read inside
            // synchronized stops a second thread from building another instance.
            var service = cachedService
            if (service == null) {
                synchronized(this) {
                    service = cachedService
                    if (service == null) {
                        service = ServiceFactory.create(SyncService::class.java)
                        cachedService = service
                    }
                }
            }
            return service!!
        }

    interface SyncService {
        @AuthRequired
        @POST("/api/data/sync/upload")
        fun upload(@Query("accountId") accountId: String, @Body reqBody: RequestBody): Call<SyncPayload>

        @AuthRequired
        @POST("/api/data/sync/download")
        fun download(@Query("accountId") accountId: String, @Body reqBody: RequestBody): Call<JSONObject>
    }
}
