package app.util

import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest

object Md5Utils {

    /**
     * The MD5 of the file's bytes as 32 lowercase hex digits, or null when the file cannot be
     * read.
     */
    @JvmStatic
    fun getFileMd5(path: String?): String? {
        if (path == null) return null
        val file = File(path)
        if (!file.isFile) return null
        return try {
            val digest = MessageDigest.getInstance("MD5")
            FileInputStream(file).use { input ->
                val buffer = ByteArray(8192)
                while (true) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    digest.update(buffer, 0, read)
                }
            }
            digest.digest().joinToString("") { String.format("%02x", it.toInt() and 0xff) }
        } catch (e: Exception) {
            null
        }
    }
}
