/*
 * Works out the short text shown in a calendar day cell and caches it per date. buildLabel gathers
 * up to four candidates: a festival, a solar term, and plum-rain and canicule texts that are
 * loaded lazily from raw JSON resources into shared sparse maps. Each candidate is gated by its
 * setting flag, and the one with the lowest priority number is kept. getLabel serves from the LRU
 * cache; when a date has no such candidate it falls back to a lunar date string, and near the
 * start of a lunar month it fills and caches a run of five days so that the first generated lunar
 * label carries the month. putLabel never replaces an existing cache entry.
 */
package app.calendar.data

import app.calendar.core.CalendarUtils
import app.core.AppGlobals
import app.festival.cache.FestivalResolver
import app.festival.cache.SparseTextCache
import app.festival.cache.SparseTextHolder
import app.lunar.LunarCalendar
import app.resource.ResourceUtils
import app.setting.SettingCache
import app.util.NumberUtils
import androidx.collection.LruCache
import app.datetime.copyCalendar
import java.util.Calendar
import org.json.JSONObject

/**
 * 日历单元格标签提供器
 */
object DayLabelProvider {
    /**
     * Holds up to 3072 labels keyed by CalendarUtils.toDateKey; getLabel treats a cached label
     * without text as a miss.
     */
    @JvmField
    val cache = LruCache<Int, DayLabel>(3072)

