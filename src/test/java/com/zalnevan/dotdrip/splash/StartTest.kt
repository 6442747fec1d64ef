/*
 * Drives SplashActivity as the launcher starts it. On a first run it shows the consent dialog
 * tagged protocol_first, after one refusal a second tagged protocol_stay, then NoviceGuideFragment
 * and finally HomePageActivity; with consent and guide already stored, it jumps home after a
 * delay. Before each test ActivityStack is emptied and both preference flags are set false, and
 * each test gets its own StandInServer, closed afterwards. Time moves only when idle advances the
 * main looper, so each delay is stepped explicitly.
 */
package com.zalnevan.dotdrip.splash

import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager
import app.base.stack.ActivityStack
import app.storage.PreferenceHelper
import app.ui.flow.novice.NoviceGuideFragment
import com.zalnevan.dotdrip.uipages.home.HomePageActivity
import org.junit.After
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import zalnevan.calendar.R
import zalnevan.calendar.StandInServer
import java.time.Duration

/**
 * The start from the launcher: consent, the first-run guide, the timed splash and the way home.
 * The splash classes are instrumented so that their clock (System.currentTimeMillis) is the
 * looper's.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.zalnevan.dotdrip.splash", "com.dordenia.common.app"])
class StartTest {

    private val server = StandInServer()

    @Before
    fun reset() {
        // ActivityStack.activities is reached without an instance, so what it holds can outlast a
        // single test; it is emptied first.
        ActivityStack.activities.clear()
        // Both flags false is a first run: no consent stored and guide not yet shown; tests that
        // need a later run set them true after this reset.
        PreferenceHelper.putBoolean("protocol_for_user_1.0", false)
        PreferenceHelper.putBoolean("sp_has_show_novice_guide", false)
    }

    @After
    fun stop() = server.close()

    /**
     * idleFor moves the looper clock by millis and runs the tasks due by then; the extra idle()
     * runs anything those tasks posted for the new now. With millis 0 only work already due runs.
     */
    private fun idle(millis: Long = 0) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun launch(): SplashActivity {
        // setup() creates, starts and resumes the activity; the idle() after it runs what
        // SplashActivity posted during start-up before the test looks for its dialogs.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idle()
        return splash
    }

    /**
     * Null when no fragment has the tag; the nullable cast still throws if the tagged fragment is
     * not a DialogFragment.
     */
    private fun dialog(splash: SplashActivity, tag: String): DialogFragment? =
        splash.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?

    private fun click(dialog: DialogFragment, id: Int) {
        // requireDialog() throws if the fragment has no dialog; performClick runs the listener at
        // once, and idle() then runs what it posted.
        dialog.requireDialog().findViewById<View>(id)!!.performClick()
        idle()
    }

    @Test
    fun agreeingStoresConsentAndTheFirstRunGuideGoesHome() {
        val splash = launch()
        val kindly = dialog(splash, "protocol_first")!!
        click(kindly, R.id.protocol_dialog_confirm_view)

        assertTrue(PreferenceHelper.getBoolean("protocol_for_user_1.0", false))
        val guide = splash.supportFragmentManager.findFragmentByTag("NoviceGuideFragment") as NoviceGuideFragment
        // the guide is marked as shown as soon as it is shown
        assertTrue(PreferenceHelper.getBoolean("sp_has_show_novice_guide", false))
        assertEquals(5, guide.requireView().findViewById<ViewPager>(R.id.novice_guide_view_pager)!!.adapter!!.count)

        guide.requireView().findViewById<View>(R.id.novice_guide_skip_view)!!.performClick()
        idle()
        // nextStartedActivity removes the recorded intent it returns, so each started activity can
        // be read only once.
        assertEquals(HomePageActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun laterRunWithConsentKeepsTheSplashThreeSecondsThenGoesHome() {
        PreferenceHelper.putBoolean("protocol_for_user_1.0", true)
        PreferenceHelper.putBoolean("sp_has_show_novice_guide", true)
        val splash = launch()

        assertNull(dialog(splash, "protocol_first"))
        assertNull(splash.supportFragmentManager.findFragmentByTag("NoviceGuideFragment"))
        // Home has not started by 2500 ms of looper time; 600 ms more reaches 3100 ms, so the
        // start falls between 2500 and 3100 ms, the three seconds the test name states.
        idle(2500)
        // Null here consumes nothing, so the read after the next 600 ms still finds the home
        // intent.
        assertNull(shadowOf(splash).nextStartedActivity)
        idle(600)
        assertEquals(HomePageActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun refusingTwiceQuitsAndAgreeingOnTheSecondDialogGoesOn() {
        val splash = launch()
        // Refusing the first dialog does not end the splash but brings up protocol_stay; only
        // refusing that one finishes the activity, with consent still false.
        click(dialog(splash, "protocol_first")!!, R.id.protocol_dialog_cancel_view)
        val stay = dialog(splash, "protocol_stay")!!
        assertFalse(splash.isFinishing)
        click(stay, R.id.protocol_dialog_cancel_view)
        assertTrue(splash.isFinishing)
        assertFalse(PreferenceHelper.getBoolean("protocol_for_user_1.0", false))

        // Emptied again so the second launch starts with the same empty ActivityStack as the
        // first.
        ActivityStack.activities.clear()
        val again = launch()
        click(dialog(again, "protocol_first")!!, R.id.protocol_dialog_cancel_view)
        // Agreeing on the second dialog stores consent just as the first dialog's confirm does,
        // and moves on to the guide without finishing.
        click(dialog(again, "protocol_stay")!!, R.id.protocol_dialog_confirm_view)
        assertFalse(again.isFinishing)
        assertTrue(PreferenceHelper.getBoolean("protocol_for_user_1.0", false))
        assertNotNull(again.supportFragmentManager.findFragmentByTag("NoviceGuideFragment"))
    }

    @Test
    fun recreatedSplashShowsOneConsentDialogThatStillAgrees() {
        // recreate() destroys and rebuilds the activity while FragmentManager restores the dialog
        // it held; a count of 1 shows the new SplashActivity adds no second protocol_first dialog
        // on top of the restored one.
        val controller = Robolectric.buildActivity(SplashActivity::class.java).setup()
        idle()
        controller.recreate()
        idle()
        val splash = controller.get()
        assertEquals(1, splash.supportFragmentManager.fragments.count { it.tag == "protocol_first" })
        // The restored dialog's confirm still stores consent, so its click handling survives
        // recreation.
        click(dialog(splash, "protocol_first")!!, R.id.protocol_dialog_confirm_view)
        assertTrue(PreferenceHelper.getBoolean("protocol_for_user_1.0", false))
    }
}
