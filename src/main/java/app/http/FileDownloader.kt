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
 * Downloads files (an update's APK) through the app's network layer; callbacks go to the main
 * thread through callbackHandler.
 */
object FileDownloader {

    val callbackHandler = Handler(Looper.getMainLooper())

    val downloadService: DownloadService by lazy { ServiceFactory.create(DownloadService::class.java) }

    interface DownloadService {
        @Streaming
        @GET
        fun download(@Url url: String?): Observable<ResponseBody>
    }
}
