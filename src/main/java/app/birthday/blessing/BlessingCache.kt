/*
 * Loads the bundled birthday blessings on first access to BlessingCache and declares the Retrofit
 * endpoint that fetches them from the server. The initializer parses a raw JSON array resource
 * into BlessItem objects and writes them to DataStore as Gson JSON. The in-memory blessings list
 * stays the empty list created here until BlessingCallback replaces it.
 */
package app.birthday.blessing

import app.birthday.model.BlessList
import app.core.AppGlobals
import app.util.JsonUtils
import app.resource.ResourceUtils
import app.storage.DataStore
import app.util.JsonHelper
import io.reactivex.Observable
import retrofit2.http.POST
import org.json.JSONArray
import org.json.JSONObject

object BlessingCache {
    @JvmField
    var blessings: List<BlessList.BlessItem>? = null

    init {
        blessings = ArrayList()
        val rawId = ResourceUtils.getRawId("birth_bless")
        val blessStr: String? = ResourceUtils.readRawResourceAsString(AppGlobals.application.applicationContext, rawId)
        var jsonBlessArr: JSONArray? = null
        // A missing resource or text that fails to parse leaves jsonBlessArr null, so nothing is
        // stored.
        if (blessStr != null) {
            try {
                jsonBlessArr = JSONArray(blessStr.trim())
            } catch (e: Throwable) {
                if (AppGlobals.debug) {
                    e.printStackTrace()
                }
            }
        }
        try {
            if (jsonBlessArr != null && jsonBlessArr.length() > 0) {
                val tmp = ArrayList<BlessList.BlessItem>()
                val len = jsonBlessArr.length()
                for (i in 0 until len) {
                    // Elements that are not objects are skipped, and id and content are kept as
                    // read, even when null.
                    val itemObj: JSONObject = JsonHelper.getJsonObjectAt(jsonBlessArr, i) ?: continue
                    val id: String? = JsonHelper.getString(itemObj, "id")
                    val content: String? = JsonHelper.getString(itemObj, "content")
                    val item = BlessList.BlessItem()
                    item.blessId = id
                    item.blessContent = content
                    tmp.add(item)
                }
                DataStore.put("cache_birth_bless_key", JsonUtils.gson().toJson(tmp))
            }
        } catch (e: Throwable) {
            if (AppGlobals.debug) {
                e.printStackTrace()
            }
        }
    }

    interface BlessingApi {
        @POST("/api/birthday/blessing/all")
        fun fetchAll(): Observable<BlessList>
    }
}
