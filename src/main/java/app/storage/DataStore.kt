package app.storage

import app.core.AppGlobals
import io.paperdb.Paper

/**
 * Objects kept on disk under a key, in Paper's default book (Paper.init runs in
 * KiiBaseApplication.onCreate). Putting null deletes the key. Reads that fail return null.
 */
object DataStore {

    @JvmStatic
    fun put(key: String, value: Any?) {
        if (value == null) {
            Paper.book().delete(key)
        } else {
            Paper.book().write(key, value)
        }
    }

    @JvmStatic
    fun get(key: String): Any? = try {
        Paper.book().read<Any>(key)
    } catch (e: Exception) {
        if (AppGlobals.debug) e.printStackTrace()
        null
    }

    @JvmStatic
    fun getString(key: String, defValue: String?): String? = get(key) as? String ?: defValue
}
