/*
 * Finds each screen by fragment tag or view id, clicks through with performClick, and runs the
 * main looper after every step. The splash's start of home is only recorded as an intent, so the
 * test builds HomePageActivity from that intent itself. It then checks that HomeTabLayout reports
 * the agenda tab as current.
 */
package zalnevan.calendar

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.base.stack.ActivityStack
import app.common.core.config.ApiConfig
import app.home.tabs.HomeTabType
import app.storage.PreferenceHelper
import com.zalnevan.dotdrip.uipages.home.HomePageActivity
import com.zalnevan.dotdrip.uipages.home.tablet.HomeTabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The start command of the README: starts the server stand-in, launches the activity the manifest
 * names as launcher, as on a first run (consent, guide), goes home and prints each screen reached.
 */
@RunWith(RobolectricTestRunner::class)
class LaunchToHomeTest {

    private val server = StandInServer()

    @After
    fun stop() = server.close()

    private fun idle(millis: Long = 0) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun launchToHome() {
        ActivityStack.activities.clear()
        PreferenceHelper.putBoolean("protocol_for_user_1.0", false)
        PreferenceHelper.putBoolean("sp_has_show_novice_guide", false)
        println("server stand-in: ${ApiConfig.baseUrl}")

        val app = RuntimeEnvironment.getApplication()
        // The launch intent comes from the manifest Robolectric read, so the test never names the
        // splash class; it only uses the class name from the intent.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        println("launcher: ${launch.component!!.className}")
        // Loading by name needs an unchecked cast to Class<Activity>; the later cast to
        // FragmentActivity, needed for supportFragmentManager, fails if the launcher is not one.
        @Suppress("UNCHECKED_CAST")
        val splash = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch)
            .setup().get() as FragmentActivity
        idle()

        val consent = splash.supportFragmentManager.findFragmentByTag("protocol_first") as DialogFragment
        println("reached: consent dialog (${consent.javaClass.simpleName})")
        consent.requireDialog().findViewById<View>(R.id.protocol_dialog_confirm_view)!!.performClick()
        idle()

        val guide = splash.supportFragmentManager.findFragmentByTag("NoviceGuideFragment")!!
        println("reached: first-run guide (${guide.javaClass.simpleName})")
        guide.requireView().findViewById<View>(R.id.novice_guide_skip_view)!!.performClick()
        idle()

        val next = shadowOf(splash).nextStartedActivity
        assertEquals(HomePageActivity::class.java.name, next.component!!.className)
        val home = Robolectric.buildActivity(HomePageActivity::class.java, next).setup().get()
        // Advances the looper 600 ms and runs what home posted in that time before the current tab
        // is read.
        idle(600)
        val tab = home.findViewById<HomeTabLayout>(R.id.home_page_tab_layout)!!.getCurrentHomeTab()
        println("reached: home (${home.javaClass.simpleName}), tab ${tab?.tabName}")
        // getCurrentHomeTab() can give null, hence tab?.tabName in the print; the assertion then
        // requires agenda.
        assertEquals(HomeTabType.TAB_TYPE_AGENDA, tab)
    }
}
