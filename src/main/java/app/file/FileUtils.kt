package app.file

import android.content.Context
import java.io.File

object FileUtils {

    /** The app's cache folder named name: on external storage when it is mounted, else internal. */
    @JvmStatic
    fun getDiskCacheDir(context: Context, name: String): File? {
        val root = context.externalCacheDir ?: context.cacheDir ?: return null
        return File(root, name)
    }
}
