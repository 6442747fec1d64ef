package app.http.download

import android.os.Handler
import okhttp3.ResponseBody
import java.io.File

/**
 * Writes a downloaded body to a file and reports to the callback through the handler's thread:
 * progress while writing, then success with the file. A write error is thrown to the caller.
 */
class DownloadFileWriter(private val handler: Handler, val callback: DownloadCallback) {

    fun write(body: ResponseBody, file: File): File {
        val total = body.contentLength()
        file.parentFile?.mkdirs()
        val temp = File(file.path + ".part")
        body.byteStream().use { input ->
            temp.outputStream().use { output ->
                val buffer = ByteArray(8192)
                var current = 0L
                while (true) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    output.write(buffer, 0, read)
                    current += read
                    if (total > 0) {
                        val progress = current
                        handler.post { callback.onProgress(progress, total) }
                    }
                }
            }
        }
        if (file.exists()) file.delete()
        if (!temp.renameTo(file)) throw java.io.IOException("cannot save $file")
        handler.post { callback.onSuccess(file) }
        return file
    }

    fun start() {
        handler.post { callback.onStart() }
    }

    fun fail(message: String?) {
        handler.post { callback.onFailure(message) }
    }
}
