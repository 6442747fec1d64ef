/*
 * Exercises UpdateChecker's offer, download, MD5 check and install against a StandInServer whose
 * settings file is rewritten before each test to offer version 2.0 with a generated APK. The
 * @Before hook writes the APK and the settings file, then starts the server and a host activity;
 * @After clears ActivityStack, closes the server, restores the saved settings text and deletes the
 * APK. Tests watch the dialog tagged update_tips and click its buttons, or call the dialog and
 * download callbacks directly.
 */
package app.update

import android.content.Intent
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.base.stack.ActivityStack
import app.setting.GlobalSettingStore
import app.setting.model.GlobalConfig
import app.storage.PreferenceHelper
import app.timer.panel.UpgradeDialogFragment
import app.upgrade.model.UpgradeInfo
import com.google.gson.Gson
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zalnevan.calendar.StandInServer
import java.io.File
import java.security.MessageDigest

@RunWith(RobolectricTestRunner::class)
class UpdateCheckerTest {

    private val settingsFile = File("stubs/server/settings.json")
    private val apkFile = File("stubs/server/files/settings-test-update.apk")
    /**
     * 40,000 bytes of a repeating pattern, large enough to download and with a known MD5.
     */
    private val apk = ByteArray(40_000) { (it % 251).toByte() }
    /**
     * Read when the test instance is built, before offerNewerVersion rewrites the file, so restore
     * can put it back.
     */
    private val savedSettings = settingsFile.readText()
    private lateinit var server: StandInServer
    private lateinit var activity: FragmentActivity

    @Before
    fun offerNewerVersion() {
        apkFile.parentFile.mkdirs()
        apkFile.writeBytes(apk)
        val settings = JSONObject(savedSettings)
        // Only the upgrade block changes: version code 2, name 2.0 and the APK just written.
        settings.getJSONObject("upgrade").put("version_code", "2").put("version_name", "2.0").put("apk", apkFile.name)
        settingsFile.writeText(settings.toString())
        server = StandInServer()
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    @After
    fun restore() {
        ActivityStack.activities.clear()
        server.close()
        settingsFile.writeText(savedSettings)
        apkFile.delete()
    }

    /**
     * Polls up to 10 seconds, draining the main looper and sleeping 20 ms between checks, so
     * results from background threads get posted.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun dialog() = activity.supportFragmentManager.findFragmentByTag("update_tips") as UpgradeDialogFragment?

    @Test
    fun newerVersionIsOfferedDownloadedCheckedAndInstalled() {
        // false is the manual check; the silent one passes true.
        val checker = UpdateChecker(activity, false)
        checker.checkUpdate()
        waitFor { dialog() != null }
        // Finding a newer version also sets the new-update flag.
        assertTrue(PreferenceHelper.getBoolean("sp_app_has_new_update_flag_key", false))

        // "Update" starts the download; a file with the offered MD5 goes to the installer.
        dialog()!!.binding.subtitleView.performClick()
        // The install intent comes only after the download finishes.
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val install = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // Hex MD5 of the same bytes, so getApkFile resolves the path the download wrote.
        val md5 = MessageDigest.getInstance("MD5").digest(apk).joinToString("") { "%02x".format(it) }
        assertTrue(apk.contentEquals(File(checker.getApkFile(Gson().fromJson("{\"md5\":\"$md5\"}", UpgradeInfo::class.java)).path).readBytes()))
    }

    @Test
    fun laterSnoozesTheSilentCheckForTheConfiguredDays() {
        // The snooze length comes from hidden_upgrade_days in the global config.
        GlobalSettingStore.globalConfig = Gson().fromJson("{\"extra\":{\"hidden_upgrade_days\":3}}", GlobalConfig::class.java)
        UpdateChecker(activity, true).checkUpdate()
        waitFor { dialog() != null }
        // titleView acts as Later here: it closes the dialog and stores the time.
        dialog()!!.binding.titleView.performClick()
        waitFor { dialog() == null }
        assertTrue(PreferenceHelper.getLong("sp_app_click_up_later_time_key", 0L) > 0L)

        val silent = UpdateChecker(activity, true)
        silent.checkUpdate()
        // Within the snooze the silent check returns at once, so checking stays false.
        assertFalse(silent.checking)
        // The manual check in About is not snoozed.
        UpdateChecker(activity, false).checkUpdate()
        waitFor { dialog() != null }
    }

    @Test
    fun forcedUpdateRefusedQuitsTheApp() {
        // The app's activities join ActivityStack as they are created (KiiBaseActivity).
        ActivityStack.activities.add(activity)
        val info = Gson().fromJson("{\"force_update\":2}", UpgradeInfo::class.java)
        // With force_update 2, onConfirm finishes the activities in ActivityStack, which includes
        // the host.
        UpdateDialogCallback(UpdateChecker(activity, true), info).onConfirm()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun downloadWithWrongMd5IsDeletedAndNotInstalled() {
        val info = Gson().fromJson("{\"md5\":\"0123456789abcdef0123456789abcdef\"}", UpgradeInfo::class.java)
        val checker = UpdateChecker(activity, false)
        // The file is placed where the checker expects the download for this info.
        val file = checker.getApkFile(info)
        file.parentFile.mkdirs()
        file.writeBytes(apk)

        // The MD5 in info does not match these bytes, so success deletes the file and starts no
        // installer.
        UpgradeDownloadCallback(checker, info).onSuccess(file)

        assertFalse(file.exists())
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
