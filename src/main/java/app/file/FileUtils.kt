package app.file

import android.content.Context
import java.io.File

object FileUtils {

    /**
     * The app's cache folder of that name (the external cache when mounted, else the internal
     * one), created when missing. Null when it cannot be created.
     */
    @JvmStatic
    fun getDirectory(context: Context, name: String): File? {
        val base = context.externalCacheDir ?: context.cacheDir ?: return null
        val dir = File(base, name)
        return if (dir.exists() || dir.mkdirs()) dir else null
    }
}
