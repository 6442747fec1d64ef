package app.http.download

import java.io.File

/**
 * Progress and result of one file download, called on the downloader's callback thread.
 */
interface DownloadCallback {
    fun onStart()
    fun onProgress(currentBytes: Long, totalBytes: Long)
    fun onSuccess(downloadFile: File)
    fun onFailure(message: String?)
}
