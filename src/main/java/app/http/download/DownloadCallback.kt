package app.http.download

import java.io.File

/**
 * Progress and result of a file download; called on the main thread.
 */
interface DownloadCallback {
    fun onStart()
    fun onProgress(currentBytes: Long, totalBytes: Long)
    fun onSuccess(downloadFile: File)
    fun onFailure(message: String?)
}
