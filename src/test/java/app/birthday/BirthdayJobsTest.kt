package app.birthday

import android.content.Intent
import app.account.UserAccountManager
import app.agenda2.HolidayCache
import app.birthday.add.BirthdayDateChangeListener
import app.birthday.blessing.BirthDataManager
import app.birthday.blessing.BlessingCache
import app.birthday.index.BirthIndexFragment
import app.birthday.index.BirthdayListFragment
import app.birthday.ui.RelationSelectListener
import app.calendar.core.CalendarType
import app.calendar.data.DayLabelProvider
import app.calendar.datepicker.DatePickerDialog
import app.festival.Festival
import app.festival.cache.FestivalResolver
import app.festival.cache.SparseTextCache
import app.festival.cache.SparseTextHolder
import app.holiday.saveHolidayData
import app.lunar.LunarCalendar
import app.setting.SettingCache
import app.setting.model.AccountSetting
import app.ui.binding.BirthDetailBinding
import app.ui.binding.BirthdayAddBinding
import com.zalnevan.dotdrip.modules.birthday.BirthdayActivity
import com.zalnevan.dotdrip.modules.birthday.activity.BirthDetailActivity
import com.zalnevan.dotdrip.modules.birthday.activity.BirthdayAddActivity
import com.zalnevan.dotdrip.repository.internal.AppDatabase
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import zalnevan.calendar.waitFor
import java.util.Calendar

/**
 * The birthday jobs from the birthday home onward, as the app joins them, and the rules they
 * rest on. "Today" is the device clock, so every date is placed relative to it.
 */
@RunWith(RobolectricTestRunner::class)
class BirthdayJobsTest {

    private val user get() = UserAccountManager.getCurrentAccountId()
    private val birthdays get() = AppDatabase.getInstance().getBirthdayDao() as BirthdayDaoImpl

    /** The database instance outlives each test in the sandbox: start every test from empty tables. */
    @Before
    fun clearTables() {
        AppDatabase.getInstance().clearAllTables()
    }

    private var homeOpened = false

    /** The birthday home, as the Discover card opens it. */
    private fun openHome(): BirthdayActivity {
        homeOpened = true
        return Robolectric.buildActivity(BirthdayActivity::class.java).setup().get()
    }

    /**
     * The home asks the server for blessings on open; with no server here that ends in an error,
     * which empties BlessingCache. Wait for it, then put back the list the cache starts with, as
     * the cache outlives each test like the database.
     */
    @After
    fun restoreBlessings() {
        if (!homeOpened) return
        waitFor { BlessingCache.blessings == null }
        BlessingCache.blessings = ArrayList()
    }

