/*
 * Exercises the habit screens and the calculations behind them. Habits are seeded as the editor
 * stores them, a DAO row plus an alert record, and check-ins go in through RecordRepository.
 * Results are read back through the DAO, RecordRepository, ReminderHelper and
 * HabitTemplateRepository. Screen tests open the day list, editor, template gallery or detail
 * activity, lay out recycler views at a fixed size so holders exist, and find dialogs by tag after
 * idling the main looper. Dates are relative to today except the holiday test's fixed October
 * 2030.
 */
package app.habit

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.account.UserAccountManager
import app.agenda.AgendaCalendarViewModel
import app.agenda2.InstanceManager
import app.agenda2.RecordRepository
import app.agenda2.ReminderHelper
import app.habit.model.HabitItem
import app.holiday.Holiday
import app.habit.template.HabitTemplateRepository
import app.habit.template.TemplateCallback
import app.net.ServiceFactory
import app.storage.DataStore
import app.ui.binding.ConstraintPickerBinding
import app.ui.picker.TimePickerDialog
import com.zalnevan.dotdrip.modules.habit.HabitRevealActivity
import com.zalnevan.dotdrip.modules.habit.activity.HabitDetailActivity
import com.zalnevan.dotdrip.modules.habit.activity.HabitEditActivity
import com.zalnevan.dotdrip.modules.habit.activity.HabitTemplateActivity
import com.zalnevan.dotdrip.repository.internal.AppDatabase
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import zalnevan.calendar.R
import zalnevan.calendar.StandInServer
import zalnevan.calendar.waitFor
import java.util.Calendar

/**
 * The habit jobs from the Discover card's day list onward, as the app joins them, and the rules
 * they rest on. Kept under src/test/pending until the habit area compiles (it waits for the
 * account loop and the agenda branch's recurrence, swipe and pager classes); then move it to
 * src/test/java.
 */
@RunWith(RobolectricTestRunner::class)
class HabitJobsTest {

    /**
     * Getters, so the application, account id and DAO are looked up on each use.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val user get() = UserAccountManager.getCurrentAccountId()
    private val dao get() = AppDatabase.getInstance().getHabitDao()
    /**
     * Only the template gallery test starts a server; tearDown skips the close otherwise.
     */
    private var server: StandInServer? = null

    /** The database instance outlives each test in the sandbox: start every test from empty tables. */
    @Before
    fun clearTables() {
        AppDatabase.getInstance().clearAllTables()
    }

    @After
    fun tearDown() {
        server?.close()
    }

    /** A habit saved as the editor saves it: due on the given weekdays from today on. */
    private fun saveHabit(id: String, title: String, total: Int, byDay: String = "SU,MO,TU,WE,TH,FR,SA",
                          start: Calendar = Calendar.getInstance()): Habit {
        // Cloned so the caller's Calendar is not changed. The same 23:59 timestamp on the start
        // day fills both time arguments of the habit.
        val day = start.clone() as Calendar
        day.set(Calendar.HOUR_OF_DAY, 23); day.set(Calendar.MINUTE, 59)
        day.set(Calendar.SECOND, 0); day.set(Calendar.MILLISECOND, 0)
        // The rule repeats weekly on the byDay days with interval 1, a reminder at 08:00, and
        // total as the daily check-in target.
        val habit = Habit(id, title, "note", "text", day.timeInMillis, day.timeInMillis,
            "FREQ=WEEKLY;BYDAY=$byDay;INTERVAL=1", null, null, null, null, "08:00", total, 0,
            "drink_water", user, 1, 0)
        dao.insert(habit)
        // Writes the alert record alongside the row, as the editor does.
        InstanceManager.insertAlertRecord(habit, true)
        return habit
    }

    private fun openDayList(): HabitRevealActivity =
        Robolectric.buildActivity(HabitRevealActivity::class.java).setup().get()

