package app.lunar

import app.core.AppGlobals
import app.storage.DataStore
import app.storage.PreferenceHelper
import org.json.JSONObject

/**
 * The server's corrections of the solar-term days ("solar_term" of /api/calendar/info:
 * {version, data: [{year, terms: [24 days]}]}). They are kept on disk and take precedence over
 * the computed days in LunarCalendar.getTermDay.
 */
object SolarTermParser {

    private const val KEY_VERSION = "sp_key_solar_term_regulate_version"
    private const val KEY_DATA = "cache_solar_term_regulate_data"

    private var termDays: HashMap<Int, IntArray>? = null

    /** The 24 term days of the year from the server, or null when it sent none. */
    @Synchronized
    fun termDays(year: Int): IntArray? {
        if (termDays == null) {
            @Suppress("UNCHECKED_CAST")
            termDays = (DataStore.get(KEY_DATA) as? HashMap<Int, IntArray>) ?: HashMap()
        }
        return termDays?.get(year)
    }

    /**
     * Stores the years given with all 24 days and the version; returns whether anything was
     * stored. A response without a version or data changes nothing.
     */
    @Synchronized
    fun saveSolarTerms(solarTerm: JSONObject?): Boolean {
        if (solarTerm == null) return false
        val version = solarTerm.optString("version")
        val data = solarTerm.optJSONArray("data")
        if (version.isNullOrEmpty() || version.equals("null", true) || data == null) return false
        termDays(0)
        val stored = HashMap(termDays!!)
        for (index in 0 until data.length()) {
            val row = data.optJSONObject(index) ?: continue
            val year = row.optInt("year", -1)
            val terms = row.optJSONArray("terms")
            if (year <= 0 || terms == null || terms.length() != 24) continue
            stored[year] = IntArray(24) { terms.optInt(it, 1) }
        }
        try {
            DataStore.put(KEY_DATA, stored)
        } catch (e: Throwable) {
            if (AppGlobals.debug) e.printStackTrace()
            return false
        }
        termDays = stored
        PreferenceHelper.putString(KEY_VERSION, version)
        return true
    }
}