    /** A solar birthday `years` years ago, `inDays` days from today, at 09:00 as the form saves it. */
    private fun birthIn(inDays: Int, years: Int = 30): Long = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_MONTH, inDays)
        add(Calendar.YEAR, -years)
        set(Calendar.HOUR_OF_DAY, 9); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    private fun save(id: String, name: String, birth: Long, relation: String = "relation_0", lunar: Boolean = false) =
        birthdays.insert(
            Birthday(id, name, null, null, 1, birth, false, null, null, null, null, 0, relation, lunar, true, user, 1, 0)
        )

    /** Days from today to the first day on or after today that the check accepts, by walking the days. */
    private fun daysUntil(check: (Calendar) -> Boolean): Int {
        val day = Calendar.getInstance()
        var n = 0
        while (!check(day)) { day.add(Calendar.DAY_OF_MONTH, 1); n++ }
        return n
    }

    @Test
    fun upcomingListGroupsTodayWeekMonthAndLaterWithCountdowns() {
        save("b0", "今天", birthIn(0))
        save("b7", "七天", birthIn(7))
        save("b8", "八天", birthIn(8))
        save("b30", "三十天", birthIn(30))
        save("b31", "三十一天", birthIn(31))

        val activity = openHome()
        val list = activity.fragments!![0] as BirthdayListFragment
        waitFor { list.adapter?.items?.size == 9 }

        val rows = list.adapter!!.items!!.map { if (it.isSection) it.sectionTitle else "${it.birthName}:${it.birthDiff}" }
        assertEquals(
            listOf("今日寿星", "今天:0", "即将过生日", "七天:7", "近期过生日", "八天:8", "三十天:30", "一个月后过生日", "三十一天:31"),
            rows
        )
    }

    @Test
    fun nameIndexSortsByPinyinInitial() {
        save("z", "张三", birthIn(40))
        save("l", "李四", birthIn(50))
        save("a", "安娜", birthIn(60))
        save("w", "王五", birthIn(70))

        val activity = openHome()
        val index = activity.fragments!![1] as BirthIndexFragment
        waitFor { index.adapter?.items?.size == 4 }

        val items = index.adapter!!.items!!
        assertEquals(listOf("安娜", "李四", "王五", "张三"), items.map { it.birthName })
        assertEquals(listOf("A", "L", "W", "Z"), items.map { it.computeFirstLetter() })
    }

    @Test
    fun relationFilterKeepsOnlyThatRelationWithCounts() {
        save("f1", "朋友甲", birthIn(3), relation = "relation_2")
        save("f2", "朋友乙", birthIn(40), relation = "relation_2")
        save("c1", "同事丙", birthIn(5), relation = "relation_4")

        val activity = openHome()
        val list = activity.fragments!![0] as BirthdayListFragment
        waitFor { activity.viewModel.relationSummaries.value?.firstOrNull()?.count == 3 }
        val counts = activity.viewModel.relationSummaries.value!!.associate { it.relation to it.count }
        assertEquals(3, counts["relation_total"])
        assertEquals(2, counts["relation_2"])
        assertEquals(1, counts["relation_4"])

        RelationSelectListener(activity).onItemSelected("relation_2")
        waitFor { list.adapter?.items?.count { !it.isSection } == 2 }
        assertEquals(listOf("朋友甲", "朋友乙"), list.adapter!!.items!!.filter { !it.isSection }.map { it.birthName })
    }

    @Test
    fun addSavesBirthdayRemindersAndYearlyOccurrencesAndRefusesFutureDates() {
        val activity = Robolectric.buildActivity(BirthdayAddActivity::class.java).setup().get()
        val pick = BirthdayDateChangeListener(activity)

        val future = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 2) }
        pick.onDateSet(DatePickerDialog.DateSpec().apply {
            year = future[Calendar.YEAR]; month = future[Calendar.MONTH]; day = future[Calendar.DAY_OF_MONTH]
        })
        assertNull(activity.viewModel.birthday.value)

        pick.onDateSet(DatePickerDialog.DateSpec().apply {
            year = 1990; month = Calendar.MARCH; day = 15; calendarType = CalendarType.SOLAR
        })
        val form = activity.getBinding() as BirthdayAddBinding
        form.nameEdit.setText("小明")
        form.saveText.performClick()
        waitFor { birthdays.getPendingByUser(user).isNotEmpty() }

        val saved = birthdays.getPendingByUser(user).single()
        assertEquals("小明", saved.name)
        val birth = Calendar.getInstance().apply { timeInMillis = saved.birth }
        assertEquals(listOf(1990, Calendar.MARCH, 15, 9), listOf(birth[Calendar.YEAR], birth[Calendar.MONTH], birth[Calendar.DAY_OF_MONTH], birth[Calendar.HOUR_OF_DAY]))

        val reminders = AppDatabase.getInstance().getReminderDao().getByEventId(saved.id)
        assertEquals(listOf(0, 1440, 4320), reminders.map { it.minutes }.sorted())
        assertTrue(reminders.all { it.eventType == 4 })

        val now = System.currentTimeMillis()
        val instances = AppDatabase.getInstance().getInstanceDao()
            .getByTypeAndTime(4, user, now - 400L * 86_400_000, now + 400L * 86_400_000)
            .filter { it.eventId == saved.id }
        assertTrue(instances.isNotEmpty())
        instances.forEach {
            val day = Calendar.getInstance().apply { timeInMillis = it.begin }
            assertEquals(listOf(Calendar.MARCH, 15), listOf(day[Calendar.MONTH], day[Calendar.DAY_OF_MONTH]))
        }
    }

    @Test
    fun detailShowsDatesAndAges() {
        save("d", "小红", birthIn(10, years = 30))

        val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), BirthDetailActivity::class.java)
            .putExtra("birth_id", "d")
        val activity = Robolectric.buildActivity(BirthDetailActivity::class.java, intent).setup().get()
        waitFor { activity.birthInfo != null }

        val ui = activity.getBinding() as BirthDetailBinding
        assertEquals("小红", ui.tvName.text.toString())
        // The birthday is ten days ahead, so the solar age is the one still running: 29 years, plus one.
        assertEquals(" " + BirthDataManager.getAge(birthIn(10, 30), false), ui.tvSolarAge.text.toString())
        assertEquals(" 30", ui.tvSolarAge.text.toString())
        val birth = Calendar.getInstance().apply { timeInMillis = birthIn(10, 30) }
        assertEquals(String.format("%04d年%02d月%02d日", birth[Calendar.YEAR], birth[Calendar.MONTH] + 1, birth[Calendar.DAY_OF_MONTH]),
            ui.tvSolarDate.text.toString())
        assertTrue(ui.tvLunarDate.text.toString().contains(LunarCalendar.toLunarFromCalendar(birth).getFullString()))
    }

    @Test
    fun festivalsAndHolidaysForADay() {
        // Rule-based: the second Sunday of May 2024 is Mother's Day.
        val mothersDay = Calendar.getInstance().apply { clear(); set(2024, Calendar.MAY, 12) }
        assertEquals("母亲节", FestivalResolver.getFestival(mothersDay)?.name)

        // From the festival table: a solar one and, on the same day, a rule-based one of lower priority wins.
        AppDatabase.getInstance().getFestivalDao().insertAll(listOf(
            Festival(festivalId = "gq", month = 10, date = 1, lunar = 0, name = "国庆节", shortName = "国庆",
                startYear = 1949, endYear = 2099, priority = 10, fw = "cn", desc = null, url = null, type = 1),
            Festival(festivalId = "dw", month = 5, date = 5, lunar = 1, name = "端午节", shortName = "端午",
                startYear = 1900, endYear = 2099, priority = 10, fw = "cn", desc = null, url = null, type = 1)
        ))
        assertEquals("国庆节", FestivalResolver.getFestival(Calendar.getInstance().apply { clear(); set(2024, Calendar.OCTOBER, 1) })?.name)
        assertEquals("端午节", FestivalResolver.getFestival(Calendar.getInstance().apply { clear(); set(2024, Calendar.JUNE, 10) })?.name)

        // Holidays: a year's rows are replaced by the next answer for that year.
        assertTrue(saveHolidayData(JSONObject("""{"version":"1","data":[{"year":2030,"work":["0929"],"rest":["1001","1002"]}]}""")))
        val oct2 = Calendar.getInstance().apply { clear(); set(2030, Calendar.OCTOBER, 2) }
        assertEquals(1, HolidayCache.isHoliday(oct2))
        assertEquals(2, HolidayCache.isHoliday(Calendar.getInstance().apply { clear(); set(2030, Calendar.SEPTEMBER, 29) }))
        assertTrue(saveHolidayData(JSONObject("""{"version":"2","data":[{"year":2030,"work":[],"rest":["1001"]}]}""")))
        assertEquals(0, HolidayCache.isHoliday(oct2))
    }

    @Test
    fun plumRainAndCaniculeLabelsFromTheBundledDataWhenSwitchedOn() {
        fun day(month: Int, date: Int) = Calendar.getInstance().apply { clear(); set(2024, month, date) }
        DayLabelProvider.cache.evictAll()
        try {
            assertTrue(DayLabelProvider.getLabel(day(Calendar.JUNE, 11)).text != "入梅")
            DayLabelProvider.cache.evictAll()
            SettingCache.saveSetting(user, AccountSetting().apply { showPlumRain = 1; showCanicule = 1 })
            // 2024: the first 丙 day after 芒种 and the first 未 day after 小暑; the third and fifth
            // 庚 days after the summer solstice, then the first 庚 day after 立秋.
            assertEquals("入梅", DayLabelProvider.getLabel(day(Calendar.JUNE, 11)).text)
            assertEquals("出梅", DayLabelProvider.getLabel(day(Calendar.JULY, 18)).text)
            assertEquals("初伏", DayLabelProvider.getLabel(day(Calendar.JULY, 15)).text)
            assertEquals("中伏", DayLabelProvider.getLabel(day(Calendar.JULY, 25)).text)
            assertEquals("末伏", DayLabelProvider.getLabel(day(Calendar.AUGUST, 14)).text)
        } finally {
            SettingCache.saveSetting(user, AccountSetting())
            DayLabelProvider.cache.evictAll()
            SparseTextHolder.texts.clear()
            SparseTextCache.texts.clear()
        }
    }

    @Test
    fun lunarNewYearBirthdayCountsDownToTheNextSpringFestival() {
        // 27 January 1990 was 正月初一; the published days of 春节 from 2026 on (6 February in 2027)
        val springFestivals = listOf("2026-02-17", "2027-02-06", "2028-01-26", "2029-02-13", "2030-02-03", "2031-01-23",
            "2032-02-11", "2033-01-31", "2034-02-19", "2035-02-08", "2036-01-28", "2037-02-15", "2038-02-04", "2039-01-24",
            "2040-02-12", "2041-02-01", "2042-01-22", "2043-02-10", "2044-01-30", "2045-02-17")
        save("ny", "正月生", Calendar.getInstance().apply { clear(); set(1990, Calendar.JANUARY, 27, 9, 0) }.timeInMillis, lunar = true)

        val list = openHome().fragments!![0] as BirthdayListFragment
        waitFor { list.adapter?.items?.any { !it.isSection } == true }
        assertEquals(daysUntil { String.format("%tF", it) in springFestivals }, list.adapter!!.items!!.single { !it.isSection }.birthDiff)
    }

    @Test
    fun lunarCountdownCrossesTheYearEndAndFeb29WaitsForALeapYear() {
        // Lunar birthdays on the twelfth month and on the first month: the walk over the days finds
        // the next day with that lunar month and day, whichever solar or lunar year it falls in.
        listOf(12 to 20, 1 to 5, 11 to 3).forEach { (month, day) ->
            val birth = LunarCalendar.toSolarCalendar(1990, month, day, false).apply { set(Calendar.HOUR_OF_DAY, 9) }
            val expected = daysUntil {
                val l = LunarCalendar.toLunarFromCalendar(it)
                l.month == month && l.day == day && !l.leap
            }
            assertEquals("lunar $month/$day", expected, BirthDataManager.daysUntilBirthday(true, birth.timeInMillis))
        }
        // A Feb 29 birthday comes round only on the next Feb 29.
        val feb29 = Calendar.getInstance().apply { clear(); set(1996, Calendar.FEBRUARY, 29, 9, 0) }.timeInMillis
        val expected = daysUntil { it[Calendar.MONTH] == Calendar.FEBRUARY && it[Calendar.DAY_OF_MONTH] == 29 }
        assertEquals(expected, BirthDataManager.daysUntilBirthday(false, feb29))
    }
}
