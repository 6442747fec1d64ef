/*
 * Streams a body into a .tmp file next to the target, moves it over the target once fully read,
 * and posts each step to the handler's thread; write's exceptions reach its caller.
 */
package app.http.download

import android.os.Handler
import okhttp3.ResponseBody
import java.io.File
import java.io.FileOutputStream

/**
 * Writes a response body to a file and reports start, progress and the result to the callback
 * through the handler.
 */
class DownloadFileWriter(private val handler: Handler, private val callback: DownloadCallback) {

    fun write(body: ResponseBody, target: File) {
        handler.post { callback.onStart() }
        val total = body.contentLength()
        var current = 0L
        target.parentFile?.mkdirs()
        val temp = File(target.parentFile, target.name + ".tmp")
        body.byteStream().use { input ->
            FileOutputStream(temp).use { output ->
                val buffer = ByteArray(8192)
                var read = input.read(buffer)
                while (read != -1) {
                    output.write(buffer, 0, read)
                    current += read
                    // A val copy, because the posted lambda runs later, when current has grown.
                    val done = current
                    // contentLength is -1 when unknown, and then no progress is posted.
                    if (total > 0) handler.post { callback.onProgress(done, total) }
                    read = input.read(buffer)
                }
            }
        }
        if (target.exists()) target.delete()
        // A failed rename throws, so onSuccess follows only a completed move.
        if (!temp.renameTo(target)) throw java.io.IOException("cannot move download to " + target)
        handler.post { callback.onSuccess(target) }
    }

    fun fail(message: String?) {
        handler.post { callback.onFailure(message) }
    }
}
