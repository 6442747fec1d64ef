package app.lunar

import app.core.AppGlobals
import app.storage.PreferenceHelper
import org.json.JSONObject

/**
 * Keeps the solar-term days the server sends (/api/calendar/info, section "solar_term":
 * {version, data: [{year, terms: [24 days]}]}), with the version that is sent back next time.
 */
object SolarTermParser {

    const val KEY_VERSION = "sp_key_solar_term_regulate_version"
    const val KEY_YEAR_PREFIX = "sp_key_solar_term_days_"

    /** The 24 days of the given year as last stored, or null when none came. */
    fun getSolarTermDays(year: Int): IntArray? {
        val text = PreferenceHelper.getString(KEY_YEAR_PREFIX + year, null) ?: return null
        return text.split(",").mapNotNull { it.trim().toIntOrNull() }.toIntArray()
    }

    /**
     * Stores each year's days and then the version. Returns true when something was stored; a
     * null section, or one without a version (the client is up to date), stores nothing.
     */
    fun saveSolarTerms(solarTerm: JSONObject?): Boolean {
        if (solarTerm == null) return false
        try {
            val version = solarTerm.optString("version", "")
            if (version.isEmpty() || version.equals("null", true)) return false
            val years = solarTerm.optJSONArray("data") ?: return false
            for (i in 0 until years.length()) {
                val item = years.optJSONObject(i) ?: continue
                val year = item.optInt("year", -1)
                val terms = item.optJSONArray("terms") ?: continue
                if (year <= 0) continue
                val days = (0 until terms.length()).map { terms.getInt(it) }
                PreferenceHelper.putString(KEY_YEAR_PREFIX + year, days.joinToString(","))
            }
            PreferenceHelper.putString(KEY_VERSION, version)
            return true
        } catch (e: Throwable) {
            if (AppGlobals.debug) {
                e.printStackTrace()
            }
        }
        return false
    }
}