    /**
     * Measuring and laying out at an exact 1080×1920 makes the list create and bind holders for
     * its visible rows. findViewHolderForAdapterPosition returns null without them.
     */
    private fun rows(activity: FragmentActivity, listId: Int): RecyclerView {
        val list = activity.findViewById<RecyclerView>(listId)!!
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list
    }

    /**
     * DialogFragment shows commit asynchronously, so the looper is idled first. A missing tag
     * makes the cast throw instead of returning null.
     */
    private fun dialog(activity: FragmentActivity, tag: String): DialogFragment {
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment
    }

    /**
     * Today's first record for the habit, or 0 when there is none.
     */
    private fun todayCount(habitId: String): Int =
        RecordRepository.queryByDay(user, habitId, System.currentTimeMillis())?.firstOrNull()?.count ?: 0

    @Test
    fun dayListShowsTheDaysHabitsAndFollowsTheSelectedDate() {
        saveHabit("h-list", "Run", 1)
        val activity = openDayList()
        waitFor { activity.habitAdapter!!.itemCount == 1 }
        val row = rows(activity, R.id.act_habit_reveal_rv).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Run", row.findViewById<TextView>(R.id.habit_item_reveal_tv_name)!!.text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.act_habit_reveal_ll_empty)!!.visibility)

        // yesterday came before the habit's first day: the list empties; "today" brings it back
        val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -1) }
        // Setting the LiveData directly stands in for picking a date; the habit starts today, so
        // yesterday has nothing due.
        activity.viewModel.selectedDate.value = yesterday
        waitFor { activity.habitAdapter!!.itemCount == 0 }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.act_habit_reveal_ll_empty)!!.visibility)
        activity.findViewById<View>(R.id.act_habit_reveal_iv_back_today)!!.performClick()
        waitFor { activity.habitAdapter!!.itemCount == 1 }
        assertEquals(1, activity.habitAdapter!!.itemCount)

        // The calendar label opens the date picker dialog tagged habit_date_picker.
        activity.findViewById<View>(R.id.act_habit_reveal_tv_calendar)!!.performClick()
        assertNotNull(dialog(activity, "habit_date_picker"))
    }

    @Test
    fun weekStripMarksAHolidayRestAndAMakeUpWorkday() {
        // Status 1 on the 1st and status 2 on the 3rd; the expected badges below show 1 drawn as
        // rest and 2 as work.
        AppDatabase.getInstance().getHolidayDao().insertAll(listOf(
            Holiday(year = 2030, month = 10, date = 1, status = 1), Holiday(year = 2030, month = 10, date = 3, status = 2)))
        val activity = openDayList()
        // clear() zeroes every field before set, so the date is midnight on 1 October 2030
        // whatever the clock says.
        activity.viewModel.selectedDate.value = Calendar.getInstance().apply { clear(); set(2030, Calendar.OCTOBER, 1) }
        shadowOf(Looper.getMainLooper()).idle()
        val weeks = activity.findViewById<ViewGroup>(R.id.act_habit_reveal_weeks_view)!!
        // Badges drawn left to right across the strip's week views: Tuesday the 1st rests, Thursday the 3rd works.
        val badges = (0 until weeks.childCount).map { weeks.getChildAt(it) }.filter { it.width > 0 }.flatMap { view ->
            val canvas = Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888))
            view.draw(canvas)
            Regex("icon_holiday_(\\w+) at \\(([\\d.]+),").findAll(shadowOf(canvas).description)
                .map { it.groupValues[2].toFloat() to it.groupValues[1] }.sortedBy { it.first }.map { it.second }.toList()
        }
        assertEquals(listOf("rest", "work"), badges)
    }

    @Test
    fun checkInCountsUpToTheDailyTargetAndCancellingClearsIt() {
        saveHabit("h-check", "Water", 2)
        val activity = openDayList()
        waitFor { activity.habitAdapter!!.itemCount == 1 }
        // A lambda, so the check button is found again after each click in case the row was
        // rebound.
        val check = { rows(activity, R.id.act_habit_reveal_rv).findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<View>(R.id.habit_item_reveal_iv_check)!! }

        // With a target of 2, the first click records 1, shows the clock-in dialog, and leaves the
        // item unselected.
        check().performClick()
        assertEquals(1, todayCount("h-check"))
        assertNotNull(dialog(activity, "habit_clock_in"))
        assertFalse((activity.habitAdapter!!.getItem(0) as HabitItem).habitIsSelected)

        // The second click reaches the target: the count is 2, the item is selected, and the goal
        // counts as reached for today.
        check().performClick()
        assertEquals(2, todayCount("h-check"))
        assertTrue((activity.habitAdapter!!.getItem(0) as HabitItem).habitIsSelected)
        assertTrue(HabitTemplateRepository.isGoalReached("h-check", System.currentTimeMillis()))

        // Clicking a completed habit opens the cancel dialog instead of adding a check-in;
        // confirming resets today's count to 0.
        check().performClick()
        val cancel = dialog(activity, "habit_cancel_clock_in")
        cancel.requireView().findViewById<View>(R.id.habit_cancel_clock_in_dialog_tv_confirm)!!.performClick()
        waitFor { todayCount("h-check") == 0 }
        assertEquals(0, todayCount("h-check"))
        assertFalse(HabitTemplateRepository.isGoalReached("h-check", System.currentTimeMillis()))
    }

    @Test
    fun deletingFromTheSwipeActionRemovesTheHabitAndItsDays() {
        saveHabit("h-del", "Read", 1)
        val activity = openDayList()
        waitFor { activity.habitAdapter!!.itemCount == 1 }
        rows(activity, R.id.act_habit_reveal_rv).findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<View>(R.id.habit_item_reveal_sail_delete_view)!!.performClick()
        val confirm = dialog(activity, "habit_delete")
        confirm.requireView().findViewById<View>(R.id.agenda_normal_delete_confirm_view)!!.performClick()
        // The row is gone as soon as the confirm returns. ReminderHelper answers null, not an
        // empty list, when nothing is due. The adapter refreshes later, so its count is polled.
        assertTrue(dao.getActiveHabits(user).isEmpty())
        assertNull(ReminderHelper.getHabitsForDay(Calendar.getInstance()))
        waitFor { activity.habitAdapter!!.itemCount == 0 }
        assertEquals(0, activity.habitAdapter!!.itemCount)
    }

    @Test
    fun deletingFromTheEditorRemovesTheHabitAndClosesIt() {
        saveHabit("h-edit-del", "Yoga", 1)
        // source_from 1 with the habit id carried in the "birth_id" extra opens the editor on an
        // existing habit; its name is already in the field right after setup.
        val intent = Intent(app, HabitEditActivity::class.java).putExtra("source_from", 1).putExtra("birth_id", "h-edit-del")
        val editor = Robolectric.buildActivity(HabitEditActivity::class.java, intent).setup().get()
        assertEquals("Yoga", editor.findViewById<EditText>(R.id.habit_edit_et_name)!!.text.toString())
        editor.findViewById<View>(R.id.habit_edit_tv_delete)!!.performClick()
        dialog(editor, "edit_habit_delete").requireView().findViewById<View>(R.id.agenda_normal_delete_confirm_view)!!.performClick()
        assertTrue(dao.getActiveHabits(user).isEmpty())
        assertTrue(editor.isFinishing)
    }

    @Test
    fun galleryShowsBuiltInTemplatesThenTheServersAndMarksAddedOnes() {
        val gallery = Robolectric.buildActivity(HabitTemplateActivity::class.java).setup().get()
        // Before any server answer the gallery lists 12 built-in templates.
        waitFor { gallery.adapter!!.itemCount == 12 }
        assertEquals(12, gallery.adapter!!.itemCount)

        server = StandInServer()
        val callback = TemplateCallback()
        // blockingSubscribe lets TemplateCallback store the six server templates before the
        // asserts. It also caches them in DataStore under cache_habit_template_key.
        ServiceFactory.create(HabitTemplateRepository.TemplateApi::class.java).fetchTemplates().blockingSubscribe(callback)
        assertEquals(6, HabitTemplateRepository.getTemplates()!!.size)
        assertNotNull(DataStore.get("cache_habit_template_key"))

        // The row is inserted again after its model is set to 1, tying it to the template whose
        // habitModel is 1.
        saveHabit("h-tpl", "每天8杯水", 8).let { it.model = 1; dao.insert(it) }
        val again = Robolectric.buildActivity(HabitTemplateActivity::class.java).setup().get()
        waitFor { again.adapter!!.itemCount == 6 }
        // A gallery opened afterwards shows the six server templates. Template 1 is marked added
        // and carries the habit's id, while template 2 stays unmarked.
        val water = again.habitTemplates.first { it.habitModel == 1 }
        assertTrue(water.habitStatus)
        assertEquals("h-tpl", water.habitId)
        assertFalse(again.habitTemplates.first { it.habitModel == 2 }.habitStatus)
    }

    @Test
    fun addCustomHabitOpensTheEditorInCustomMode() {
        val gallery = Robolectric.buildActivity(HabitTemplateActivity::class.java).setup().get()
        gallery.findViewById<View>(R.id.act_habit_template_tv_add_custom_habit)!!.performClick()
        // The editor is started through the application, so the intent is read from the
        // application's shadow rather than the activity's.
        val next = shadowOf(app).nextStartedActivity
        assertEquals(HabitEditActivity::class.java.name, next.component!!.className)
        val editor = Robolectric.buildActivity(HabitEditActivity::class.java, next).setup().get()
        assertEquals(app.getString(R.string.habit_custom_edit_habit_title),
            editor.findViewById<TextView>(R.id.habit_edit_tv_title)!!.text.toString())
        // Custom mode starts with every weekday selected; sorting both lists makes the comparison
        // ignore order.
        assertEquals(HabitTemplateRepository.weekDays.sorted(), editor.binding.weekSelector.getCurrentSelectWeeks().sorted())
    }

    @Test
    fun editorSavesTheHabitWithItsDaysAndChosenIcon() {
        val intent = Intent(app, HabitEditActivity::class.java).putExtra("source_from", 2)
        val editor = Robolectric.buildActivity(HabitEditActivity::class.java, intent).setup().get()
        editor.findViewById<EditText>(R.id.habit_edit_et_name)!!.setText("Stretch")
        editor.findViewById<EditText>(R.id.habit_edit_et_tip)!!.setText("5 minutes")
        // A reminder count of 3 is saved as the habit's dailyTotal.
        editor.viewModel.setReminderCount(3)

        editor.findViewById<View>(R.id.habit_edit_rl_icon)!!.performClick()
        val icons = dialog(editor, "habit_icon")
        val grid = icons.requireView().findViewById<RecyclerView>(R.id.dialog_habit_icon_select_rv)!!
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 1920)
        // The icon grid is laid out like the lists so holder 8 exists. Choosing position 8 and
        // completing sets habitKeys[8] as the icon.
        grid.findViewHolderForAdapterPosition(8)!!.itemView.performClick()
        icons.requireView().findViewById<View>(R.id.dialog_habit_icon_select_tv_complete)!!.performClick()
        assertEquals(HabitTemplateRepository.habitKeys[8], editor.viewModel.habitIcon.value)

        // the only reminder time is deleted, then 21:30 is added
        rows(editor, R.id.habit_edit_rv_remind).findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<View>(R.id.item_habit_remind_time_iv_delete)!!.performClick()
        val times = rows(editor, R.id.habit_edit_rv_remind)
        // Once the only time is deleted, the list's last row opens the time picker. The two
        // pickers are set to 21 and 30, and the title click closes it with 21:30.
        times.findViewHolderForAdapterPosition(times.adapter!!.itemCount - 1)!!.itemView.performClick()
        val clock = (dialog(editor, "setting_date_picker") as TimePickerDialog).binding as ConstraintPickerBinding
        clock.firstPicker.updateValue(21, true)
        clock.secondPicker.updateValue(30, true)
        clock.titleView.performClick()

        editor.findViewById<View>(R.id.habit_edit_tv_save)!!.performClick()
        // single() proves exactly one habit was saved. Model 0 marks a habit not tied to a
        // template, and ReminderHelper finds it due today.
        val saved = dao.getActiveHabits(user).single()
        assertEquals("Stretch", saved.title)
        assertEquals("5 minutes", saved.desc)
        assertEquals(3, saved.dailyTotal)
        assertEquals(0, saved.model)
        assertEquals(HabitTemplateRepository.habitKeys[8], saved.iconId)
        assertEquals("21:30", saved.remindTime)
        assertEquals(1, ReminderHelper.getHabitsForDay(Calendar.getInstance())!!.size)
        assertTrue(editor.isFinishing)
    }

    @Test
    fun editorLeavesAHabitWithoutANameUnsaved() {
        val intent = Intent(app, HabitEditActivity::class.java).putExtra("source_from", 2)
        val editor = Robolectric.buildActivity(HabitEditActivity::class.java, intent).setup().get()
        // With an empty name the save click neither writes a row nor closes the editor.
        editor.findViewById<View>(R.id.habit_edit_tv_save)!!.performClick()
        assertTrue(dao.getActiveHabits(user).isEmpty())
        assertFalse(editor.isFinishing)
    }

    @Test
    fun statisticsShowTheMonthAndTheStreak() {
        // The habit starts two days back and has one check-in on each of those two days and today.
        // With a target of 1 each day counts as done, so both streaks are 3.
        val start = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -2) }
        saveHabit("h-stats", "Walk", 1, start = start)
        for (back in 0..2) {
            val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -back) }
            RecordRepository.insert(RecordRepository.createRecord(eventId = "h-stats", eventType = 2,
                eventTime = day.timeInMillis, count = 1, total = 1))
        }
        val intent = Intent(app, HabitDetailActivity::class.java).putExtra("intent_habit_id", "h-stats")
        val detail = Robolectric.buildActivity(HabitDetailActivity::class.java, intent).setup().get()
        // The records load after setup, so the test polls until dayRecords holds a value.
        waitFor { detail.viewModel.dayRecords.value != null }
        assertEquals(3, detail.viewModel.dayRecords.value!!.habitCurrentContinueDays)
        assertEquals(3, detail.viewModel.dayRecords.value!!.habitHistoryMaxContinueDays)
    }

    @Test
    fun aHabitIsDueOnlyOnItsWeekdays() {
        // Moves at least seven days ahead, then on to the next Monday, so the start day falls 7 to
        // 13 days from today.
        val monday = Calendar.getInstance().apply {
            add(Calendar.DAY_OF_MONTH, 7)
            while (get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) add(Calendar.DAY_OF_MONTH, 1)
        }
        saveHabit("h-mon", "Swim", 1, byDay = "MO", start = monday)
        assertEquals("h-mon", ReminderHelper.getHabitsForDay(monday)!!.single()._id)
        val tuesday = (monday.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, 1) }
        // The day after the start falls outside BYDAY=MO, so nothing is due and ReminderHelper
        // returns null.
        assertNull(ReminderHelper.getHabitsForDay(tuesday))
        val nextMonday = (monday.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, 7) }
        assertEquals("h-mon", ReminderHelper.getHabitsForDay(nextMonday)!!.single()._id)
    }

    @Test
    fun theGoalIsReachedOnlyAtTheTimesPerDay() {
        // No habit row is seeded; the view model toggles records for this item alone, with a daily
        // target of 3.
        val item = HabitItem().apply { habitId = "h-goal"; habitDailyTotal = 3 }
        val model = AgendaCalendarViewModel()
        val now = Calendar.getInstance()
        model.toggleHabitRecord(item, true, now)
        model.toggleHabitRecord(item, true, now)
        assertFalse(HabitTemplateRepository.isGoalReached("h-goal", now.timeInMillis))
        model.toggleHabitRecord(item, true, now)
        assertTrue(HabitTemplateRepository.isGoalReached("h-goal", now.timeInMillis))
        // a further check-in stays at the target
        model.toggleHabitRecord(item, true, now)
        assertEquals(3, todayCount("h-goal"))
    }

    @Test
    fun aMissedDayEndsTheStreakAndTheLongestIsKept() {
        // Seven timestamps at 23:00, oldest first: index 0 is six days ago and index 6 is today.
        val days = (6 downTo 0).map { back ->
            Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -back); set(Calendar.HOUR_OF_DAY, 23) }.timeInMillis
        }
        // done 3 days, missed 1, done the last 3 (today included)
        days.forEachIndexed { index, time ->
            if (index != 3) {
                RecordRepository.insert(RecordRepository.createRecord(eventId = "h-gap", eventType = 2,
                    eventTime = time, count = 1, total = 1))
            }
        }
        // Index 3 is skipped: 7 days in total, 6 done, the current run is indexes 4–6 (3 days),
        // and the longest run is 3.
        val stats = HabitTemplateRepository.calculateStreakStats(days.toLongArray(), "h-gap")!!
        assertEquals(7, stats.habitTotal)
        assertEquals(6, stats.habitHasCompleteCount)
        assertEquals(3, stats.habitCurrentContinueDays)
        assertEquals(3, stats.habitHistoryMaxContinueDays)

        // a longer earlier run is the longest even when the current one is short
        RecordRepository.insert(RecordRepository.createRecord(eventId = "h-gap2", eventType = 2, eventTime = days[0], count = 1, total = 1))
        RecordRepository.insert(RecordRepository.createRecord(eventId = "h-gap2", eventType = 2, eventTime = days[1], count = 1, total = 1))
        RecordRepository.insert(RecordRepository.createRecord(eventId = "h-gap2", eventType = 2, eventTime = days[6], count = 1, total = 1))
        // Done on indexes 0, 1 and 6: the current run is today alone (1 day), and the longest run
        // is the earlier two days.
        val second = HabitTemplateRepository.calculateStreakStats(days.toLongArray(), "h-gap2")!!
        assertEquals(1, second.habitCurrentContinueDays)
        assertEquals(2, second.habitHistoryMaxContinueDays)

        // done the first 3 days, then missed every day up to today: no current streak, in the month panel neither
        for (i in 0..2) RecordRepository.insert(RecordRepository.createRecord(eventId = "h-gap3", eventType = 2, eventTime = days[i], count = 1, total = 1))
        // Done only on indexes 0–2, with every later day missed: the current run is 0 in both the
        // streak and the month completion stats.
        assertEquals(0, HabitTemplateRepository.calculateStreakStats(days.toLongArray(), "h-gap3")!!.habitCurrentContinueDays)
        assertEquals(0, HabitTemplateRepository.calculateCompletionStats(days.toLongArray(), "h-gap3")!!.currentContinueClockInDays)
        // done up to yesterday, today not yet: the run goes on
        for (i in 0..5) RecordRepository.insert(RecordRepository.createRecord(eventId = "h-open", eventType = 2, eventTime = days[i], count = 1, total = 1))
        // Done on indexes 0–5 with today still open: today not being done yet does not break the
        // run, so it counts 6.
        assertEquals(6, HabitTemplateRepository.calculateStreakStats(days.toLongArray(), "h-open")!!.habitCurrentContinueDays)
    }
}
