/*
 * Drives the settings screens and the Mine tab under Robolectric and checks that each switch or
 * tab reads the stored AccountSetting, writes the change back through SettingCache and posts one
 * HomeState event per change. The @Before hook resets the shared caches, the stored login and the
 * event subscription, so every test starts logged out. logIn then writes the account id
 * preference, the token and the cached profile that the screens read to decide who is logged in.
 * Tests that save to the account start a StandInServer first and read its copy back through
 * ConfigRepository, while logged-out saves stay in SettingCache and DataStore.
 */
package app.settings

import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.account.UserAccountManager
import app.account.model.UserProfile
import app.account2.ProfileCache
import app.core.event.EventBus
import app.net.account.AccountStore
import app.net.account.model.AccountInfo
import app.remote.config.ConfigRepository
import app.setting.SettingCache
import app.setting.model.AccountSetting
import app.storage.DataStore
import app.storage.PreferenceHelper
import app.ui.event.HomeState
import com.google.gson.Gson
import com.zalnevan.dotdrip.common.widget.TabSelectorView
import com.zalnevan.dotdrip.modules.setting.SettingsMainEntryActivity
import com.zalnevan.dotdrip.modules.setting.activity.SettingsRemindNotifyActivity
import com.zalnevan.dotdrip.modules.setting.activity.SettingsScheduleViewActivity
import com.zalnevan.dotdrip.modules.setting.activity.SettingsTimeCalendarActivity
import com.zalnevan.dotdrip.uipages.mine.HomeMineFragment
import com.zalnevan.feedback.activity.FeedbackMainActivity
import com.zalnevan.libLogin.ui.activity.LoginActivity
import io.reactivex.functions.Consumer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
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