    /**
     * 构建日历标签
     */
    fun buildLabel(calendar: Calendar): DayLabel? {
        // A source is consulted only when its setting flag is non-zero; turning a flag off does
        // not touch labels already cached by getLabel.
        val label = DayLabel()
        val setting = SettingCache.getSetting(null)
        val festival = if (setting.showFestival == 0) {
            null
        } else {
            FestivalResolver.getFestival(calendar)
        }
        val solarTerm = if (setting.showSolarTerm == 0) {
            null
        } else {
            LunarCalendar.getTermName(calendar)
        }
        val plumRain = if (setting.showPlumRain == 0) {
            null
        } else {
            // Loads the plum-rain table only while the shared map is empty; if reading or parsing
            // fails nothing is stored, so the next call tries again.
            if (SparseTextHolder.texts.size() <= 0 && SparseTextHolder.texts.size() <= 0) {
                var jsonObject: JSONObject? = null
                val jsonString = ResourceUtils.readRawResourceAsString(
                    AppGlobals.application.applicationContext,
                    ResourceUtils.getRawId("calendar_plumrain_data")
                )
                if (jsonString != null) {
                    try {
                        jsonObject = JSONObject(jsonString.trim())
                    } catch (th: Throwable) {
                        if (AppGlobals.debug) {
                            th.printStackTrace()
                        }
                        jsonObject = null
                    }
                }
                synchronized(SparseTextHolder.lock) {
                    try {
                        if (jsonObject != null) {
                            for (key in jsonObject.keys()) {
                                // Keys giving 0 or less, including the -1 passed as fallback, are
                                // skipped.
                                val index = NumberUtils.parseInt(key, -1)
                                if (index > 0) {
                                    // A value that is not a String throws here, and the catch
                                    // below ends the loop with earlier entries kept; null or empty
                                    // strings are skipped.
                                    val text = jsonObject[key] as String?
                                    if (!text.isNullOrEmpty()) {
                                        SparseTextHolder.texts.put(index, text)
                                    }
                                }
                            }
                        }
                    } catch (th3: Throwable) {
                        if (AppGlobals.debug) {
                            th3.printStackTrace()
                        }
                    }
                }
            }
            // The key is year*10000 + (zero-based MONTH + 1)*100 + day; for example MONTH 5 and
            // day 15 add 615 to year*10000, so the JSON keys must use the same form to match.
            val key = calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DAY_OF_MONTH)
            synchronized(SparseTextHolder.lock) {
                try {
                    // A missing key yields null, which applyLabel treats as no candidate.
                    SparseTextHolder.texts[key]
                } catch (th4: Throwable) {
                    if (AppGlobals.debug) {
                        th4.printStackTrace()
                    }
                    null
                }
            }
        }
        val canicule = if (setting.showCanicule == 0) {
            null
        } else {
            // Same lazy load and lookup as the plum-rain table, but against SparseTextCache under
            // its own lock.
            if (SparseTextCache.texts.size() <= 0 && SparseTextCache.texts.size() <= 0) {
                var jsonObject2: JSONObject? = null
                val jsonString2 = ResourceUtils.readRawResourceAsString(
                        AppGlobals.application.applicationContext, ResourceUtils.getRawId("calendar_canicule_data")
                )
                if (jsonString2 != null) {
                    try {
                        jsonObject2 = JSONObject(jsonString2.trim())
                    } catch (th5: Throwable) {
                        if (AppGlobals.debug) {
                            th5.printStackTrace()
                        }
                        jsonObject2 = null
                    }
                }
                synchronized(SparseTextCache.lock) {
                    try {
                        if (jsonObject2 != null) {
                            for (obj in jsonObject2.keys()) {
                                val index = NumberUtils.parseInt(obj, -1)
                                if (index > 0) {
                                    val text = jsonObject2[obj] as String?
                                    if (!text.isNullOrEmpty()) {
                                        SparseTextCache.texts.put(index, text)
                                    }
                                }
                            }
                        }
                    } catch (th6: Throwable) {
                        if (AppGlobals.debug) {
                            th6.printStackTrace()
                        }
                    }
                }
            }
            val key2 = calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DAY_OF_MONTH)
            synchronized(SparseTextCache.lock) {
                try {
                    SparseTextCache.texts[key2]
                } catch (th7: Throwable) {
                    if (AppGlobals.debug) {
                        th7.printStackTrace()
                    }
                    null
                }
            }
        }
        // The label starts empty, so a festival with a non-empty short name is always taken here,
        // with type 3 and its own priority.
        if (festival != null) {
            val text = festival.shortName
            val priority = festival.priority
            if (!text.isNullOrEmpty() && (label.text.isEmpty() || priority < label.priority)) {
                label.text = text
                label.type = 3
                label.priority = priority
            }
        }
        // The fixed priorities 1000, 2000 and 3000 replace the current text only when strictly
        // lower: a festival at 1500 loses to a solar term but beats plum rain, while a festival at
        // 500 keeps the cell.
        applyLabel(label, solarTerm, 2, 1000)
        applyLabel(label, plumRain, 4, 2000)
        applyLabel(label, canicule, 1, 3000)
        // Null rather than an empty label tells getLabel to fall back to the lunar date.
        return if (!label.hasText()) {
            null
        } else label
    }

    /**
     * 应用标签
     */
    fun applyLabel(label: DayLabel, text: String?, type: Int, priority: Int) {
        // Null or empty text never replaces anything, and on a tie the label already set wins;
        // assigning type also resets color through DayLabel's setter.
        if (text?.isNotEmpty() == true && (label.text.isEmpty() || priority < label.priority)) {
            label.text = text
            label.type = type
            label.priority = priority
        }
    }

    /**
     * 获取标签
     */
    fun getLabel(calendar: Calendar): DayLabel {
        // A cached label with text is returned at once; an entry without text falls through to a
        // rebuild, and putLabel below keeps that old entry.
        val key = CalendarUtils.toDateKey(calendar)
        cache.get(key)?.let {
            if (it.hasText()) {
                return it
            }
        }

        var label = buildLabel(calendar)
        if (label == null || !label.hasText()) {
            val clone = calendar.copyCalendar()
            // anchorKey is computed before clone is moved, so it marks the requested date inside
            // the loop below.
            val anchorKey = CalendarUtils.toDateKey(clone)
            val cachedAnchorLabel = cache.get(anchorKey)
            if (cachedAnchorLabel != null) {
                label = cachedAnchorLabel
            } else {
                var anchorLabel = DayLabel()
                val info1 = LunarCalendar.toLunarFromCalendar(clone)
                // Past lunar day 5, the plain lunar display string is used and only this date gets
                // cached, at the end.
                if (info1.day > 5) {
                    anchorLabel.text = info1.getDisplayString()
                    anchorLabel.type = 0
                } else {
                    // Stepping back info1.day days and then forward one day per pass visits five
                    // dates; with day 3, the loop covers 2 days before through 2 days after the
                    // requested date.
                    clone.add(Calendar.DATE, -info1.day)

                    // 从农历月初起逐日生成并缓存标签，首个农历标签带月份
                    var count = 0
                    var monthShown = false
                    do {
                        count++
                        clone.add(Calendar.DATE, 1)
                        // Each visited date keeps its cached label, or else gets a built festival
                        // or term label, or else a lunar label; new labels are cached so later
                        // cells in the run reuse them.
                        val k = CalendarUtils.toDateKey(clone)
                        val label2 = cache.get(k)
                        if (label2 != null) {
                            // A cached lunar label earlier in the run means the month has already
                            // been shown, so lunar labels generated after it carry only the day
                            // text.
                            if (label2.type == 0) {
                                monthShown = true
                            }
                            if (k == anchorKey) {
                                anchorLabel = label2
                            }
                        } else {
                            val builtLabel = buildLabel(clone)
                            if (builtLabel != null) {
                                putLabel(k, builtLabel)
                                if (k == anchorKey) {
                                    anchorLabel = builtLabel
                                }
                            } else {
                                val info2 = LunarCalendar.toLunarFromCalendar(clone)
                                val label3 = DayLabel()
                                label3.type = 0
                                if (monthShown) {
                                    label3.text = info2.getDisplayString()
                                } else {
                                    // The first lunar label generated in the run names the month:
                                    // on day 1 of a leap month it is getMonthString(false) alone,
                                    // otherwise getMonthString(true) followed by the day string.
                                    label3.text = if (info2.leap && info2.day == 1) {
                                        info2.getMonthString(false)
                                    } else {
                                        info2.getMonthString(true) + info2.getDayString()
                                    }
                                    monthShown = true
                                }
                                putLabel(k, label3)
                                if (k == anchorKey) {
                                    anchorLabel = label3
                                }
                            }
                        }
                    } while (count < 5)
                }
                label = anchorLabel
            }
        }
        // Caches the result under the requested date's key unless an entry is already there.
        putLabel(key, label)
        return label
    }

    /**
     * 缓存标签
     */
    fun putLabel(dateKey: Int, label: DayLabel?) {
        // The first label cached for a date stays until LRU eviction; label must be non-null when
        // no entry exists yet.
        if (cache.get(dateKey) == null) {
            cache.put(dateKey, label!!)
        }

    }
}
