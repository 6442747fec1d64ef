/*
 * Runs the focus screen, its two timer services and the focus-choice and history screens under
 * Robolectric, moving the main looper's clock with idleFor through minutes of focus in simulated
 * time. setUp resets the shared PomodoroTimer and TomatoSoundState objects and turns the tick
 * sound on, since those objects keep their values between tests. A click on the screen asks for a
 * service start; the test takes that intent with nextStartedService and feeds it to a service
 * built with Robolectric.buildService, because Robolectric does not start services by itself.
 * Results are then read as broadcasts, database rows, started activities or view state.
 */
package app.tomato

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.account.UserAccountManager
import app.cache.pomodoro.PomodoroEntity
import app.storage.PreferenceHelper
import app.timer.model.FocusItem
import app.tomato.player.PomodoroTimer
import app.tomato.player.TomatoSoundState
import com.zalnevan.dotdrip.modules.tomato.TomatoActivity
import com.zalnevan.dotdrip.modules.tomato.activity.SelectFocusActivity
import com.zalnevan.dotdrip.modules.tomato.activity.TomatoHistoryActivity
import com.zalnevan.dotdrip.modules.tomato.activity.TomatoResultActivity
import com.zalnevan.dotdrip.modules.tomato.service.ForwardTimerService
import com.zalnevan.dotdrip.modules.tomato.service.TomatoClockService
import com.zalnevan.dotdrip.repository.internal.AppDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import zalnevan.calendar.R
import java.time.Duration
import java.util.Calendar

/**
 * The focus jobs from the Discover card's screen onward, as the app joins them.
 */
