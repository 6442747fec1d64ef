package app.http

import app.http.download.DownloadFileWriter
import app.http.download.DownloadRequest
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import okhttp3.ResponseBody
import java.io.File

/**
 * Receives the body of a download and saves it as request.fileName in directory.
 */
class DownloadObserver(
    private val writer: DownloadFileWriter,
    private val request: DownloadRequest,
    private val directory: File
) : Observer<ResponseBody>, DownloadTask {

    private var disposable: Disposable? = null
    private var finished = false

    override fun onSubscribe(d: Disposable) {
        disposable = d
        writer.start()
    }

    override fun onNext(body: ResponseBody) {
        try {
            writer.write(body, File(directory, request.fileName))
        } catch (e: Throwable) {
            writer.fail(e.message)
        }
        finished = true
    }

    override fun onError(e: Throwable) {
        finished = true
        writer.fail(e.message)
    }

    override fun onComplete() {
        finished = true
    }

    override fun dispose() {
        disposable?.dispose()
    }

    override fun isDisposed(): Boolean = finished || disposable?.isDisposed == true
}
