/*
 * Robolectric tests that drive the agenda through real activities, fragments and the app database.
 * They cover home and its calendar sub-tab, the editor and its pickers, splitting and deleting
 * repeats, the overdue list, and alarms that turn into notifications. Each test starts from empty
 * tables and a default AccountSetting, seeds rows with saveAgenda or the DAOs, opens screens with
 * buildActivity, clicks views and idles the main looper. It then reads back database rows, adapter
 * items or what the week views drew. waitFor polls for results that arrive after the looper has
 * been idled.
 */
package app.agenda

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import agenda.remind.picker.AgendaTimePickerSheet
import agenda.remind.picker.AheadDayPickerFragment
import agenda.remind.picker.AheadTimePickerFragment
import agenda.remind.picker.RemindPickerDialog
import agenda.remind.picker.RepeatDeleteDialog
import agenda.remind.picker.RepeatEndPicker
import agenda.remind.picker.RepeatPickerDialog
import agenda.remind.picker.RepeatSaveDialog
import app.account.UserAccountManager
import app.agenda.db.Agenda
import app.agenda.entry.EventEntry
import app.agenda.summary.AgendaCalendarFragment
import app.agenda.summary.AgendaFragment
import app.agenda.summary.AgendaSummaryFragment
import app.agenda2.AgendaStore
import app.agenda2.InstanceManager
import app.birthday.Birthday
import app.agenda2.RecordRepository
import app.calendar.datepicker.DatePickerDialog
import app.calendar.core.CalendarUtils
import app.calendar.data.DayColors
import app.festival.cache.FestivalResolver
import app.lunar.LunarCalendar
import app.calendar.rrule.format.DateFormatter
import app.setting.SettingCache
import app.storage.PreferenceHelper
import app.setting.model.AccountSetting
import app.home.dialog.EventEntryDialog
import app.main.core.module.alarm.ReminderScheduler
import app.ui.alerts.DeleteHelper
import app.ui.binding.PickerCardBinding
import app.ui.binding.ThreePickerBinding
import com.zalnevan.dotdrip.modules.alerts.AlertReceiver
import com.zalnevan.dotdrip.modules.alerts.AlertService
import com.zalnevan.dotdrip.common.widget.TabSelectorView
import com.zalnevan.dotdrip.modules.calendar.widget.SimpleWeekHeader
import com.zalnevan.dotdrip.modules.calendar.widget.SimpleWeekView
import com.zalnevan.dotdrip.modules.setting.activity.SettingsScheduleViewActivity
import com.zalnevan.dotdrip.modules.setting.activity.SettingsTimeCalendarActivity
import com.zalnevan.dotdrip.uipages.agenda.widget.AgendaTabSelect
import com.zalnevan.dotdrip.repository.internal.AppDatabase
import com.zalnevan.dotdrip.uipages.agenda.AgendaEditableActivity
import com.zalnevan.dotdrip.uipages.agenda.AgendaOverdueActivity
import com.zalnevan.dotdrip.uipages.home.HomePageActivity
import app.home.tabs.HomeTabType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import zalnevan.calendar.databinding.NotifyEventEntryDialogBinding
import zalnevan.calendar.R
import zalnevan.calendar.StandInServer
import zalnevan.calendar.waitFor
import java.time.Duration
import java.util.Calendar

/** The agenda jobs from the home screen onward, through the app's own code and the real database. */
@RunWith(RobolectricTestRunner::class)
class AgendaJobsTest {

    /**
     * These are getters rather than stored values, so each use reads the current application,
     * account id and database instance.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val user get() = UserAccountManager.getCurrentAccountId()
    private val db get() = AppDatabase.getInstance()

    /**
     * Runs before every test, because rows and settings would otherwise carry over between tests
     * in the same process. Resetting the AccountSetting also undoes switches that a settings test
     * toggled.
     */
    @Before
    fun clearTables() {
        db.clearAllTables()
        SettingCache.saveSetting(user, AccountSetting())
    }

    /** A to-do saved as the editor saves it. */
    private fun saveAgenda(id: String, title: String, start: Long, rrule: String? = null, alerts: List<Int> = emptyList(),
                           end: Long = start + 3_600_000L): Agenda {
        // The only values that vary are the id, title, start, end, their difference, rrule,
        // alerts.isNotEmpty() and user. With the default end the difference is 3_600_000 ms, one
        // hour, and all other arguments are the same for every seeded to-do.
        val agenda = Agenda(id, title, null, "text", start, end, end - start, false, rrule, null, null, null, null,
            false, 0, false, alerts.isNotEmpty(), true, null, null, user, 1, 0)
        // Goes through AgendaStore, so the series' instances are written as well. For example, the
        // delete test finds five instances straight after saving with COUNT=5.
        AgendaStore.saveAgenda(agenda, alerts)
        return agenda
    }

    /**
     * Every instance of the user over the whole time range, narrowed to one event id and kept in
     * the order the DAO returns.
     */
    private fun instancesOf(id: String) =
        db.getInstanceDao().getByTime(user, 0, Long.MAX_VALUE).filter { it.eventId == id }

