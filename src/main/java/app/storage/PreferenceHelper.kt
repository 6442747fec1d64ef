/*
 * Reads and writes single typed values in one private preferences file. Each getter returns its
 * default when the key is absent.
 */
package app.storage

import android.content.Context
import android.content.SharedPreferences
import app.core.AppGlobals

/**
 * The app's default SharedPreferences, opened from AppGlobals.application. Writes are applied
 * in the background; reads see them at once.
 */
object PreferenceHelper {

    /**
     * Opened on first use, so AppGlobals.application must be set before any call.
     */
    private val preferences: SharedPreferences by lazy {
        val context = AppGlobals.application
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
    }

    @JvmStatic
    fun getBoolean(key: String, defValue: Boolean): Boolean = preferences.getBoolean(key, defValue)

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    @JvmStatic
    fun getLong(key: String, defValue: Long): Long = preferences.getLong(key, defValue)

    @JvmStatic
    fun putLong(key: String, value: Long) {
        preferences.edit().putLong(key, value).apply()
    }

    @JvmStatic
    fun getString(key: String, defValue: String?): String? = preferences.getString(key, defValue)

    @JvmStatic
    fun putString(key: String, value: String?) {
        // A null value removes the key, so getString then returns its default.
        preferences.edit().putString(key, value).apply()
    }
}
