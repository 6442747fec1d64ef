/*
 * saveHolidayData takes a payload holding a version string and a data array of per-year objects.
 * For each object with a positive year, it deletes that year's stored holidays and inserts what
 * parseHolidays builds from the object's work and rest lists. After the array is processed, the
 * version is saved to preferences and HolidayCache.holidayMap is cleared. Errors are caught and
 * printed only in debug mode, and the functions then return null or false.
 */
package app.holiday

import app.agenda2.HolidayCache
import app.core.AppGlobals
import app.storage.PreferenceHelper
import app.util.JsonHelper
import app.util.NumberUtils
import com.zalnevan.dotdrip.repository.internal.AppDatabase
import org.json.JSONArray
import org.json.JSONObject

/**
 * parse holidays event data.
 */
fun parseHolidays(festivalObj: JSONObject?): List<Holiday>? {
    if (festivalObj != null) {
        try {
            // A missing year becomes -1, so the object yields null instead of a list.
            val year = JsonHelper.getInt(festivalObj, "year", -1)
            if (year <= 0) {
                return null
            }
            val result: MutableList<Holiday> = mutableListOf()
            var workArray = JsonHelper.toStringList(JsonHelper.getJsonArray(festivalObj, "work"))
            // An empty list is treated like a missing one, and the loop is skipped.
            if (workArray == null || workArray.isEmpty()) {
                workArray = null
            }
            if (null != workArray) {
                // each entry is a "MMdd" string
                for (work in workArray) {
                    // Only exact four-character entries are used: "0501" gives month 5, day 1,
                    // stored with status 2. Months outside 1..12 are dropped, but the day is not
                    // range-checked.
                    if (work.length == 4) {
                        val monthStr = work.substring(0, 2)
                        val month = NumberUtils.parseInt(monthStr)
                        val dayStr = work.substring(2)
                        val day = NumberUtils.parseInt(dayStr)
                        if (1 <= month && month <= 12) {
                            result.add(Holiday(year = year, month = month, date = day, status = 2))
                        }
                    }
                }
            }

            var restArray = JsonHelper.toStringList(JsonHelper.getJsonArray(festivalObj, "rest"))
            if (restArray == null || restArray.isEmpty()) {
                restArray = null
            }
            if (null != restArray) {
                for (rest in restArray) {
                    if (rest.length == 4) {
                        val monthStr = rest.substring(0, 2)
                        val month = NumberUtils.parseInt(monthStr)
                        val dayStr = rest.substring(2)
                        val day = NumberUtils.parseInt(dayStr)
                        if (1 <= month && month <= 12) {
                            // Rest entries get status 1; a day listed in both work and rest
                            // produces two records.
                            result.add(Holiday(year = year, month = month, date = day, status = 1))
                        }
                    }
                }
            }
            // A valid year with no usable entries returns an empty list, not null.
            return result
        } catch (e: Throwable) {
            // Any exception ends the parse, and the function falls through to return null.
            if (AppGlobals.debug) {
                e.printStackTrace()
            }
        }
    }
    return null
}

/**
 * Returns true only when a non-empty version and a data array are both present, even if the array
 * is empty.
 */
fun saveHolidayData(festivalJsonObject: JSONObject?): Boolean {
    if (null != festivalJsonObject) {
        try {
            var version: String? = try {
                festivalJsonObject.getString("version")
            } catch (e: Throwable) {
                if (AppGlobals.debug) {
                    e.printStackTrace()
                }
                null
            }
            // The literal string "null", in any case, counts as no version.
            if (version.equals("null", true)) {
                version = null
            }
            if (version.isNullOrEmpty()) {
                return false
            }
            var holidaysArr: JSONArray? = try {
                festivalJsonObject.getJSONArray("data")
            } catch (e: Throwable) {
                if (AppGlobals.debug) {
                    e.printStackTrace()
                }
                null
            }
            // Without a data array, nothing is written and the version is not saved.
            if (null != holidaysArr) {
                val size = holidaysArr.length()
                if (size > 0) {
                    for (index in 0 until size) {
                        val festivalObj: JSONObject? = try {
                            holidaysArr.getJSONObject(index)
                        } catch (e: Throwable) {
                            if (AppGlobals.debug) {
                                e.printStackTrace()
                            }
                            null
                        }
                        var year = -1
                        if (festivalObj != null) {
                            val yearValue: Int? = try {
                                festivalObj.getInt("year")
                            } catch (e: Throwable) {
                                if (AppGlobals.debug) {
                                    e.printStackTrace()
                                }
                                null
                            }
                            if (yearValue != null) {
                                year = yearValue
                            }
                        }
                        // Objects that fail to read or lack a positive year are skipped without
                        // affecting the others. The delete runs before parsing, so if
                        // parseHolidays then returns null, that year is left with no rows.
                        if (year > 0) {
                            AppDatabase.getInstance().getHolidayDao().deleteByYear(year)
                            val festivals = parseHolidays(festivalObj)
                            if (null != festivals) {
                                AppDatabase.getInstance().getHolidayDao().insertAll(festivals)
                            }
                        }
                    }
                }

                if (version != null) {
                    // Stored under the key "sp_tab_version_prefix_holiday" once all years are
                    // handled, even if some were skipped.
                    PreferenceHelper.putString("sp_tab_version_prefix_" + "holiday", version)
                }
                // Cleared only after the database writes, so the map no longer holds holidays from
                // before the rewrite.
                HolidayCache.holidayMap.clear()
                return true
            }
            return false
        } catch (e: Throwable) {
            // Reached when, for example, a database call throws; years already rewritten stay
            // changed, yet the function returns false.
            if (AppGlobals.debug) {
                e.printStackTrace()
            }
        }
    }
    return false
}
