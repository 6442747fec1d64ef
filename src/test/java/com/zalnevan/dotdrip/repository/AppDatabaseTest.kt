/*
 * Round-trips holidays through the HolidayDao of the shared AppDatabase. It inserts rows for two
 * far years, finds them by year, then deletes one year and checks that the other is kept.
 */
package com.zalnevan.dotdrip.repository

import app.holiday.Holiday
import com.zalnevan.dotdrip.repository.internal.AppDatabase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {

    @Test
    fun holidaysRoundTripThroughTheAppDatabase() {
        val dao = AppDatabase.getInstance().getHolidayDao()
        // the database outlives a test: start these years empty
        dao.deleteByYear(2099)
        dao.deleteByYear(2098)
        dao.insertAll(listOf(Holiday(0, 2099, 10, 1, 1), Holiday(0, 2099, 10, 11, 2), Holiday(0, 2098, 2, 4, 2)))

        // Only the two 2099 rows come back, with dates 1 and 11; sorting keeps the check
        // independent of the order findHolidays returns.
        assertEquals(listOf(1, 11), dao.findHolidays(2099).map { it.date }.sorted())

        dao.deleteByYear(2099)
        assertEquals(0, dao.findHolidays(2099).size)
        assertEquals(1, dao.findHolidays(2098).size)
    }
}
