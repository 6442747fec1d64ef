/*
 * Finds the festival to show for a Gregorian date by merging festivals computed from rules with
 * two lookup tables keyed by date. When a call finds either table empty, getFestival first fills
 * both from the festival table of the Room database. If that table has no rows, it is seeded from
 * a bundled JSON resource, and only the row with the lowest priority number is kept per date key.
 * It then tries the isNthSundayOfMonth, isThanksgiving and isQingmingDay rules, the solar table,
 * the lunar table and isChuxi, in that order, and replaces the current pick only with a strictly
 * lower priority. Table access goes through the shared lock, and a reload reads the database, so a
 * cold call must run off the main thread.
 */
package app.festival.cache

import android.util.SparseArray
import androidx.room.util.CursorUtil
import app.calendar.core.CalendarUtils
import app.core.AppGlobals
import app.festival.Festival
import app.festival.FestivalDaoImpl
import app.festival.parseFestival
import app.lunar.LunarCalendar
import app.lunar.LunarDate
import app.resource.ResourceUtils
import app.util.JsonHelper
import com.zalnevan.dotdrip.repository.internal.AppDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.DBUtil
import app.datetime.copyCalendar
import java.util.Calendar
import org.json.JSONArray

/**
 * [FestivalResolver] 类负责解析和管理节日信息。
 * 它从数据库中获取节日，并按公历和农历分别缓存。
 * 该类提供根据日期查找节日的方法。
 */
object FestivalResolver {

    /**
     * Holds the lunar-date festivals, keyed by CalendarUtils.toDateKey with the row's lunar value.
     * getFestival fills it together with solarCache and reads it only while holding lock.
     */
    val lunarCache = SparseArray<Festival>()
    /**
     * Holds the Gregorian-date festivals, keyed with a 1-based month and lunar value 0. Each key
     * holds at most one festival, the one with the lowest priority number.
     */
    val solarCache = SparseArray<Festival>()

    /**
     * 锁对象，用于同步对缓存的访问。
     */
    val lock = Any()

    /**
     * 判断当前日期是否为清明节气的前一天（寒食节）。
     * @param calendar 当前日期。
     */
    fun isQingmingDay(calendar: Calendar): Boolean {
        // Works on the following day: the given date qualifies only when tomorrow falls in April
        // (MONTH index 3) and tomorrow's term index equals 10006.
        val tomorrow = calendar.copyCalendar()
        tomorrow.add(Calendar.DAY_OF_MONTH, 1)
        if (tomorrow[Calendar.MONTH] != 3) {
            return false
        }
        val name = LunarCalendar.getTermName(tomorrow)
        return LunarCalendar.getTermIndex(name) == 10006
    }

