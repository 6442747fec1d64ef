package app.http

import android.os.Handler
import android.os.Looper
import app.net.ServiceFactory
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Fetches whole files (the update APK); callbacks are delivered on the main thread.
 */
object FileDownloader {

    @JvmField
    val callbackHandler = Handler(Looper.getMainLooper())

    val downloadService: DownloadService by lazy { ServiceFactory.create(DownloadService::class.java) }

    interface DownloadService {
        @Streaming
        @GET
        fun download(@Url url: String?): Observable<ResponseBody>
    }
}
