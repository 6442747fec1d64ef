/*
 * Bridges a download stream to DownloadFileWriter: the body is written in onNext, and a failed
 * write or an upstream error both end in writer.fail, which reports the failure to the callback.
 */
package app.http

import app.http.download.DownloadFileWriter
import app.http.download.DownloadRequest
import io.reactivex.observers.DisposableObserver
import okhttp3.ResponseBody
import java.io.File

/**
 * Receives the downloaded body and saves it as request.fileName in directory through the writer.
 */
class DownloadObserver(
    private val writer: DownloadFileWriter,
    private val request: DownloadRequest,
    private val directory: File
) : DisposableObserver<ResponseBody>(), DownloadTask {

    override fun onNext(body: ResponseBody) {
        try {
            writer.write(body, File(directory, request.fileName))
        } catch (ex: Throwable) {
            writer.fail(ex.message)
        }
    }

    override fun onError(e: Throwable) {
        writer.fail(e.message)
    }

    /**
     * Left empty because write posts onSuccess itself.
     */
    override fun onComplete() {
    }
}
