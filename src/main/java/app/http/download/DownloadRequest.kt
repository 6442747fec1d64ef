package app.http.download

import app.storage.SavePath

/**
 * One file to download: its url, the file name to save it under, where to save it and who hears
 * of its progress.
 */
class DownloadRequest(
    val url: String?,
    val fileName: String,
    val callback: DownloadCallback,
    val savePath: SavePath
)
