package app.http.download

import app.storage.SavePath

/**
 * One file to fetch: its address, the name to save it under, who hears about it and which
 * directory kind it goes to.
 */
class DownloadRequest(
    val url: String?,
    val fileName: String,
    val callback: DownloadCallback,
    val savePath: SavePath
)
