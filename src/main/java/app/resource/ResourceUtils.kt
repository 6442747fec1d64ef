/*
 * Resource lookups against the application context held in AppGlobals. Each getter catches any
 * Throwable, prints it only in debug builds, and returns 0, 0f or null in its place.
 * readRawResourceAsString instead uses the caller's context and returns a raw resource's text with
 * its line breaks removed.
 */
package app.resource

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Build
import app.core.AppGlobals
import app.util.CommonUtils
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader

object ResourceUtils {

    @JvmStatic
    fun getColor2(color: Int): Int {
        var result: Int? = null
        try {
            result =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val res = AppGlobals.application.applicationContext.resources
                    res.getColor(color, null)
                } else {
                    val res = AppGlobals.application.applicationContext.resources
                    res.getColor(color)
                }
        } catch (e: Throwable) {
            if (AppGlobals.debug) {
                e.printStackTrace()
            }
        }
        // A failed lookup returns 0, which is also Color.TRANSPARENT, so the two cannot be told
        // apart.
        return result ?: 0
    }

    @JvmStatic
    fun getDimension2(id: Int): Float {
        var result: Float? = null
        try {
            val res = AppGlobals.application.applicationContext.resources
            // getDimension scales to pixels; for example, 8dp at density 2.0 gives 16f.
            result = res.getDimension(id)
        } catch (e: Throwable) {
            if (AppGlobals.debug) {
                e.printStackTrace()
            }
        }
        return result ?: 0f
    }

    @JvmStatic
    fun getDrawable2(id: Int): Drawable? {
        var result: Drawable? = null
        try {
            val res = AppGlobals.application.applicationContext.resources
            // A null theme means theme attributes in the drawable are not resolved.
            result = res.getDrawable(id, null)
        } catch (e: Throwable) {
            if (AppGlobals.debug) {
                e.printStackTrace()
            }
        }
        return result
    }

    @JvmStatic
    fun getMipmapId(resourceName: String): Int {
        var result: Int? = null
        try {
            val context = AppGlobals.application.applicationContext
            val res = context.resources
            if (res != null) {
                // getIdentifier itself returns 0 for an unknown name, the same as the failure
                // fallback; "ic_launcher" resolves to the mipmap of that name in the app's own
                // package.
                result = res.getIdentifier(resourceName, "mipmap", context.packageName)
            }
        } catch (e: Throwable) {
            if (AppGlobals.debug) {
                e.printStackTrace()
            }
        }
        return result ?: 0
    }

    @JvmStatic
    fun getRawId(resourceName: String): Int {
        var result: Int? = null
        try {
            val context = AppGlobals.application.applicationContext
            val res = context.resources
            if (res != null) {
                // Same lookup as getMipmapId but in the raw type, again 0 when not found.
                result = res.getIdentifier(resourceName, "raw", context.packageName)
            }
        } catch (e: Throwable) {
            if (AppGlobals.debug) {
                e.printStackTrace()
            }
        }
        return result ?: 0
    }

    @JvmStatic
    fun getBitmap(id: Int): Bitmap? {
        var result: Bitmap? = null
        try {
            val context = AppGlobals.application.applicationContext
            // decodeResource returns null when the resource cannot be decoded as a bitmap, for
            // example a vector drawable.
            result = BitmapFactory.decodeResource(context.resources, id)
        } catch (e: Throwable) {
            if (AppGlobals.debug) {
                e.printStackTrace()
            }
        }
        return result
    }

    @JvmStatic
    fun getString2(id: Int): String? {
        var result: String? = null
        try {
            val context = AppGlobals.application.applicationContext
            // An invalid id throws Resources.NotFoundException, which ends up as a null return.
            result = context.resources.getString(id)
        } catch (e: Throwable) {
            if (AppGlobals.debug) {
                e.printStackTrace()
            }
        }
        return result
    }

    @JvmStatic
    fun readRawResourceAsString(context: Context, id: Int): String? {
        val instream: InputStream
        instream = try {
            // A missing raw resource returns null before any stream exists.
            context.resources.openRawResource(id)
        } catch (e: Exception) {
            return null
        }
        try {
            var input: InputStreamReader? = null
            var reader: BufferedReader? = null
            try {
                input = InputStreamReader(instream)
                // The reader uses the platform default charset.
                reader = BufferedReader(input)
                val buffer = StringBuffer("")
                var line: String?
                while (reader.readLine().also { line = it } != null) {
                    buffer.append(line)
                }
                // The finally blocks still run after this return, so all three streams get closed.
                return buffer.toString()
            } catch (e: Exception) {
            } finally {
                // The reader is closed before its wrapped stream; the outer finally closes the raw
                // stream even if building the readers threw.
                CommonUtils.closeQuietly(reader)
                CommonUtils.closeQuietly(input)
            }
        } finally {
            CommonUtils.closeQuietly(instream)
        }
        // This is reached only when reading throws, since that exception is swallowed.
        return null
    }
}
