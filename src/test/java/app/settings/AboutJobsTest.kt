/*
 * Opens SettingsAboutUsActivity under Robolectric and checks its version text, its new-version
 * dot, the manual update check, the agreement and privacy rows, and the hidden tap counts. The dot
 * follows the stored sp_app_has_new_update_flag_key preference, which @Before resets to false so
 * each test sets its own starting state. Only the update-check test opens a StandInServer, which
 * @After closes.
 */
package app.settings

import android.os.Looper
import android.view.View
import android.widget.TextView
import app.core.AppGlobals
import app.storage.PreferenceHelper
import com.zalnevan.dotdrip.modules.setting.activity.SettingsAboutUsActivity
import com.zalnevan.dotdrip.modules.webview.WebViewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import zalnevan.calendar.R
import zalnevan.calendar.StandInServer
import zalnevan.calendar.waitFor

/** The About screen's jobs as the app joins them. */
@RunWith(RobolectricTestRunner::class)
class AboutJobsTest {

    private var server: StandInServer? = null

    @Before
    fun noUpdateFlag() {
        PreferenceHelper.putBoolean("sp_app_has_new_update_flag_key", false)
    }

    @After
    fun tearDown() {
        server?.close()
    }

    /**
     * Runs the main looper's due tasks, so toasts and started activities appear.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun open() = Robolectric.buildActivity(SettingsAboutUsActivity::class.java).setup().get()

    @Test
    fun showsTheVersionAndTheNewVersionDotFromTheStoredFlag() {
        val plain = open()
        assertEquals("v1.0", plain.findViewById<TextView>(R.id.about_us_app_version_text_view)!!.text.toString())
        // With the flag false, the dot is hidden.
        assertEquals(View.GONE, plain.findViewById<View>(R.id.about_us_app_new_version_tag_view)!!.visibility)

        PreferenceHelper.putBoolean("sp_app_has_new_update_flag_key", true)
        // The flag is read when the screen is built, so a fresh activity is opened to see the
        // change.
        val flagged = open()
        assertEquals(View.VISIBLE, flagged.findViewById<View>(R.id.about_us_app_new_version_tag_view)!!.visibility)
    }

    @Test
    fun manualCheckAgainstTheStandInSaysTheRunningVersionIsTheLatestAndClearsTheDot() {
        server = StandInServer()
        PreferenceHelper.putBoolean("sp_app_has_new_update_flag_key", true)
        val activity = open()
        val dot = activity.findViewById<View>(R.id.about_us_app_new_version_tag_view)!!
        assertEquals(View.VISIBLE, dot.visibility)
        // Tapping the version row starts the check; the wait allows up to ten seconds for the
        // answer toast.
        activity.findViewById<View>(R.id.about_us_app_version_view)!!.performClick()
        val latest = activity.getString(R.string.app_upgrade_current_is_latest_version)
        waitFor(10_000) { ShadowToast.getTextOfLatestToast() == latest }
        assertEquals(latest, ShadowToast.getTextOfLatestToast())
        // A check that finds no newer version also clears the dot.
        assertEquals(View.GONE, dot.visibility)
    }

    @Test
    fun agreementAndPrivacyRowsOpenTheWebPage() {
        val activity = open()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        for ((row, url) in listOf(R.id.about_us_user_agreement_view to "user.html",
                R.id.about_us_privacy_policy_view to "privacy.html")) {
            activity.findViewById<View>(row)!!.performClick()
            idle()
            // nextStartedActivity takes the started intent off the queue, so each row's check
            // reads only its own launch.
            val next = app.nextStartedActivity
            assertEquals(WebViewActivity::class.java.name, next.component!!.className)
            assertEquals(true, next.getStringExtra("web_view_url")!!.endsWith(url))
            // Waits 600 ms of real time before the next row is clicked.
            Thread.sleep(600)
        }
    }

    @Test
    fun fiveTapsOnTheVersionShowTheChannelAndTenOnTheLogoFlipDebug() {
        val activity = open()
        val version = activity.findViewById<View>(R.id.about_us_app_version_text_view)!!
        repeat(5) { version.performClick() }
        idle()
        // Five quick taps on the version text toast the channel value.
        assertEquals("UMENG_CHANNEL_VALUE", ShadowToast.getTextOfLatestToast())

        Thread.sleep(400)
        val debug = AppGlobals.debug
        val logo = activity.findViewById<View>(R.id.about_us_logo_view)!!
        // Nine taps leave debug as it was; the tenth flips it and toasts its new state.
        repeat(9) { logo.performClick() }
        assertEquals(debug, AppGlobals.debug)
        logo.performClick()
        idle()
        assertNotEquals(debug, AppGlobals.debug)
        assertEquals("Debug " + (if (AppGlobals.debug) "open" else "close"), ShadowToast.getTextOfLatestToast())
        // AppGlobals.debug is shared process state, so it is set back for later tests.
        AppGlobals.debug = debug
    }
}
