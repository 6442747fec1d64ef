package app.holiday

/**
 * Data access for the holiday table (AppDatabase.getHolidayDao()).
 */
interface HolidayMarker {
    fun insertAll(holidays: List<@JvmWildcard Holiday>)
    fun deleteByYear(year: Int)
    fun findHolidays(year: Int): List<Holiday>
}