@RunWith(RobolectricTestRunner::class)
class FocusJobsTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Robolectric's media player plays the placeholder sounds as hour-long clips
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3_600_000, 0) }
        // Sound on is the base case; the sound toggle test turns it off and on again.
        PreferenceHelper.putBoolean("sp_timer_sound_key", true)
        // phase starts at 0 so the tip test can check that starting moves it to 1.
        PomodoroTimer.phase = 0
        PomodoroTimer.resetPhase()
        // The count-up test expects state 2 after pause and 3 after the end, so each test starts
        // from 0.
        TomatoSoundState.state = 0
    }

    /**
     * idleFor advances the looper clock and runs every message due in that span, so delayed ticks
     * fire as if the time had passed.
     */
    private fun idle(duration: Duration) = shadowOf(Looper.getMainLooper()).idleFor(duration)

    private fun openFocusScreen(): TomatoActivity =
        Robolectric.buildActivity(TomatoActivity::class.java).setup().get()

    /**
     * Pops the next requested service start; each call takes one intent, so tests call it once per
     * click.
     */
    private fun nextServiceIntent(): Intent = shadowOf(app).nextStartedService

    @Test
    fun focusScreenHasThePomodoroAndTheCountUpTab() {
        val activity = openFocusScreen()
        val pager = activity.findViewById<ViewPager>(R.id.act_tomato_view_pager)!!
        // Two pages: the pomodoro and the count-up timer.
        assertEquals(2, pager.adapter!!.count)
        val title = activity.findViewById<TextView>(R.id.act_tomato_tv_title)!!
        assertEquals(activity.getString(R.string.tomato_act_text_title), title.text.toString())

        // The tab layout's first child holds the tab views, so child 1 is the count-up tab.
        val tabs = (activity.findViewById<ViewGroup>(R.id.act_tomato_tab_layout)!!).getChildAt(0) as ViewGroup
        tabs.getChildAt(1).performClick()
        assertEquals(1, pager.currentItem)
        assertEquals(activity.getString(R.string.tomato_timer_act_text_title), title.text.toString())
        // The history button is hidden on the count-up page.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.act_tomato_tv_history)!!.visibility)
    }

    @Test
    fun firstStartShowsTheTipAndConfirmingItStartsTheFocus() {
        // With the tip flag false, the first start opens the tip dialog instead of starting at
        // once.
        PreferenceHelper.putBoolean("sp_tomato_tip_key", false)
        val activity = openFocusScreen()
        activity.findViewById<View>(R.id.tomato_frag_tv_start)!!.performClick()
        // The dialog arrives through a fragment transaction, so a short idle lets it attach before
        // the lookup.
        idle(Duration.ofMillis(100))
        val tip = activity.fragment1!!.childFragmentManager.findFragmentByTag("tomato_tip_dialog")
        assertNotNull(tip)

        // Checking the box and then confirming stores the tip flag and starts the focus.
        tip!!.requireView().findViewById<View>(R.id.tomato_tip_dialog_cb_tip)!!.performClick()
        tip.requireView().findViewById<View>(R.id.tomato_tip_dialog_tv_confirm)!!.performClick()
        assertTrue(PreferenceHelper.getBoolean("sp_tomato_tip_key", false))
        // The confirm sends the start action, and the shared phase moves from 0 to 1.
        assertEquals("com.zalnevan.tomato.action_start", nextServiceIntent().action)
        assertEquals(1, PomodoroTimer.phase)
    }

    @Test
    fun pomodoroReachingZeroSavesOneRecordWithItsFocusAndOpensTheResult() {
        // Tip already seen, so start goes straight to the service.
        PreferenceHelper.putBoolean("sp_tomato_tip_key", true)
        val activity = openFocusScreen()
        val focus = FocusItem().apply { focusId = "agenda-7"; focusName = "Read"; focusType = 1 }
        // Setting the view model's record stands for a chosen focus; its name then travels in the
        // start intent.
        activity.fragment1!!.viewModel.record.value = focus

        activity.findViewById<View>(R.id.tomato_frag_tv_start)!!.performClick()
        val start = nextServiceIntent()
        assertEquals("Read", start.getStringExtra("intent_service_focus"))
        // The service is built from the very intent the click produced, so it sees the focus
        // extras.
        val service = Robolectric.buildService(TomatoClockService::class.java, start).create().startCommand(0, 1).get()
        assertTrue(service.tickSound!!.timerPlayer!!.isPlaying)

        // At 24 minutes a 25-minute pomodoro has not ended, so there is no row yet; two more
        // minutes pass zero.
        idle(Duration.ofMinutes(24))
        assertTrue(AppDatabase.getInstance().getPomodoroDao().getByUserId(UserAccountManager.getCurrentAccountId()).isEmpty())
        idle(Duration.ofMinutes(2))

        val rows = AppDatabase.getInstance().getPomodoroDao().getByUserId(UserAccountManager.getCurrentAccountId())
        assertEquals(1, rows.size)
        assertEquals("agenda-7", rows[0].taskId)
        assertEquals(1, rows[0].taskType)
        assertEquals("Read", rows[0].title)
        // 1_500_000 ms is the full 25 minutes.
        assertEquals(1_500_000L, rows[0].duration)
        assertEquals(1, rows[0].sync)
        // The result screen is started from the app context, hence shadowOf(app).
        assertEquals(TomatoResultActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // the page is ready for the next pomodoro
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tomato_frag_tv_start)!!.visibility)
    }

    @Test
    fun pausedPomodoroKeepsItsRemainingTimeUntilResumed() {
        // A bare start intent, with no focus attached.
        val start = Intent(app, TomatoClockService::class.java).setAction("com.zalnevan.tomato.action_start")
        val controller = Robolectric.buildService(TomatoClockService::class.java, start).create().startCommand(0, 1)
        val finishes = ArrayList<Intent>()
        // Only countdown broadcasts whose request action is action_finish count as a finish; other
        // broadcasts on the same action are ignored.
        app.registerReceiver(object : android.content.BroadcastReceiver() {
            override fun onReceive(c: android.content.Context?, i: Intent) {
                if (i.getStringExtra("intent_request_action") == "com.zalnevan.tomato.action_finish") finishes.add(i)
            }
        }, android.content.IntentFilter("com.zalnevan.tomato.action_countdown_timer"), android.content.Context.RECEIVER_NOT_EXPORTED)
        idle(Duration.ofMinutes(10))

        // withIntent sends the pause to the same service instance, so it acts on the running
        // countdown; the start id rises with each command.
        controller.withIntent(Intent(app, TomatoClockService::class.java).setAction("com.zalnevan.tomato.action_pause")).startCommand(0, 2)
        // The time left at pause must stay the same through the next 40 minutes.
        val left = PomodoroTimer.remainingMillis
        assertFalse(controller.get().tickSound!!.timerPlayer!!.isPlaying)
        idle(Duration.ofMinutes(40))
        assertEquals(left, PomodoroTimer.remainingMillis)
        assertTrue(finishes.isEmpty())

        // After resume 15 minutes remain (25 minus 10), so nothing finishes by 14 minutes and one
        // finish arrives by 16.
        controller.withIntent(Intent(app, TomatoClockService::class.java).setAction("com.zalnevan.tomato.action_resume")).startCommand(0, 3)
        idle(Duration.ofMinutes(14))
        assertTrue(finishes.isEmpty())
        idle(Duration.ofMinutes(2))
        assertEquals(1, finishes.size)
    }

    @Test
    fun countUpStartsPausesResumesAndEnds() {
        val activity = openFocusScreen()
        val tabs = (activity.findViewById<ViewGroup>(R.id.act_tomato_tab_layout)!!).getChildAt(0) as ViewGroup
        tabs.getChildAt(1).performClick()
        // A short idle lets the count-up page settle before its buttons are clicked.
        idle(Duration.ofMillis(100))

        activity.findViewById<View>(R.id.timer_frag_tv_start)!!.performClick()
        // Each later click yields the next service intent, which is fed to this same controller.
        val controller = Robolectric.buildService(ForwardTimerService::class.java, nextServiceIntent()).create().startCommand(0, 1)
        idle(Duration.ofSeconds(65))
        val time = activity.findViewById<TextView>(R.id.timer_frag_tv_time)!!
        // 65 seconds show as minutes and seconds, 01:05.
        assertEquals("01:05", time.text.toString())

        activity.findViewById<View>(R.id.timer_frag_tv_pause)!!.performClick()
        controller.withIntent(nextServiceIntent()).startCommand(0, 2)
        assertEquals(2, TomatoSoundState.state)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.timer_frag_tv_resume)!!.visibility)
        // Five paused minutes leave the display at 01:05.
        idle(Duration.ofMinutes(5))
        assertEquals("01:05", time.text.toString())

        activity.findViewById<View>(R.id.timer_frag_tv_resume)!!.performClick()
        controller.withIntent(nextServiceIntent()).startCommand(0, 3)
        idle(Duration.ofSeconds(10))
        // Ten seconds after resume: 65 + 10 = 75 s, shown as 01:15.
        assertEquals("01:15", time.text.toString())

        activity.findViewById<View>(R.id.timer_frag_tv_end)!!.performClick()
        idle(Duration.ofMillis(100))
        // Ending asks for confirmation in a dialog owned by the count-up fragment.
        val confirm = activity.fragment2!!.childFragmentManager.findFragmentByTag("timer_finish_dialog")!!
        confirm.requireView().findViewById<View>(R.id.tomato_finish_dialog_tv_confirm)!!.performClick()
        idle(Duration.ofMillis(100))
        assertEquals(3, TomatoSoundState.state)
        // Confirming resets the display to 00:00 and shows the start button again.
        assertEquals("00:00", time.text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.timer_frag_tv_start)!!.visibility)
    }

    @Test
    fun soundToggleSilencesTheTickAndIsRemembered() {
        val activity = openFocusScreen()
        val start = Intent(app, TomatoClockService::class.java).setAction("com.zalnevan.tomato.action_start")
        // The screen is opened first so its sound icon can be clicked while this service plays the
        // tick.
        val service = Robolectric.buildService(TomatoClockService::class.java, start).create().startCommand(0, 1).get()
        assertTrue(service.tickSound!!.timerPlayer!!.isPlaying)

        activity.findViewById<View>(R.id.act_tomato_iv_clock_sound)!!.performClick()
        // One second of idle lets the toggle's posted work reach the service's player.
        idle(Duration.ofSeconds(1))
        assertFalse(PreferenceHelper.getBoolean("sp_timer_sound_key", true))
        assertFalse(service.tickSound!!.timerPlayer!!.isPlaying)

        activity.findViewById<View>(R.id.act_tomato_iv_clock_sound)!!.performClick()
        idle(Duration.ofSeconds(1))
        // The second click turns the preference back on and the tick plays again.
        assertTrue(PreferenceHelper.getBoolean("sp_timer_sound_key", false))
        assertTrue(service.tickSound!!.timerPlayer!!.isPlaying)
    }

    @Test
    fun chosenFocusGoesBackToThePomodoroPage() {
        val activity = openFocusScreen()
        activity.findViewById<View>(R.id.tomato_frag_tv_focus)!!.performClick()
        // The focus row opens SelectFocusActivity for a result.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(SelectFocusActivity::class.java.name, request.intent.component!!.className)

        val select = Robolectric.buildActivity(SelectFocusActivity::class.java, request.intent).setup().get()
        // The first entry is a section header; positions 1 and 2 are the choosable items.
        val items = mutableListOf(
            FocusItem().apply { focusSection = true; focusSectionTitle = "日程" },
            FocusItem().apply { focusId = "a1"; focusName = "Run"; focusType = 1 },
            FocusItem().apply { focusId = "h1"; focusName = "Water"; focusType = 2 })
        select.viewModel.recordsLiveData.value = items
        val list = select.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.act_select_focus_rv)!!
        // Measured and laid out by hand so the view holders exist for the click.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertTrue(items[2].isFocusChecked)
        // Back returns the checked item as the result.
        select.findViewById<View>(R.id.act_focus_iv_back)!!.performClick()

        assertEquals(2021520, shadowOf(select).resultCode)
        val result = shadowOf(select).resultIntent
        // Hands the result back to the focus screen with the same code the selector set.
        shadowOf(activity).receiveResult(request.intent, 2021520, result)
        assertEquals("h1", activity.fragment1!!.viewModel.record.value!!.focusId)
        assertEquals("Water", activity.findViewById<TextView>(R.id.tomato_frag_tv_focus)!!.text.toString())
    }

    @Test
    fun historyGroupsRecordsByDayNewestDayFirst() {
        val user = UserAccountManager.getCurrentAccountId()
        val dao = AppDatabase.getInstance().getPomodoroDao()
        // the database object outlives a single test, so a record from the pomodoro test may still be there
        AppDatabase.getInstance().openHelper.writableDatabase.execSQL("DELETE FROM pomodoros")
        // A time stamp at an exact hour on a given day of one month, so records land on two days.
        fun at(day: Int, hour: Int) = Calendar.getInstance().apply { set(2026, Calendar.MARCH, day, hour, 0, 0) }.timeInMillis
        dao.insert(PomodoroEntity("p1", at(4, 9), at(4, 9) + 1_500_000, "A", "", 0, 1_500_000, user, 1))
        dao.insert(PomodoroEntity("p2", at(5, 8), at(5, 8) + 1_500_000, "B", "", 0, 1_500_000, user, 1))
        dao.insert(PomodoroEntity("p3", at(5, 10), at(5, 10) + 1_500_000, "C", "", 0, 1_500_000, user, 1))

        val history = Robolectric.buildActivity(TomatoHistoryActivity::class.java).setup().get()
        var tries = 0
        // History loads off the main thread, so the loop sleeps and drains the looper up to 100
        // times, about two seconds at 20 ms each.
        while ((history.historyAdapter!!.items?.size ?: 0) == 0 && tries++ < 100) {
            Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle()
        }
        // Section rows become their title and record rows their id, so the list reads as headers
        // followed by records.
        val shown = history.historyAdapter!!.items!!.map { if (it.tomatoSection) it.tomatoSectionTitle else it.tomatoId }
        // The later day comes first, its records earliest first, then the earlier day.
        assertEquals(listOf("3月5日", "p2", "p3", "3月4日", "p1"), shown)
    }
}
