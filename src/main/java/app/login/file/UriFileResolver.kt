package app.login.file

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File

object UriFileResolver {

    /**
     * The file a uri stands for: the path of a file uri, or a copy in the cache folder of a content
     * uri's data (named as the provider names it). Null when it cannot be read.
     */
    @JvmStatic
    fun resolve(uri: Uri, context: Context): File? {
        if (ContentResolver.SCHEME_FILE == uri.scheme) return uri.path?.let { File(it) }
        if (ContentResolver.SCHEME_CONTENT != uri.scheme) return null
        return try {
            var name = "uri_" + System.currentTimeMillis()
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
                if (it.moveToFirst() && !it.isNull(0)) File(it.getString(0)).name.takeIf { n -> n.isNotEmpty() && n != "." && n != ".." }?.let { n -> name = n }
            }
            val file = File(File(context.cacheDir, "uri_files").apply { mkdirs() }, name)
            context.contentResolver.openInputStream(uri)?.use { input ->
                file.outputStream().use { input.copyTo(it) }
            } ?: return null
            file
        } catch (e: Exception) {
            null
        }
    }
}