/** The Mine tab's settings jobs as the app joins them, and the save rules they rest on. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {

    /**
     * Started only by tests that reach the account backend; tearDown closes it when set.
     */
    private var server: StandInServer? = null
    /**
     * Collects the type of each HomeState posted during a test; asserts compare the whole list, so
     * both the count and the order of events matter.
     */
    private val events = ArrayList<Int>()
    /**
     * A getter, read afresh on each access, so it follows logIn and clearLocalAccount instead of
     * keeping the id seen at construction.
     */
    private val user get() = UserAccountManager.getCurrentAccountId()

    /**
     * Memory caches (settings, tokens, profiles) and the preferences outlive each test in the
     * sandbox: start every test logged out with default settings.
     */
    @Before
    fun loggedOutWithDefaults() {
        // Dropping the local account first makes user resolve to the logged-out id when its
        // settings are reset below.
        UserAccountManager.clearLocalAccount()
        AccountStore.accountMap.clear()
        ProfileCache.profileMap.clear()
        // The stored token and profile are cleared as well as the memory maps, so no copy of a
        // previous test's login remains.
        DataStore.put(AccountStore.cacheKey("10001"), null)
        DataStore.put(ProfileCache.profileKey("10001"), null)
        // Both the logged-out user's and the test account's settings go back to defaults, because
        // logged-in tests save under 10001.
        SettingCache.saveSetting(user, AccountSetting())
        SettingCache.saveSetting("10001", AccountSetting())
        // Subscribed with this test instance as owner and unregistered in tearDown, pairing each
        // subscription with one test.
        EventBus.register(this, HomeState::class.java, Consumer { events.add(it.type) })
    }

    @After
    fun tearDown() {
        EventBus.unregister(this)
        UserAccountManager.clearLocalAccount()
        server?.close()
    }

    /** What a login leaves behind: the account id, its token and its profile. */
    private fun logIn(token: String = "token-10001") {
        // The token parameter lets refusedSaveRestoresTheOldValue log in with a token other than
        // the default.
        PreferenceHelper.putString("sp_current_login_account_id_key", "10001")
        AccountStore.save("10001", AccountInfo().apply { accessToken = token })
        // The alias and nickname here come back in the Mine tab test as "ID:a10001" and "Ann".
        UserAccountManager.cacheProfile(
            Gson().fromJson("{\"id\":\"10001\",\"alias\":\"a10001\",\"nickname\":\"Ann\"}", UserProfile::class.java))
    }

    private fun click(view: View) {
        view.performClick()
        // Draining the main looper runs whatever the click posted, so the asserts right after see
        // the saved setting and the events.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun switch(activity: FragmentActivity, id: Int): CompoundButton = activity.findViewById(id)!!

    @Test
    fun hubShowsAccountSafetyOnlyWhenLoggedInAndOpensItsRows() {
        // Built before logIn, so the hub sees no account and hides the account row.
        val loggedOut = Robolectric.buildActivity(SettingsMainEntryActivity::class.java).setup().get()
        assertEquals(View.GONE, loggedOut.findViewById<View>(R.id.act_setting_rl_account)!!.visibility)
        // The reminder row opens its screen even while logged out.
        click(loggedOut.findViewById(R.id.act_setting_rl_reminder)!!)
        assertEquals(SettingsRemindNotifyActivity::class.java.name,
            shadowOf(loggedOut).nextStartedActivity.component!!.className)

        logIn()
        // A second activity is needed because the first was set up before logIn.
        val loggedIn = Robolectric.buildActivity(SettingsMainEntryActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, loggedIn.findViewById<View>(R.id.act_setting_rl_account)!!.visibility)
    }

    @Test
    fun reminderSwitchesShowAndSaveTheSetting() {
        // Only vibration is off; every other field keeps its AccountSetting default, so the habit
        // switch starts checked.
        SettingCache.saveSetting(user, AccountSetting().apply { vibration = 0 })
        val activity = Robolectric.buildActivity(SettingsRemindNotifyActivity::class.java).setup().get()
        assertFalse(switch(activity, R.id.act_reminder_noti_sb_vibration).isChecked)
        assertTrue(switch(activity, R.id.act_reminder_noti_sb_habit).isChecked)

        // Each click flips one field, vibration 0 to 1 and habit 1 to 0, and each is saved on its
        // own.
        click(switch(activity, R.id.act_reminder_noti_sb_vibration))
        click(switch(activity, R.id.act_reminder_noti_sb_habit))

        assertEquals(1, SettingCache.getSetting(null).vibration)
        assertEquals(0, SettingCache.getSetting(null).remindHabit)
        // The untouched agenda reminder keeps its default 1, showing that a click writes only its
        // own field.
        assertEquals(1, SettingCache.getSetting(null).remindAgenda)
        // Two clicks give two type-3 events from the reminder screen.
        assertEquals(listOf(3, 3), events)
    }

    @Test
    fun scheduleViewSwitchesShowAndSaveTheFilters() {
        val activity = Robolectric.buildActivity(SettingsScheduleViewActivity::class.java).setup().get()
        assertTrue(switch(activity, R.id.act_schedule_look_sb_jishi).isChecked)
        // Defaults: the note filter on, hiding completed off.
        assertFalse(switch(activity, R.id.act_schedule_look_sb_hide_has_completed).isChecked)

        click(switch(activity, R.id.act_schedule_look_sb_jishi))
        click(switch(activity, R.id.act_schedule_look_sb_hide_has_completed))

        val saved = SettingCache.getSetting(null)
        assertEquals(0, saved.scheduleNote)
        assertEquals(1, saved.scheduleHideCompleted)
        // scheduleHideOverdue belongs to the untouched expired switch, so it stays 0.
        assertEquals(0, saved.scheduleHideOverdue)
        assertEquals(listOf(5, 5), events)
    }

    @Test
    fun weekStartTabSavesMonday() {
        val activity = Robolectric.buildActivity(SettingsTimeCalendarActivity::class.java).setup().get()
        val tabs = activity.findViewById<TabSelectorView>(R.id.act_time_calendar_tsv_week_start)!!
        assertEquals(0, tabs.selectedPosition)

        // The tab view itself is clicked, so the tab's own click handler runs rather than the
        // position being set directly.
        click(tabs.tabViews[1])

        // Tab 1 must come out of getFirstDayOfWeek as Calendar.MONDAY.
        assertEquals(Calendar.MONDAY, SettingCache.getSetting(null).getFirstDayOfWeek())
        assertEquals(listOf(2), events)
    }

    @Test
    fun unchangedSettingIsNotSent() {
        server = StandInServer()
        logIn()
        // Locally vibration is 0, while the server's copy is read as 1 at the end; any request
        // would have replaced it with 0.
        SettingCache.saveSetting("10001", AccountSetting().apply { vibration = 0 })
        val activity = Robolectric.buildActivity(SettingsRemindNotifyActivity::class.java).setup().get()

        // Commits an unchanged copy, so no request and no event should follow.
        activity.commitAccountSetting(activity.accountSetting!!.copy(), 3)
        // The pause gives a background request time to run before the looper is drained and the
        // server is read.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(events.isEmpty())
        val onServer = ConfigRepository.configService.getConfigs(mapOf("accountId" to "10001")).blockingFirst()
        assertEquals(1, onServer.vibration)
    }

    @Test
    fun loggedOutSettingIsKeptOnThisDevice() {
        val activity = Robolectric.buildActivity(SettingsTimeCalendarActivity::class.java).setup().get()

        // Only the copy is changed, so the activity's setting differs from it until the commit.
        activity.commitAccountSetting(activity.accountSetting!!.copy().apply { showSolarTerm = 0 }, 2)
        shadowOf(Looper.getMainLooper()).idle()

        // The disk key is built from the logged-out user id, so the value was kept in this
        // device's DataStore.
        assertEquals(0, (DataStore.get("setting_disk_cache_key_$user") as AccountSetting).showSolarTerm)
        // The festival switch now shows showSolarTerm 0, so the screen refreshes from the
        // committed setting.
        assertFalse(switch(activity, R.id.act_time_calendar_sb_show_festival).isChecked)
        assertEquals(listOf(2), events)
    }

    @Test
    fun loggedInSettingGoesToTheServerAndTheCache() {
        server = StandInServer()
        logIn()
        val activity = Robolectric.buildActivity(SettingsScheduleViewActivity::class.java).setup().get()

        // A logged-in save finishes asynchronously, so the test waits for the event instead of
        // draining once.
        click(switch(activity, R.id.act_schedule_look_sb_hide_has_expired))
        waitFor { events.isNotEmpty() }

        assertEquals(listOf(5), events)
        // Saved under 10001, the logged-in account.
        assertEquals(1, SettingCache.getSetting("10001").scheduleHideOverdue)
        val onServer = ConfigRepository.configService.getConfigs(mapOf("accountId" to "10001")).blockingFirst()
        assertEquals(1, onServer.scheduleHideOverdue)
    }

    @Test
    fun refusedSaveRestoresTheOldValue() {
        server = StandInServer()
        logIn(token = "token-stale")
        val activity = Robolectric.buildActivity(SettingsScheduleViewActivity::class.java).setup().get()
        val hideExpired = switch(activity, R.id.act_schedule_look_sb_hide_has_expired)

        click(hideExpired)
        // The click checks the switch; it unchecks only when the failed save comes back.
        waitFor { !hideExpired.isChecked }

        assertFalse(hideExpired.isChecked)
        // Neither the activity's copy nor the cache keeps the new value, and a refused save posts
        // no event.
        assertEquals(0, activity.accountSetting!!.scheduleHideOverdue)
        assertEquals(0, SettingCache.getSetting("10001").scheduleHideOverdue)
        assertTrue(events.isEmpty())
    }

    private fun openMineTab(): Pair<FragmentActivity, HomeMineFragment> {
        // A plain FragmentActivity hosts the Mine tab apart from the home screen.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = HomeMineFragment()
        // commitNow attaches the fragment at once so requireView works after return; the idle runs
        // what its setup posted.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return host to fragment
    }

    @Test
    fun mineTabShowsTheLoginEntryOrTheProfileCard() {
        val (loggedOutHost, loggedOut) = openMineTab()
        val root = loggedOut.requireView()
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.home_frag_mine_rl_no_login)!!.visibility)
        assertEquals(View.GONE, root.findViewById<View>(R.id.home_frag_mine_rl_login)!!.visibility)
        click(root.findViewById(R.id.home_frag_mine_rl_no_login)!!)
        assertEquals(LoginActivity::class.java.name, shadowOf(loggedOutHost).nextStartedActivity.component!!.className)

        logIn()
        // A tab opened after logIn shows the cached profile: nickname as the name, alias after
        // "ID:".
        val card = openMineTab().second.requireView()
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.home_frag_mine_rl_login)!!.visibility)
        assertEquals("Ann", card.findViewById<TextView>(R.id.home_frag_mine_tv_user_name_login)!!.text.toString())
        assertEquals("ID:a10001", card.findViewById<TextView>(R.id.home_frag_mine_tv_id_login)!!.text.toString())
    }

    @Test
    fun suggestionRowOpensFeedbackWithTheAccountsComments() {
        // The feedback screen loads the account's comments, so the server is up before it opens.
        server = StandInServer()
        val (host, fragment) = openMineTab()
        click(fragment.requireView().findViewById(R.id.home_frag_mine_rl_suggestion)!!)
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(FeedbackMainActivity::class.java.name, intent.component!!.className)

        // The intent the Mine tab started is passed on, so the feedback screen gets its extras.
        val feedback = Robolectric.buildActivity(FeedbackMainActivity::class.java, intent).setup().get()
        val list = feedback.findViewById<android.widget.LinearLayout>(R.id.feedback_list_view)!!
        // The list fills asynchronously; with no comments its one child is the empty-list text.
        waitFor { list.childCount > 0 }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.feedback_list_empty_text),
            (list.getChildAt(0) as TextView).text.toString())
    }
}
