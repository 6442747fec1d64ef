/*
 * Builds a Festival from one JSON object, returning null when the object is null, its "id" is
 * missing or empty, or any step throws. The file-level JvmName lets Java callers reach it as
 * FestivalParser.parseFestival.
 */
@file:JvmName("FestivalParser")

package app.festival

import app.core.AppGlobals
import app.util.JsonHelper
import org.json.JSONObject

/**
 * 节日json解析器
 *
 * 从 JSON 解析节日, 无 id 或解析出错时返回 null
 */
fun parseFestival(jobject: JSONObject?): Festival? {
    try {
        if (jobject != null) {
            val festivalId = JsonHelper.getString(jobject, "id")
            // This check also smart-casts festivalId to the non-null String that the constructor
            // requires.
            if (festivalId.isNullOrEmpty()) {
                return null
            }
            val month = JsonHelper.getInt(jobject, "month", -1)
            val date = JsonHelper.getInt(jobject, "date", -1)
            val lunar = JsonHelper.getInt(jobject, "lunar", 0)
            val name = JsonHelper.getString(jobject, "name")
            val shortName = JsonHelper.getString(jobject, "short_name")
            val startYear = JsonHelper.getInt(jobject, "start_year", 0)
            val endYear = JsonHelper.getInt(jobject, "end_year", 0)
            val priority = JsonHelper.getInt(jobject, "priority", 0)
            val fw = JsonHelper.getString(jobject, "from_where")
            val desc = JsonHelper.getString(jobject, "desc")
            val url = JsonHelper.getString(jobject, "url")
            // type is always 0 on this path because no JSON key is read for it.
            return Festival(festivalId, month, date, lunar, name, shortName, startYear, endYear, priority, fw, desc, url, 0)
        }
    } catch (e: Throwable) {
        // Any Throwable is swallowed here, and null is returned below.
        if (AppGlobals.debug) {
            e.printStackTrace()
        }
    }
    return null
}
