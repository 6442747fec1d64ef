package app.util

import com.google.gson.Gson

/**
 * The app's shared Gson instance.
 */
object JsonUtils {

    private val gson = Gson()

    @JvmStatic
    fun gson(): Gson = gson
}