    /**
     * 判断当前日期是否为指定月份的第 N 个星期日。
     *
     * 只有当前日期位于五月或六月时才会进行判断，否则直接返回 false。
     *
     * @param calendar 要检查的日期。
     * @param month 要检查的月份，取值同 [Calendar.MONTH]（从 0 开始）。
     * @param week 第 N 个星期日。
     * @return 如果当前日期是指定月份的第 N 个星期日，则返回 true；
     *         否则返回 false。
     */
    fun isNthSundayOfMonth(calendar: Calendar, month: Int, week: Int): Boolean {
        // This gate ignores the month argument, so any call made on a date outside May or June
        // returns false whatever month is asked for.
        val curMonth = calendar[Calendar.MONTH]
        if (curMonth != Calendar.MAY && curMonth != Calendar.JUNE) {
            return false
        }
        // With Sunday as the first weekday, the first Sunday is in week 1 only when the 1st is a
        // Sunday; otherwise it is in week 2, hence week + 1. Example: May 2024 starts on a
        // Wednesday, so week 2 becomes WEEK_OF_MONTH 3, whose Sunday is 12 May.
        val instance = Calendar.getInstance().apply {
            firstDayOfWeek = Calendar.SUNDAY
            set(Calendar.YEAR, calendar[Calendar.YEAR])
            set(Calendar.MONTH, month)
            set(Calendar.DAY_OF_MONTH, 1)
            set(Calendar.WEEK_OF_MONTH, if (get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) week + 1 else week)
            set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)
        }
        // The built Calendar keeps the current time of day from getInstance, so the result rests
        // on how CalendarUtils.isSameDay compares the two.
        return CalendarUtils.isSameDay(instance, calendar)
    }

    /**
     * 判断当前日期是否为除夕（农历十二月的最后一天）。
     * @param lunar 当前农历日期。
     */
    fun isChuxi(lunar: LunarDate): Boolean {
        // Only the twelfth lunar month can hold the eve; the day-29/30 gate avoids the
        // month-length lookup for every other day.
        if (lunar.month != 12) {
            return false
        }
        if (lunar.day != 29 && lunar.day != 30) {
            return false
        }
        // The eve is the month's last day, so a 29-day twelfth month matches on day 29 and a
        // 30-day one only on day 30.
        val days = LunarCalendar.getMonthDays(lunar.year, lunar.month)
        return lunar.day == days
    }

    /**
     * 判断当前日期是否为感恩节（十一月的第四个星期四）。
     * @param calendar 当前日期。
     */
    fun isThanksgiving(calendar: Calendar): Boolean {
        val year = calendar[Calendar.YEAR]
        // Any date outside November, or before 1941, gives false.
        if (calendar[Calendar.MONTH] != Calendar.NOVEMBER || year < 1941) {
            return false
        }
        // The fourth Thursday is in week 4 when 1 November falls on Sunday through Thursday. When
        // it falls on Friday or Saturday, week 1 holds no November Thursday, so it is in week 5.
        // Example: 1 November 2024 is a Friday, so week 5's Thursday is 28 November.
        val instance = Calendar.getInstance().apply {
            firstDayOfWeek = Calendar.SUNDAY
            set(Calendar.YEAR, year)
            set(Calendar.MONTH, Calendar.NOVEMBER)
            set(Calendar.DAY_OF_MONTH, 1)
            set(Calendar.WEEK_OF_MONTH, if (get(Calendar.DAY_OF_WEEK) > Calendar.THURSDAY) 5 else 4)
            set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY)
        }
        return CalendarUtils.isSameDay(instance, calendar)
    }

    /**
     * 获取指定日期的节日信息。
     *
     * 如果公历或农历缓存为空，则从数据库中重新读取节日并写入缓存；
     * 之后依次检查按规则计算的节日、公历缓存、农历缓存和除夕，
     * 返回其中优先级数值最小的节日。
     *
     * @param calendar 表示要查询的日期。
     * @return 返回对应日期的节日信息，如果未找到则返回 null。
     */
    fun getFestival(calendar: Calendar): Festival? {
        // This check and the reload run under the lock. The reload runs whenever either cache is empty, so a
        // table with no lunar rows sends every call back to the database (an empty one is filled).
        synchronized(lock) {
        if (solarCache.size() > 0 && lunarCache.size() > 0) {
            // 缓存中已有数据，无需重新读取数据库
        } else {
            // Java monitors are reentrant, so taking lock again inside the outer block on the same
            // thread does not block.
            synchronized(lock) {
                try {
                    // Emptying both tables first drops keys that no longer exist in the data, so
                    // the fill below rebuilds the tables instead of merging into old contents.
                    lunarCache.clear()
                    solarCache.clear()
                } catch (e: Throwable) {
                    if (AppGlobals.debug) {
                        e.printStackTrace()
                    }
                }
            }
            // 从数据库中获取节日数据，并加入缓存中
            val dao = AppDatabase.getInstance().getFestivalDao() as FestivalDaoImpl
            // Reads every festival row through a raw Room query and cursor; the 0 is the
            // bind-argument count.
            val query = RoomSQLiteQuery.acquire("SELECT * FROM festival", 0)
            // Throws when called on the main thread, so getFestival on a cold cache needs a
            // background thread.
            dao.__db.assertNotMainThread()
            val cursor = DBUtil.query(dao.__db, query, false, null)
            val festivals = try {
                // 按列名获取各字段在游标中的索引
                val festivalIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "festivalId")
                // getColumnIndexOrThrow throws when a column is missing, which ends the reload
                // through the finally below before any row is read.
                val monthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "month")
                val dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date")
                val lunarIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lunar")
                val nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name")
                val shortNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "shortName")
                val startYearIndex = CursorUtil.getColumnIndexOrThrow(cursor, "startYear")
                val endYearIndex = CursorUtil.getColumnIndexOrThrow(cursor, "endYear")
                val priorityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "priority")
                val fwIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fw")
                val descIndex = CursorUtil.getColumnIndexOrThrow(cursor, "desc")
                val urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url")
                val typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type")
                // Sized to the row count; it stays an ArrayList so the JSON fallback below can
                // append to it.
                val list = ArrayList<Festival>(cursor.count)
                while (cursor.moveToNext()) {
                    list.add(
                            Festival(
                                    festivalId = cursor.getString(festivalIdIndex),
                                    month = cursor.getInt(monthIndex),
                                    date = cursor.getInt(dateIndex),
                                    lunar = cursor.getInt(lunarIndex),
                                    name = cursor.getString(nameIndex),
                                    shortName = cursor.getString(shortNameIndex),
                                    startYear = cursor.getInt(startYearIndex),
                                    endYear = cursor.getInt(endYearIndex),
                                    priority = cursor.getInt(priorityIndex),
                                    fw = cursor.getString(fwIndex),
                                    desc = cursor.getString(descIndex),
                                    url = cursor.getString(urlIndex),
                                    type = cursor.getInt(typeIndex)
                            )
                    )
                }
                list
            } finally {
                // Closing the cursor and releasing the pooled query run even when a column lookup
                // or row read throws.
                cursor.close()
                query.release()
            }
            // An empty table takes the festival list shipped with the app.
            if (festivals.isEmpty()) {
                // Reads the raw resource calendar_festival_data as text and parses it as a JSON
                // array; a malformed file throws out of getFestival.
                val array = JSONArray(ResourceUtils.readRawResourceAsString(AppGlobals.application.applicationContext, ResourceUtils.getRawId("calendar_festival_data")))
                // mapNotNull drops elements for which parseFestival returns null, so one bad entry
                // is skipped rather than stopping the load.
                festivals.addAll((0 until array.length()).mapNotNull { parseFestival(JsonHelper.getJsonObjectAt(array, it)) })
                // Writes the seeded rows to the table so a later reload reads them from the
                // database instead of the resource.
                dao.insertAll(festivals)
            }
            if (festivals.isNotEmpty()) {
                // Collapses rows sharing a key. Example: priorities 50 and 10 on key K leave the
                // 10 row; with equal priorities the row met first stays, because the replace test
                // is strict.
                val tempMap = HashMap<Int, Festival>()
                festivals.forEach {
                    val key = CalendarUtils.toDateKey(it.month, it.date, it.lunar)
                    val tempFestival = tempMap[key]
                    if (tempFestival != null) {
                        if (it.priority < tempFestival.priority) {
                            tempMap[key] = it
                        }
                    } else {
                        tempMap[key] = it
                    }
                }
                // Rows whose isLunar is true go to lunarCache and all others to solarCache, both
                // filled under lock.
                synchronized(lock) {
                    tempMap.forEach {
                        if (it.value.isLunar) {
                            lunarCache.put(it.key, it.value)
                        } else {
                            solarCache.put(it.key, it.value)
                        }
                    }
                }
            }
        }
        }

        // 获取当前的年、月、日
        val year = calendar[Calendar.YEAR]
        // MONTH is 0-based, hence month + 1 for the solar key and for the constructed festivals.
        val month = calendar[Calendar.MONTH]
        val day = calendar[Calendar.DAY_OF_MONTH]

        // 临时存储找到的节日
        var tempFestival: Festival? = null

        // 检查是否为母亲节（每年 5 月的第二个星期日）
        if (isNthSundayOfMonth(calendar, Calendar.MAY, 2)) {
            // Built fresh on each match from today's Gregorian month and day, with priority 50 and
            // startYear and endYear both set to the queried year. The other rule festivals below
            // follow the same pattern.
            val festTemp = Festival(
                    festivalId = "3",
                    month = calendar[Calendar.MONTH] + 1,
                    date = calendar[Calendar.DAY_OF_MONTH],
                    lunar = 0,
                    name = "母亲节",
                    shortName = "母亲节",
                    startYear = calendar[Calendar.YEAR],
                    endYear = calendar[Calendar.YEAR],
                    priority = 50,
                    fw = "cn",
                    desc = "送给母亲的康乃馨，你准备好了么。",
                    url = "https://baike.baidu.com/item/%E6%AF%8D%E4%BA%B2%E8%8A%82",
                    type = 1
            )
            // Assigned without comparison because it is the first candidate checked.
            tempFestival = festTemp
        }

        // 检查是否为父亲节（每年 6 月的第三个星期日）
        if (isNthSundayOfMonth(calendar, Calendar.JUNE, 3)) {
            val festTemp = Festival(
                    festivalId = "6",
                    month = calendar[Calendar.MONTH] + 1,
                    date = calendar[Calendar.DAY_OF_MONTH],
                    lunar = 0,
                    name = "父亲节",
                    shortName = "父亲节",
                    startYear = calendar[Calendar.YEAR],
                    endYear = calendar[Calendar.YEAR],
                    priority = 50,
                    fw = "cn",
                    desc = "我们的童年，都有一座最伟大的靠山。",
                    url = "https://baike.baidu.com/item/%E7%88%B6%E4%BA%B2%E8%8A%82",
                    type = 1
            )
            // Every rule festival has priority 50, so among them the first match keeps the slot; a
            // later candidate replaces it only with a strictly smaller number.
            if (tempFestival == null || festTemp.priority < tempFestival.priority) {
                tempFestival = festTemp
            }
        }

        // 检查是否为感恩节
        if (isThanksgiving(calendar)) {
            val festTemp = Festival(
                    festivalId = "13",
                    month = calendar[Calendar.MONTH] + 1,
                    date = calendar[Calendar.DAY_OF_MONTH],
                    lunar = 0,
                    name = "感恩节",
                    shortName = "感恩节",
                    startYear = calendar[Calendar.YEAR],
                    endYear = calendar[Calendar.YEAR],
                    priority = 50,
                    fw = "cn",
                    desc = "学会感恩，与爱同行。",
                    url = "https://baike.baidu.com/item/%E6%84%9F%E6%81%A9%E8%8A%82",
                    type = 1
            )
            if (tempFestival == null || festTemp.priority < tempFestival.priority) {
                tempFestival = festTemp
            }
        }

        // 检查是否为寒食节（清明节气的前一天）
        if (isQingmingDay(calendar)) {
            val festTemp = Festival(
                    festivalId = "21",
                    month = calendar[Calendar.MONTH] + 1,
                    date = calendar[Calendar.DAY_OF_MONTH],
                    lunar = 0,
                    name = "寒食节",
                    shortName = "寒食节",
                    startYear = calendar[Calendar.YEAR],
                    endYear = calendar[Calendar.YEAR],
                    priority = 50,
                    fw = "cn",
                    desc = "禁烟火，吃冷食。",
                    url = "https://baike.baidu.com/item/%E5%AF%92%E9%A3%9F%E8%8A%82",
                    type = 1
            )
            if (tempFestival == null || festTemp.priority < tempFestival.priority) {
                tempFestival = festTemp
            }
        }

        // 在公历日期缓存中查找节日
        val solarKey = CalendarUtils.toDateKey(month + 1, day, 0)
        // A missing key yields null from SparseArray. Any exception during the lookup is printed
        // in debug builds and treated as no match.
        val festTemp1 = synchronized(lock) {
            try {
                solarCache[solarKey]
            } catch (e: Throwable) {
                if (AppGlobals.debug) {
                    e.printStackTrace()
                }
                null
            }
        }
        // A table entry beats an earlier rule festival only with a priority number below 50; on a
        // tie the rule festival stays.
        if (festTemp1 != null) {
            if (tempFestival == null || festTemp1.priority < tempFestival.priority) {
                tempFestival = festTemp1
            }
        }
        // 获取当前日期的农历日期
        val lunar = LunarCalendar.toLunar(year, month, day)
        // 在农历日期缓存中查找节日
        val lunarKey = CalendarUtils.toDateKey(lunar.month, lunar.day, 1)
        // The third toDateKey argument is 1 here and 0 for the solar lookup. A lookup hits only
        // when this matches the lunar value the row was keyed with during the reload.
        val festTemp2 = synchronized(lock) {
            try {
                lunarCache[lunarKey]
            } catch (e: Throwable) {
                if (AppGlobals.debug) {
                    e.printStackTrace()
                }
                null
            }
        }
        if (festTemp2 != null) {
            if (tempFestival == null || festTemp2.priority < tempFestival.priority) {
                tempFestival = festTemp2
            }
        }

        // 检查是否为除夕
        if (isChuxi(lunar)) {
            // Checked last, so the eve replaces an earlier pick only when that pick's priority is
            // above 50. It is stored as a Gregorian date with lunar set to 0.
            val festTemp = Festival(
                    festivalId = "9",
                    month = calendar[Calendar.MONTH] + 1,
                    date = calendar[Calendar.DAY_OF_MONTH],
                    lunar = 0,
                    name = "除夕",
                    shortName = "除夕",
                    startYear = calendar[Calendar.YEAR],
                    endYear = calendar[Calendar.YEAR],
                    priority = 50,
                    fw = "cn",
                    desc = "年夜饭要全家人一起吃才快乐",
                    url = "https://baike.baidu.com/item/%E9%99%A4%E5%A4%95",
                    type = 1
            )
            if (tempFestival == null || festTemp.priority < tempFestival.priority) {
                tempFestival = festTemp
            }
        }
        // 返回找到的节日或 null
        return tempFestival
    }

}
