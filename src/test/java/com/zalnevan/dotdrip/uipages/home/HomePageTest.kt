/*
 * Drives HomePageActivity's tab switching, back key and recreation. The visible page is the one
 * BaseBindingDialog fragment that is added and not hidden, and tabs are clicked as children of
 * HomeTabLayout's first child. Back on another tab returns to agenda. On agenda, a back quits only
 * if it follows the previous one within the 2.5 s window, which the test crosses by advancing the
 * looper.
 */
package com.zalnevan.dotdrip.uipages.home

import android.os.Looper
import android.view.KeyEvent
import android.view.ViewGroup
import app.agenda.summary.AgendaFragment
import app.base.stack.ActivityStack
import app.home.discover.DiscoverFragment
import app.home.tasks.BaseBindingDialog
import com.zalnevan.dotdrip.uipages.home.tablet.HomeTabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import zalnevan.calendar.R
import zalnevan.calendar.StandInServer
import java.time.Duration

/** Home's clock (System.currentTimeMillis, for the 2.5 s back window) is the looper's. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.zalnevan.dotdrip.uipages.home"])
class HomePageTest {

    private val server = StandInServer()

    @Before
    fun reset() = ActivityStack.activities.clear()

    @After
    fun stop() = server.close()

    private fun idle(millis: Long = 0) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * single() on this list fails when no page, or more than one, is added and visible, so each
     * assertion also proves exactly one page shows.
     */
    private fun shown(home: HomePageActivity) =
        home.supportFragmentManager.fragments.filter { it is BaseBindingDialog<*> && it.isAdded && !it.isHidden }

    @Test
    fun tabSwitchThenBackReturnsToAgendaAndTwoQuickBacksQuit() {
        val home = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
        // the test clock starts near 0, where the first back would count as a second one
        idle(3000)
        assertTrue(shown(home).single() is AgendaFragment)

        val tabs = home.findViewById<HomeTabLayout>(R.id.home_page_tab_layout)!!
        // the tabs: agenda, notes, discover, mine
        (tabs.getChildAt(0) as ViewGroup).getChildAt(2).performClick()
        idle()
        assertTrue(shown(home).single() is DiscoverFragment)

        // onKeyDown is called directly rather than dispatched, so only the activity's own back
        // handling runs.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        idle()
        assertTrue(shown(home).single() is AgendaFragment)

        // This first back on agenda only starts the window: the activity keeps running.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertFalse(home.isFinishing)
        idle(3000)
        // a second back after the 2.5 s window only warns again
        home.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertFalse(home.isFinishing)
        // No time passes since the previous back, 0 ms against the 2500 ms window, so this one
        // finishes the activity.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(home.isFinishing)
    }

    @Test
    fun recreatedHomeShowsOnlyItsOwnAgendaTab() {
        val controller = Robolectric.buildActivity(HomePageActivity::class.java).setup()
        idle()
        val tabs = controller.get().findViewById<HomeTabLayout>(R.id.home_page_tab_layout)!!
        (tabs.getChildAt(0) as ViewGroup).getChildAt(2).performClick()
        idle()
        // recreate() rebuilds the activity while FragmentManager restores its fragments. The
        // counts show the new activity reuses the restored agenda rather than adding another, and
        // shows agenda although discover was selected before.
        controller.recreate()
        idle()
        val home = controller.get()
        assertEquals(1, home.supportFragmentManager.fragments.count { it is AgendaFragment })
        assertTrue(shown(home).single() is AgendaFragment)
    }
}
