/*
 * Returns a per-day status code for a date. The first time a year is asked for, every row for that
 * year is loaded from the holiday DAO into an in-memory map.
 */
package app.agenda2

import android.util.SparseArray
import com.zalnevan.dotdrip.repository.internal.AppDatabase
import java.util.Calendar

/**
 * 假期判断
 */
object HolidayCache {

    @JvmField
    val holidayMap: SparseArray<HashMap<String, Int>> = SparseArray()

    private val instance: HolidayCache? = null

    @JvmStatic
    fun isHoliday(date: Calendar): Int {
        val year = date.get(Calendar.YEAR)
        val month = date.get(Calendar.MONTH)
        val day = date.get(Calendar.DAY_OF_MONTH)
        // Once a year is cached, even as an empty map, it is never reloaded.
        var map = holidayMap.get(year)
        if (map == null) {
            map = HashMap()
            val holidaysDao = AppDatabase.getInstance().getHolidayDao()
            val holidays = holidaysDao.findHolidays(year)
            if (holidays.isNotEmpty()) {
                for (item in holidays) {
                    map[formatDate(item.year, item.month, item.date)] = item.status
                }
            }
            holidayMap.put(year, map)
        }
        // Calendar.MONTH is 0-based, so 5 March 2024 gives the key 20240305, which matches the
        // keys built from stored rows. Dates with no row return 0.
        return map[formatDate(year, month + 1, day)] ?: 0
    }

    @JvmStatic
    fun formatDate(year: Int, month: Int, date: Int): String {
        return String.format("%04d%02d%02d", year, month, date)
    }
}
