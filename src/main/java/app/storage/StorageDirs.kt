package app.storage

import android.content.Context
import java.io.File

/**
 * The app's own folders: on external storage when it is there, else in internal storage.
 */
object StorageDirs {

    @JvmStatic
    fun getUpdateDir(context: Context): File = dir(context, "update")

    @JvmStatic
    fun getStorageDir(context: Context): File = dir(context, "storage")

    private fun dir(context: Context, name: String): File =
        context.getExternalFilesDir(name) ?: context.getDir(name, Context.MODE_PRIVATE)
}
