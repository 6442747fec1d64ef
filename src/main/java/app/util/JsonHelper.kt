package app.util

import org.json.JSONArray
import org.json.JSONObject

/**
 * Null-safe reads from org.json objects: a null object, a missing key or a JSON null gives the
 * default (null for strings, arrays and objects).
 */
object JsonHelper {

    @JvmStatic
    fun getString(json: JSONObject?, key: String): String? =
        if (json == null || json.isNull(key)) null else json.optString(key)

    @JvmStatic
    fun getInt(json: JSONObject?, key: String, defValue: Int): Int =
        if (json == null || json.isNull(key)) defValue else json.optInt(key, defValue)

    @JvmStatic
    @JvmOverloads
    fun getLong(json: JSONObject?, key: String, defValue: Long = 0L): Long =
        if (json == null || json.isNull(key)) defValue else json.optLong(key, defValue)

    @JvmStatic
    @JvmOverloads
    fun getBoolean(json: JSONObject?, key: String, defValue: Boolean = false): Boolean =
        if (json == null || json.isNull(key)) defValue else json.optBoolean(key, defValue)

    @JvmStatic
    fun getJsonArray(json: JSONObject?, key: String): JSONArray? = json?.optJSONArray(key)

    @JvmStatic
    fun getJsonObject(json: JSONObject?, key: String): JSONObject? = json?.optJSONObject(key)

    @JvmStatic
    fun getJsonObjectAt(array: JSONArray?, index: Int): JSONObject? = array?.optJSONObject(index)

    /** The array's entries as strings, or null for a null array. */
    @JvmStatic
    fun toStringList(array: JSONArray?): List<String>? {
        if (array == null) return null
        val list = ArrayList<String>(array.length())
        for (i in 0 until array.length()) {
            list.add(array.optString(i))
        }
        return list
    }
}