    /**
     * Local time at hour:00:00.000 on today plus dayOffset days; for example, todayAt(10, -1) is
     * yesterday at 10:00. The hour is set after the day moves, so it is the wall-clock hour on
     * that day.
     */
    private fun todayAt(hour: Int, dayOffset: Int = 0): Long = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_MONTH, dayOffset)
        set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    /**
     * Checks only that home starts with the agenda fragment shown and its calendar sub-tab added.
     */
    @Test
    fun homeShowsTheAgendaTabWithItsCalendarSubTab() {
        val home = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
        waitFor(5_000) { false }
        // single() fails the test if home holds no agenda fragment or more than one.
        val agenda = home.supportFragmentManager.fragments.filterIsInstance<AgendaFragment>().single()
        assertTrue(agenda.isAdded && !agenda.isHidden)
        assertNotNull(agenda.calendarFragment)
        assertTrue(agenda.calendarFragment!!.isAdded)
    }

    @Test
    fun monthTitleOpensTheDatePickerAndTheCalendarMovesToThePickedMonth() {
        val home = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
        // the views' start-up selections (posted 50 ms on) are over before a person taps the title
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val agenda = home.supportFragmentManager.fragments.filterIsInstance<AgendaFragment>().single()
        val title = agenda.requireView().findViewById<TextView>(R.id.home_frag_agenda_date_view)!!
        title.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val picker = agenda.childFragmentManager.findFragmentByTag("date_picker") as DatePickerDialog
        // Picks the month six away from the wheel's current value, wrapping past December; for
        // example, 9 gives (9 + 6) % 12 = 3. The assertions read the value as Calendar's
        // zero-based MONTH.
        val month = (picker.binding.secondPicker.getValue() + 6) % 12
        picker.binding.secondPicker.updateValue(month, true)
        // Clicking locationView is what applies the wheel's value to the view model's selected
        // date.
        picker.binding.locationView.performClick()
        waitFor { agenda.getAgendaViewModel().selectedDate.value!!.get(Calendar.MONTH) == month }

        assertEquals(month, agenda.getAgendaViewModel().selectedDate.value!!.get(Calendar.MONTH))
        // The title shows the month one-based with two digits before the suffix, so index 3 shows
        // as 04.
        assertEquals(String.format("%02d月", month + 1), title.text.toString())
    }

    @Test
    fun calendarSubTabListsTheChosenDaysTodos() {
        // Seeds one to-do today and one three days on; only the chosen day's to-do should be
        // listed.
        saveAgenda("a-today", "Dentist", todayAt(10))
        saveAgenda("a-next", "Later", todayAt(10, 3))
        val home = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
        val fragment = { home.supportFragmentManager.fragments.filterIsInstance<AgendaFragment>().single().calendarFragment!! }
        // Event ids of the rows of kind 1 in the schedule list. Rows of other kinds are dropped,
        // and an adapter that does not exist yet reads as an empty list, so waitFor can poll
        // before the list is built.
        val payloads = {
            val adapter = fragment().scheduleAdapter
            if (adapter == null) emptyList() else (0 until adapter.itemCount).mapNotNull { adapter.getItem(it) }
                .filter { it.kind == 1 }.map { it.payload }
        }
        waitFor { payloads() == listOf("a-today") }
        assertEquals(listOf("a-today"), payloads())

        // Moving to three days on must replace the list with that day's to-do alone.
        fragment().scrollToDate(Calendar.getInstance().apply { timeInMillis = todayAt(10, 3) })
        waitFor { payloads() == listOf("a-next") }
        assertEquals(listOf("a-next"), payloads())
    }

    /**
     * What the calendar sub-tab's week views draw, by date key: each day's texts, "•" for each dot, and
     * the name of its holiday badge (rest or work).
     */
    private fun drawnDays(root: View): Map<Int, List<String>> {
        val days = HashMap<Int, MutableList<String>>()
        // Visits the children before the view itself. Only SimpleWeekViews that are laid out
        // (width above 0) and shown get drawn, so pages that are hidden add nothing.
        fun walk(view: View) {
            if (view is ViewGroup) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
            if (view !is SimpleWeekView || view.width == 0 || !view.isShown) return
            // Draws onto an offscreen bitmap so that Robolectric's shadow canvas records each
            // text, circle and bitmap call with its position.
            val canvas = Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888))
            view.draw(canvas)
            val drawn = shadowOf(canvas)
            // Maps an x position back to a day through getDateAt. A position that gives null is
            // skipped, and marks from several views that land on one date key are joined.
            fun add(x: Float, what: String) =
                view.getDateAt(x)?.let { days.getOrPut(CalendarUtils.toDateKey(it)) { ArrayList() }.add(what) }
            (0 until drawn.textHistoryCount).map { drawn.getDrawnTextEvent(it) }.forEach { add(it.x, it.text) }
            (0 until drawn.circlePaintHistoryCount).map { drawn.getDrawnCircle(it) }.forEach { add(it.centerX, "•") }
            // Bitmaps appear only in the shadow's description text, so the badge name and its x
            // are parsed from entries of the form icon_holiday_<name> at (x,: group 1 holds the
            // name and group 2 the x.
            Regex("icon_holiday_(\\w+) at \\(([\\d.]+),").findAll(drawn.description).forEach { add(it.groupValues[2].toFloat(), it.groupValues[1]) }
        }
        walk(root)
        return days
    }

    /**
     * Lets one second of posted start-up work run before returning the calendar sub-tab's root,
     * which drawnDays walks.
     */
    private fun openCalendarSubTab(): View {
        val home = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return home.supportFragmentManager.fragments.filterIsInstance<AgendaFragment>().single().calendarFragment!!.requireView()
    }

    @Test
    fun todosSavedOnTwoDaysShowTheirDotsInTheOpenCalendar() {
        // the day marks outlive each test in memory, as the tables would without clearAllTables
        DayColors.dayColorMap.clear()
        val root = openCalendarSubTab()
        // today and another day of this month
        val other = if (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == 1) 1 else -1
        val keys = listOf(0, other).map { CalendarUtils.toDateKey(Calendar.getInstance().apply { timeInMillis = todayAt(10, it) }) }
        // Checks first that neither day has a dot, so any dots found later come from the two
        // saves.
        assertTrue(keys.none { "•" in drawnDays(root)[it].orEmpty() })

        for (day in listOf(0, other)) {
            // The editor opens with this start time, and each click saves one to-do on that day.
            val open = Intent(app, AgendaEditableActivity::class.java).putExtra("args_agenda_time", todayAt(10, day))
            val editor = Robolectric.buildActivity(AgendaEditableActivity::class.java, open).setup().get()
            editor.binding.agendaEditableTitleEditView.setText("Dentist")
            click(editor.binding.agendaEditableSaveView)
        }
        // The calendar is already open, so the dots must appear without reopening it.
        waitFor { keys.all { "•" in drawnDays(root)[it].orEmpty() } }
        assertTrue(keys.all { "•" in drawnDays(root)[it].orEmpty() })
    }

    @Test
    fun weekStartAndSolarTermsSavedInSettingsShowInTheOpenCalendar() {
        val root = openCalendarSubTab()
        // a day of this month that a solar term names and no festival does
        val term = (0 until 31).map { Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 1); add(Calendar.DATE, it) } }
            .first { it.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH) &&
                !LunarCalendar.getTermName(it).isNullOrEmpty() && FestivalResolver.getFestival(it) == null }
        val termName = LunarCalendar.getTermName(term)!!
        val firstName = { root.findViewById<SimpleWeekHeader>(R.id.schedule_container_calendar_header)!!.weekNames[0] }
        val termShown = { termName in drawnDays(root)[CalendarUtils.toDateKey(term)].orEmpty() }
        // A fresh AccountSetting starts the week on Sunday and shows solar terms.
        assertEquals(CalendarUtils.getWeekdayName(Calendar.SUNDAY, 1), firstName())
        assertTrue(termShown())

        val settings = Robolectric.buildActivity(SettingsTimeCalendarActivity::class.java).setup().get()
        val solarTerms = settings.findViewById<View>(R.id.act_time_calendar_sb_show_festival)!!
        // The second week-start tab, which the assertion below shows makes Monday the first
        // column.
        click(settings.findViewById<TabSelectorView>(R.id.act_time_calendar_tsv_week_start)!!.tabViews[1])
        // The first click turns the terms off; the second click further down turns them back on,
        // and both must reach the calendar that is already open.
        click(solarTerms)
        waitFor { !termShown() }
        assertEquals(CalendarUtils.getWeekdayName(Calendar.MONDAY, 1), firstName())
        assertFalse(termShown())
        click(solarTerms)
        waitFor { termShown() }
        assertTrue(termShown())
    }

    @Test
    fun scheduleViewSwitchesChangeWhatTheAgendaListsShow() {
        // on the last festival day before today: a to-do that ran out unfinished, a completed one, a birthday;
        // on this year's first other festival day a to-do from midnight, whose date header in the list sub-tab names the festival
        val past = Calendar.getInstance().apply { timeInMillis = todayAt(10, -1) }
        // Steps back one day at a time from yesterday until a festival day is found; the loop
        // stops only on one.
        while (FestivalResolver.getFestival(past) == null) past.add(Calendar.DATE, -1)
        val first = Calendar.getInstance().apply { timeInMillis = todayAt(10); set(Calendar.DAY_OF_YEAR, 1) }
        // Steps forward from January 1st to the first festival day other than the past one.
        while (FestivalResolver.getFestival(first) == null || CalendarUtils.isSameDay(first, past)) first.add(Calendar.DATE, 1)
        // The calendar's day list reports the festival by this id, as the expected list shows.
        val festival = FestivalResolver.getFestival(past)!!.festivalId
        val festivalName = FestivalResolver.getFestival(first)!!.name!!
        val at = past.timeInMillis
        saveAgenda("v-late", "Tax form", at)
        saveAgenda("v-done", "Letter", at + 3_600_000L)
        // A record with count 1 of total 1 marks v-done as finished at its start.
        RecordRepository.insert(RecordRepository.createRecord(eventId = "v-done", eventType = 1, eventTime = at + 3_600_000L, count = 1, total = 1))
        val born = Calendar.getInstance().apply { timeInMillis = at; add(Calendar.YEAR, -20) }.timeInMillis
        // A birthday twenty years before the past day, expanded into yearly instances so that one
        // falls on that day.
        Birthday("v-birth", "Ann", null, null, 1, born, false, null, null, null, null, 0, "relation_0", false, true, user, 1, 0)
            .also { db.getBirthdayDao().insert(it); InstanceManager.syncYearlyEvent(it, true) }
        val midnight = CalendarUtils.startOfDay(first.timeInMillis).timeInMillis
        // end = midnight gives a zero-length to-do that starts at midnight.
        saveAgenda("v-first", "Party", midnight, end = midnight)

        val home = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val agenda = home.supportFragmentManager.fragments.filterIsInstance<AgendaFragment>().single()
        val calendar = agenda.calendarFragment!!
        // The calendar stays on the past day while the summary sub-tab is opened, so both lists
        // feed shown.
        calendar.scrollToDate(past)
        agenda.selectTab(AgendaTabSelect.TabType.SUMMARY, false)
        shadowOf(Looper.getMainLooper()).idle()
        val list = agenda.childFragmentManager.fragments.filterIsInstance<AgendaSummaryFragment>().single()
        val recycler = list.requireView().findViewById<RecyclerView>(R.id.agenda_summary_recycler_view)!!
        // the chosen day's rows, then the list sub-tab's to-do and the festival part of its date header
        val shown = {
            val day = calendar.scheduleAdapter!!.let { a -> (0 until a.itemCount).mapNotNull { a.getItem(it)?.payload } }
            val rows = if (recycler.visibility != View.VISIBLE) emptyList()
                else list.adapter!!.let { a -> (0 until a.itemCount).mapNotNull { a.getItem(it) } }
            val header = rows.indexOfFirst { it.kind == 32 && CalendarUtils.isSameDay(it.timeMillis, first.timeInMillis) }
            val label = if (header < 0) "" else row(recycler, header).findViewById<TextView>(R.id.ssil_desc_view)!!.text
            day + rows.filter { it.payload == "v-first" }.map { it.payload!! } + listOf(festivalName).filter { it in label }
        }
        // Expected with every switch on: the past day's three rows and festival id, then v-first
        // from the summary list, then the festival name found in its header.
        val all = listOf("v-late", "v-done", "v-birth", festival, "v-first", festivalName)
        waitFor { shown() == all }
        assertEquals(all, shown())

        val settings = Robolectric.buildActivity(SettingsScheduleViewActivity::class.java).setup().get()
        // Each switch is turned off and then on again, so each hidden set is checked alone against
        // the full list. The expired switch hides v-first and its header name only once its
        // midnight has passed.
        for ((id, hidden) in listOf(
            R.id.act_schedule_look_sb_todo to listOf("v-late", "v-done", "v-first", festivalName),
            R.id.act_schedule_look_sb_birthday_reminder to listOf("v-birth"),
            R.id.act_schedule_look_sb_holiday to listOf(festival, festivalName),
            R.id.act_schedule_look_sb_hide_has_completed to listOf("v-done"),
            R.id.act_schedule_look_sb_hide_has_expired to listOf("v-late", "v-birth") +
                (if (midnight < System.currentTimeMillis()) listOf("v-first", festivalName) else emptyList()))) {
            click(settings.findViewById(id)!!)
            waitFor { shown() == all - hidden }
            assertEquals(all - hidden, shown())
            click(settings.findViewById(id)!!)
            waitFor { shown() == all }
            assertEquals(all, shown())
        }
    }

    @Test
    fun editorSavesANewTodoWithItsReminderAndInstances() {
        val activity = Robolectric.buildActivity(AgendaEditableActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // A new editor already holds an agenda with an id before anything is saved.
        val id = activity.agenda!!.id
        activity.binding.agendaEditableTitleEditView.setText("Buy milk")
        activity.binding.agendaEditableSaveView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val stored = db.getAgendaDao().getAgenda(user, id)
        assertNotNull(stored)
        assertEquals("Buy milk", stored!!.title)
        // The stored minutes match the editor's reminder list, in the same order.
        assertEquals(activity.reminders, db.getReminderDao().getByEventId(id).map { it.minutes })
        // With no repeat, the save writes exactly one instance.
        assertEquals(1, instancesOf(id).size)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun editorLimitsTitleAndDescriptionAndKeepsTheEndAfterTheStart() {
        val editor = Robolectric.buildActivity(AgendaEditableActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        editor.binding.agendaEditableTitleEditView.setText("t".repeat(50))
        editor.binding.agendaEditableDescEditView.setText("d".repeat(450))
        // 50 typed characters keep 40, and 450 keep 400.
        assertEquals(40, editor.binding.agendaEditableTitleEditView.text.length)
        assertEquals(400, editor.binding.agendaEditableDescEditView.text.length)

        val start = editor.agenda!!.dtstart
        editor.binding.agendaEditableEndtimeContainer.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = editor.supportFragmentManager.findFragmentByTag("date_picker") as AgendaTimePickerSheet
        // the minute wheel moves the end; a year back would put it before the start and is refused
        sheet.binding.thirdPicker.updateValue(30, true)
        sheet.binding.fifthPicker.updateValue(sheet.binding.fifthPicker.getValue() - 1, true)
        sheet.binding.title.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Only the minute change takes effect: the end is start + 90 × 60_000 ms, and the refused
        // year leaves the rest as it was.
        assertEquals(start + 90 * 60_000L, editor.agenda!!.dtend)
    }

    @Test
    fun editorMovingTheStartPastTheEndSavesTheEndAnHourAfterIt() {
        // Starts at 01:00 with the default end at 02:00.
        saveAgenda("e-1", "Night", todayAt(1))
        val open = Intent(app, AgendaEditableActivity::class.java)
            .putExtra("args_agenda_id", "e-1").putExtra("args_agenda_time", todayAt(1))
        val editor = Robolectric.buildActivity(AgendaEditableActivity::class.java, open).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        editor.binding.agendaEditableStarttimeContainer.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = editor.supportFragmentManager.findFragmentByTag("date_picker") as AgendaTimePickerSheet
        // Sets the start to 20:00, which places it after the stored end.
        sheet.binding.secondPicker.updateValue(20, true)
        sheet.binding.title.performClick()
        // For a to-do that was opened for editing, this view saves it; the stored end becomes
        // 21:00.
        editor.binding.agendaEditableCompleteView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val stored = db.getAgendaDao().getAgenda(user, "e-1")!!
        assertEquals(todayAt(20) to todayAt(21), stored.dtstart to stored.dtend)

        // opened on 29 Feb 2024, its start's year wheel moved to 2025: the start lands on 28 Feb
        val feb = { year: Int, day: Int, hour: Int -> Calendar.getInstance().apply { clear(); set(year, Calendar.FEBRUARY, day, hour, 0) }.timeInMillis }
        val leap = Robolectric.buildActivity(AgendaEditableActivity::class.java,
            Intent(open).putExtra("args_agenda_time", feb(2024, 29, 10))).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        click(leap.binding.agendaEditableStarttimeContainer)
        val leapSheet = leap.supportFragmentManager.findFragmentByTag("date_picker") as AgendaTimePickerSheet
        // The year wheel's value is the year minus 1901, the same offset the repeat-end date
        // wheels use.
        leapSheet.binding.fifthPicker.updateValue(2025 - 1901, true)
        click(leapSheet.binding.title)
        click(leap.binding.agendaEditableCompleteView)
        val moved = db.getAgendaDao().getAgenda(user, "e-1")!!
        // The day is capped at the month's last day, and the end follows one hour after the start.
        assertEquals(feb(2025, 28, 10) to feb(2025, 28, 11), moved.dtstart to moved.dtend)
    }

    @Test
    fun repeatPickerWorkdaysSaveAMondayToFridaySeries() {
        val editor = Robolectric.buildActivity(AgendaEditableActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        editor.binding.agendaEditableRepeatContainer.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val picker = editor.supportFragmentManager.findFragmentByTag("repeat_picker") as RepeatPickerDialog
        // The fourth panel gives the workday repeat, as the weekdays checked below show.
        picker.binding.fourthPanel.performClick()
        picker.binding.title.performClick()
        editor.binding.agendaEditableTitleEditView.setText("Stand-up")
        editor.binding.agendaEditableSaveView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val start = editor.agenda!!.dtstart
        // Skips instances on the start day, which may be any weekday, and takes the next ten. Ten
        // workday instances span two full weeks, so every weekday from Monday to Friday appears
        // and no weekend day does.
        val days = instancesOf(editor.agenda!!.id).filter { !CalendarUtils.isSameDay(it.begin, start) }.take(10)
            .map { Calendar.getInstance().apply { timeInMillis = it.begin }.get(Calendar.DAY_OF_WEEK) }
        assertEquals((Calendar.MONDAY..Calendar.FRIDAY).toSet(), days.toSet())
    }

    /**
     * Runs everything posted to the main looper after the click, so a dialog the click opens
     * exists when the next line looks it up.
     */
    private fun click(view: View) {
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Measures and lays the list out at 1080×1920 so that it creates view holders. Without layout,
     * findViewHolderForAdapterPosition returns null and the !! fails; a row outside that area
     * fails the same way.
     */
    private fun row(list: RecyclerView, position: Int): View {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Opens the reminder picker, ticks the preset row, adds a custom advance set by [custom] (its confirm view returned), saves. */
    private fun pickReminders(editor: AgendaEditableActivity, preset: Int, custom: (Any) -> View): List<Int> {
        click(editor.binding.agendaEditableReminderContainer)
        val picker = editor.supportFragmentManager.findFragmentByTag("remind_picker") as RemindPickerDialog
        val list = picker.binding.recyclerView
        // The preset row is ticked first; row 0 then opens the custom advance picker.
        click(row(list, preset))
        click(row(list, 0))
        // custom sets the wheels and returns the confirm view, which this click presses.
        click(custom(editor.supportFragmentManager.findFragmentByTag("remind_custom_picker")!!))
        click(picker.binding.title)
        editor.binding.agendaEditableTitleEditView.setText("Pills")
        click(editor.binding.agendaEditableSaveView)
        // Minutes in the order the DAO returns them.
        return db.getReminderDao().getByEventId(editor.agenda!!.id).map { it.minutes }
    }

    @Test
    fun reminderPickerStoresAPresetAndACustomAdvanceForTimedAndAllDayTodos() {
        // timed: the default 15 min, the 1 h preset and 1 day 2 h 30 min from the day/hour/minute wheels
        val timed = Robolectric.buildActivity(AgendaEditableActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The default is 15; row 5 is the 1 h preset (60); and 1 day, 2 h and 30 min give 1440 +
        // 120 + 30 = 1590.
        assertEquals(listOf(15, 60, 1590), pickReminders(timed, 5) { custom ->
            val wheels = (custom as AheadTimePickerFragment).binding as ThreePickerBinding
            wheels.firstPicker.updateValue(1, true)
            wheels.secondPicker.updateValue(2, true)
            wheels.thirdPicker.updateValue(30, true)
            wheels.title
        })

        // all-day: "on the day" set by the switch, the 1-day preset and 5 days from the day wheel
        val allDay = Robolectric.buildActivity(AgendaEditableActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        click(allDay.binding.agendaEditableAlldaySwitch)
        // 0 is the on-the-day reminder set by the switch, and 1440 is the one-day preset at row 3.
        // Day wheel value 4 gives 7200 = 5 × 1440, so that wheel counts from one.
        assertEquals(listOf(0, 1440, 7200), pickReminders(allDay, 3) { custom ->
            val wheel = (custom as AheadDayPickerFragment).binding as PickerCardBinding
            wheel.picker.updateValue(4, true)
            wheel.title
        })
        assertTrue(db.getAgendaDao().getAgenda(user, allDay.agenda!!.id)!!.allDay)
    }

    @Test
    fun repeatEndPickerStopsADailySeriesAfterACountOrAtADate() {
        /** A daily to-do from tomorrow 10:00 whose repeat end is picked by [pick]; gives its RRULE and instance starts. */
        fun dailyWithEnd(pick: (RepeatEndPicker) -> Unit): Pair<String, List<Long>> {
            // Starting tomorrow keeps every instance after the moment of the test.
            val open = Intent(app, AgendaEditableActivity::class.java).putExtra("args_agenda_time", todayAt(10, 1))
            val editor = Robolectric.buildActivity(AgendaEditableActivity::class.java, open).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            click(editor.binding.agendaEditableRepeatContainer)
            val repeat = editor.supportFragmentManager.findFragmentByTag("repeat_picker") as RepeatPickerDialog
            // The first panel sets a daily repeat, as the instances one day apart show.
            click(repeat.binding.firstPanel)
            click(repeat.binding.title)
            click(editor.binding.agendaEditableEndrepeatContainer)
            val end = editor.supportFragmentManager.findFragmentByTag("repeat_end_picker") as RepeatEndPicker
            pick(end)
            click(end.binding.aerepCompleteView)
            editor.binding.agendaEditableTitleEditView.setText("Pills")
            click(editor.binding.agendaEditableSaveView)
            val id = editor.agenda!!.id
            return db.getAgendaDao().getAgenda(user, id)!!.rrule!! to instancesOf(id).map { it.begin }
        }

        val (countRule, counted) = dailyWithEnd { end ->
            click(end.binding.aerepRepeatItemEndByCount)
            // Wheel value 4 gives COUNT=5, with the first instance counted.
            end.binding.aerepItemEndByCountWheelView.updateValue(4, true)
        }
        assertTrue(countRule, "COUNT=5" in countRule)
        // Five instances at 10:00, from tomorrow to five days on.
        assertEquals((1..5).map { todayAt(10, it) }, counted)

        // the year, month and day wheels moved to three days on, which is the last day
        val last = Calendar.getInstance().apply { timeInMillis = todayAt(10, 3) }
        val (untilRule, until) = dailyWithEnd { end ->
            click(end.binding.aerepRepeatEndItemByDate)
            val wheels = end.binding.aerepItemEndByDateSelectView.binding
            // Year minus 1901, Calendar's zero-based month and a zero-based day, the last wheel
            // taking the day of the month minus one.
            wheels.pickerThree.updateValue(last.get(Calendar.YEAR) - 1901, true)
            wheels.pickerTwo.updateValue(last.get(Calendar.MONTH), true)
            wheels.pickerOne.updateValue(last.get(Calendar.DAY_OF_MONTH) - 1, true)
        }
        // UNTIL is the end of the last day, so that day's 10:00 instance still counts, giving
        // three instances from tomorrow.
        assertTrue(untilRule, "UNTIL=" + DateFormatter.format(CalendarUtils.endOfDay(last.timeInMillis).timeInMillis) in untilRule)
        assertEquals((1..3).map { todayAt(10, it) }, until)
    }

    @Test
    fun savingAnEditedOccurrenceFromThisOneOnSplitsTheSeries() {
        // Five daily instances from today at 10:00, with a 15-minute reminder.
        saveAgenda("s-1", "Gym", todayAt(10), "FREQ=DAILY;INTERVAL=1;COUNT=5", alerts = listOf(15))
        val open = Intent(app, AgendaEditableActivity::class.java)
            .putExtra("args_agenda_id", "s-1").putExtra("args_agenda_time", todayAt(10, 2))
        val editor = Robolectric.buildActivity(AgendaEditableActivity::class.java, open).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        editor.binding.agendaEditableTitleEditView.setText("Gym later")
        editor.binding.agendaEditableCompleteView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = editor.supportFragmentManager.findFragmentByTag("repeat_save_picker") as RepeatSaveDialog
        // Saves this occurrence and the ones after it as a new event.
        dialog.binding.laterView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The original keeps only the two occurrences before the edited one.
        assertEquals(listOf(todayAt(10), todayAt(10, 1)), instancesOf("s-1").map { it.begin })
        val later = db.getInstanceDao().getByTime(user, 0, Long.MAX_VALUE).filter { it.eventId != "s-1" }
        // The new event runs five occurrences from the edited day (days 2 to 6), so COUNT is not
        // reduced to the three that were left.
        assertEquals((2..6).map { todayAt(10, it) }, later.map { it.begin })
        val id = later.first().eventId
        assertEquals("Gym later", db.getAgendaDao().getAgenda(user, id)!!.title)
        // The reminder is carried over to the new event.
        assertEquals(listOf(15), db.getReminderDao().getByEventId(id).map { it.minutes })
        assertTrue(editor.isFinishing)
    }

    @Test
    fun repeatSetToNeverFromThisOneOnEndsTheSeriesAndKeepsTheOccurrence() {
        saveAgenda("s-1", "Gym", todayAt(10), "FREQ=DAILY;INTERVAL=1;COUNT=5")
        val open = Intent(app, AgendaEditableActivity::class.java)
            .putExtra("args_agenda_id", "s-1").putExtra("args_agenda_time", todayAt(10, 2))
        val editor = Robolectric.buildActivity(AgendaEditableActivity::class.java, open).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        click(editor.binding.agendaEditableRepeatContainer)
        val repeat = editor.supportFragmentManager.findFragmentByTag("repeat_picker") as RepeatPickerDialog
        // The sixth panel sets no repeat, as the null rrule checked below shows.
        click(repeat.binding.sixthPanel)
        click(repeat.binding.title)
        editor.binding.agendaEditableCompleteView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (editor.supportFragmentManager.findFragmentByTag("repeat_save_picker") as RepeatSaveDialog).binding.laterView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(todayAt(10), todayAt(10, 1)), instancesOf("s-1").map { it.begin })
        val later = db.getInstanceDao().getByTime(user, 0, Long.MAX_VALUE).filter { it.eventId != "s-1" }
        // A single occurrence on the edited day remains, and it belongs to the new event.
        assertEquals(listOf(todayAt(10, 2)), later.map { it.begin })
        assertNull(db.getAgendaDao().getAgenda(user, later.single().eventId)!!.rrule)
    }

    @Test
    fun deletingARepeatingTodoRemovesThisLaterOrAll() {
        val host = Robolectric.buildActivity(AgendaOverdueActivity::class.java).setup().get()
        fun delete(agenda: Agenda, at: Long, which: Int) {
            // kind 1 and the user as remark describe a to-do entry to DeleteHelper.
            val entry = EventEntry().apply { payload = agenda.id; kind = 1; remark = user }
            DeleteHelper.deleteWithConfirm(host.supportFragmentManager, entry, at)
            shadowOf(Looper.getMainLooper()).idle()
            val dialog = host.supportFragmentManager.findFragmentByTag("repeat_delete_picker") as RepeatDeleteDialog
            // The confirm listener is called directly. which is 0 for this occurrence, 1 for it
            // and later ones, and 2 for the whole series, as the checks below show.
            dialog.listener!!.onConfirm(which)
            dialog.dismissAllowingStateLoss()
            shadowOf(Looper.getMainLooper()).idle()
        }
        val daily = "FREQ=DAILY;INTERVAL=1;COUNT=5"
        val tomorrow = todayAt(10, 1)

        val one = saveAgenda("r-this", "Gym", todayAt(10), daily)
        assertEquals(5, instancesOf("r-this").size)
        // Deleting tomorrow's occurrence leaves four of the five, none of them tomorrow.
        delete(one, tomorrow, 0)
        val afterThis = instancesOf("r-this").map { it.begin }
        assertEquals(4, afterThis.size)
        assertFalse(tomorrow in afterThis)

        val later = saveAgenda("r-later", "Swim", todayAt(10), daily)
        delete(later, tomorrow, 1)
        // From tomorrow onward, everything is gone and only today's occurrence stays.
        assertEquals(listOf(todayAt(10)), instancesOf("r-later").map { it.begin })

        val all = saveAgenda("r-all", "Run", todayAt(10), daily)
        delete(all, tomorrow, 2)
        // The whole series removes the row and every instance.
        assertNull(db.getAgendaDao().getAgenda(user, all.id))
        assertTrue(instancesOf("r-all").isEmpty())
    }

    @Test
    fun overdueListShowsExpiredUnfinishedTodos() {
        // the overdue list runs from 1 January: one that ended as this year began is overdue on any day
        val newYear = CalendarUtils.startOfDay(Calendar.getInstance().apply { set(Calendar.DAY_OF_YEAR, 1) }.timeInMillis).timeInMillis
        // A zero-length to-do at midnight on January 1st; the future one must not appear in the
        // list.
        saveAgenda("o-past", "Tax form", newYear, end = newYear)
        saveAgenda("o-future", "Party", todayAt(10, 2))
        val activity = Robolectric.buildActivity(AgendaOverdueActivity::class.java).setup().get()
        val payloads = {
            val adapter = activity.adapter!!
            (0 until adapter.itemCount).mapNotNull { adapter.getItem(it) }.filter { it.kind == 1 }.map { it.payload }
        }
        // Waits for any row, then requires exactly the past to-do.
        waitFor { payloads().isNotEmpty() }
        assertEquals(listOf("o-past"), payloads())
    }

    @Test
    fun reminderIsScheduledAndFiringItPostsANotification() {
        // a one-day reminder (tomorrow's to-do) due within a minute and before the scheduler's own next summary (08:00/21:00),
        // whose last seconds are waited out
        var now = System.currentTimeMillis()
        // The next scheduled item from now with no limit. Nothing is saved yet, so it is the
        // scheduler's summary time.
        val summary = { ReminderScheduler.findNext(now, now, Int.MAX_VALUE)!!.time }
        // If the summary is under 10 s away, sleeps past it so that the next summary comes later.
        if (summary() - now < 10_000) { Thread.sleep(summary() - now + 1); now = System.currentTimeMillis() }
        // One day after a moment that is at most a minute away and before the midpoint to the
        // summary. With the summary 10 min away the moment is now + 60 s; with it 40 s away the
        // moment is now + 20 s.
        val start = minOf(now + 60_000L, (now + summary()) / 2) + 1440 * 60_000L
        saveAgenda("n-1", "Call mum", start, alerts = listOf(1440))
        ReminderScheduler.scheduleNext(app)

        val alarmManager = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        val alarm = alarmManager.peekNextScheduledAlarm()
        assertNotNull(alarm)
        // The alarm is set one day (1440 min) before the start.
        assertEquals(start - 1440 * 60_000L, alarm!!.triggerAtMs)
        val fired: Intent = shadowOf(alarm.operation).savedIntent
        assertEquals(AlertReceiver::class.java.name, fired.component!!.className)
        assertEquals("n-1", fired.getStringExtra("event_id"))

        // saving restarted the service already; only the receiver's start is looked at
        shadowOf(app).clearStartedServices()
        // The receiver is called directly with the intent the alarm would deliver.
        AlertReceiver().onReceive(app, fired)
        val serviceIntent = shadowOf(app).nextStartedService
        assertEquals(AlertService::class.java.name, serviceIntent.component!!.className)
        // startCommand with flags 0 and start id 1 runs the work that posts the notification.
        Robolectric.buildService(AlertService::class.java, serviceIntent).create().startCommand(0, 1)

        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        val texts = {
            notifications.allNotifications.map { shadowOf(it).contentText?.toString().orEmpty() }
        }
        waitFor { texts().any { "Call mum" in it } }
        assertTrue(texts().toString(), texts().any { "Call mum" in it })

        // tapping it opens home at the agenda tab on that day, with the reminder's dialog, whose check completes it
        val tap = notifications.allNotifications.first { "Call mum" in shadowOf(it).contentText?.toString().orEmpty() }.contentIntent
        val home = Robolectric.buildActivity(HomePageActivity::class.java, shadowOf(tap).savedIntent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val agenda = home.supportFragmentManager.fragments.filterIsInstance<AgendaFragment>().single()
        assertTrue(CalendarUtils.isSameDay(start, agenda.getAgendaViewModel().selectedDate.value!!.timeInMillis))
        // The tag under which home shows the reminder's dialog.
        val dialog = home.supportFragmentManager.findFragmentByTag("notify_dialog") as EventEntryDialog
        (dialog.binding as NotifyEventEntryDialogBinding).notifyEventEntryCheck.performClick()
        // Completion is written after the looper runs, so the test polls until the record for that
        // day exists.
        waitFor { RecordRepository.queryByDay(user, "n-1", start).orEmpty().isNotEmpty() }
        assertEquals(1, RecordRepository.queryByDay(user, "n-1", start).orEmpty().size)
    }

    @Test
    fun aReminderOpenedWhileAnotherTabShowsGoesToItsDayOnTheAgendaTab() {
        // Three days on, so the selected date must move away from today.
        val start = todayAt(10, 3)
        saveAgenda("n-2", "Dentist", start, alerts = listOf(15))
        val controller = Robolectric.buildActivity(HomePageActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Moves home to the mine tab before the reminder intent arrives.
        controller.get().onAction(HomeTabType.TAB_TYPE_MINE, null)
        // Delivered to the running activity with the extras the alarm intent carries: event_id,
        // event_type 1 and event_time.
        controller.newIntent(Intent().putExtra("event_id", "n-2").putExtra("event_type", 1).putExtra("event_time", start))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val agenda = controller.get().supportFragmentManager.fragments.filterIsInstance<AgendaFragment>().single()
        // The agenda tab must be visible again, not just added.
        assertTrue(agenda.isVisible)
        assertTrue(CalendarUtils.isSameDay(start, agenda.getAgendaViewModel().selectedDate.value!!.timeInMillis))
        assertNotNull(controller.get().supportFragmentManager.findFragmentByTag("notify_dialog"))
    }

    @Test
    fun monthViewShowsFestivalsTheLunarNewYearAndThe2026Holidays() {
        // use closes the server after the block, even when an assertion fails.
        StandInServer().use {
            // an app that stored last year's holidays takes the new version at start
            PreferenceHelper.putString("sp_tab_version_prefix_holiday", "2025.1")
            val root = openCalendarSubTab()
            // Start-up replaces the stored holiday version with the one served.
            waitFor { PreferenceHelper.getString("sp_tab_version_prefix_holiday", null) == "2026.1" }
            val day = { year: Int, month: Int, date: Int -> Calendar.getInstance().apply { clear(); set(year, month, date) } }
            val texts = { year: Int, month: Int, date: Int -> drawnDays(root)[CalendarUtils.toDateKey(day(year, month, date))].orEmpty() }
            val show = { year: Int, month: Int, date: Int ->
                FragmentManager.findFragment<AgendaCalendarFragment>(root).scrollToDate(day(year, month, date))
                waitFor { texts(year, month, date).isNotEmpty() }
                texts(year, month, date)
            }

            // A day's texts are its number, its festival name and then its badge.
            assertEquals(listOf("1", "国庆", "rest"), show(2026, Calendar.OCTOBER, 1))
            // drop(2) removes the number and the name and leaves only badges: rest on days 1 to 7,
            // work on day 10, and no badge on any other day.
            assertEquals((1..7).associateWith { listOf("rest") } + (10 to listOf("work")),
                (1..31).associateWith { texts(2026, Calendar.OCTOBER, it).drop(2) }.filterValues { it.isNotEmpty() })
            assertEquals(listOf("25", "中秋", "rest"), show(2026, Calendar.SEPTEMBER, 25))
            assertEquals(listOf("1", "元旦", "rest"), show(2026, Calendar.JANUARY, 1))
            // the twelfth month of lunar 2026 has 29 days: 除夕 is 5 February 2027
            show(2027, Calendar.FEBRUARY, 6)
            // Each of the three days shows its number and one more text, with no badge.
            assertEquals(listOf(listOf("5", "除夕"), listOf("6", "春节"), listOf("7", "正月初二")),
                (5..7).map { texts(2027, Calendar.FEBRUARY, it) })
        }
    }
}
