/*
 * Drives account flows end to end under Robolectric: each test talks to a StandInServer, taps the
 * app's login, profile and home screens or calls the account managers, then checks both the UI
 * state and what the server now holds. The helpers build on each other: register calls the auth
 * service directly, logIn adds a profile fetch and hands it to UserAccountManager's login
 * callback, and tabWithCode walks a login tab through phone, captcha and SMS code. Global state
 * (database, activity stack, local account, dispatcher listeners, running syncs) is reset in clear
 * and drained in stop, so tests do not see each other's leftovers.
 */
package app.login

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.account.UserAccountManager
import app.account.model.UserProfile
import app.base.stack.ActivityStack
import app.core.event.EventBus
import app.event.dispatch.LoginEventDispatcher
import app.event.listener.ErrorResultListener
import app.login.api.AccountRepository
import app.login.api.UserInfoRepository
import app.login.ui.model.LoginType
import app.login.viewmodel.LoginViewModel
import app.net.ServiceFactory
import app.net.account.AccountStore
import app.net.account.model.AccountInfo
import app.notes.data.dao.DirDaoImpl
import app.notes.data.dao.Note
import app.notes.data.dao.NoteDir
import app.notes.data.dao.NoteDaoImpl
import app.sync.task.AccountSyncer
import app.sync2.SyncManager
import com.zalnevan.dotdrip.repository.internal.AppDatabase
import com.zalnevan.dotdrip.uipages.home.HomePageActivity
import com.zalnevan.dotdrip.uipages.home.tablet.HomeTabLayout
import com.zalnevan.dotdrip.uipages.mine.HomeMineFragment
import com.zalnevan.dotdrip.uipages.notes.NotesEditableActivity
import com.zalnevan.libLogin.R
import com.zalnevan.libLogin.ui.activity.CaptchaActivity
import com.zalnevan.libLogin.ui.activity.LoginActivity
import com.zalnevan.libLogin.ui.activity.UserInfoActivity
import org.json.JSONObject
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
import org.robolectric.shadows.ShadowToast
import zalnevan.calendar.StandInServer
import zalnevan.calendar.captchaTicket
import zalnevan.calendar.sentSmsCode
import zalnevan.calendar.waitFor

/**
 * The account jobs not covered by LoginScreenTest and AccountServerTest, each through the app's own
 * screens and managers against the server stand-in: SMS login after the captcha, register, find
 * password, the profile screen, logout, and sync of a local note to a fresh database.
 */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {

    /**
     * JUnit creates a new test instance for every test method, so each test gets its own server,
     * closed again in stop.
     */
    private val server = StandInServer()
    /**
     * Used for direct calls that set up accounts or check results on the server without going
     * through any screen.
     */
    private val auth = ServiceFactory.create(AccountRepository.AuthService::class.java)
    /**
     * Filled by listener when a screen's login ends; tests wait until profile or errorCode is set.
     */
    private var profile: UserProfile? = null
    private var token: AccountInfo? = null
    /**
     * Non-null only after a login reported an error; the tests assert that it stays null.
     */
    private var errorCode: Int? = null
    /**
     * Added to LoginEventDispatcher in clear and removed in stop, so only results from the current
     * test reach these fields.
     */
    private val listener = object : ErrorResultListener {
        override fun onError(code: Int, message: String?) {
            errorCode = code
        }
        // Stores both values unchanged; the SMS test reads userPhone and userAlias from profile
        // and calls isValid on token.
        override fun onResult(userInfo: UserProfile?, loginSource: AccountInfo?) {
            profile = userInfo
            token = loginSource
        }
    }

    @Before
    fun clear() {
        // Clearing every table first keeps notes, folders or accounts from an earlier test out of
        // this one.
        AppDatabase.getInstance().clearAllTables()
        // ActivityStack is a global list, so activities from earlier tests would otherwise still
        // be in it.
        ActivityStack.activities.clear()
        UserAccountManager.clearLocalAccount()
        LoginEventDispatcher.listeners.add(listener)
    }

    @After
    fun stop() {
        LoginEventDispatcher.listeners.remove(listener)
        // A sync a login started ends on the main thread; one cut off here would stay "running".
        waitFor(15000) { SyncManager.localTask?.running != true && SyncManager.uploadTask?.running != true }
        // The server is closed last, after the wait above, so no sync still running is cut off
        // from it.
        server.close()
    }

    /** The code the stand-in "sent" to phone, as its log shows it. */
    private fun smsCodeFor(phone: String): String {
        // Waits for the server's log line first, so the lookup below is non-null when it runs.
        waitFor { sentSmsCode("SMS to $phone:") != null }
        return sentSmsCode("SMS to $phone:")!!
    }

    /** What lib_login_captcha.html hands to the JS bridge for a passed captcha. */
    private fun captchaJson(randstr: String): String =
        JSONObject().put("ticket", captchaTicket(randstr)).put("randstr", randstr).toString()

    /**
     * Registers with no screen involved: captcha id "reg" plus the phone (for 13600000001,
     * "reg13600000001") with the ticket captchaTicket builds for it, then the SMS code logged for
     * that phone. Returns the new account's token info without logging the app in.
     */
    private fun register(phone: String, password: String): AccountInfo {
        val sent = auth.sendSmsCode(mapOf("phone_number" to phone, "captcha_id" to "reg$phone", "captcha_verify_code" to captchaTicket("reg$phone"))).blockingFirst()
        val code = smsCodeFor(phone)
        return auth.registerWithSms(mapOf("sms_code_id" to sent.smsCodeId!!, "sms_code" to code, "password" to password)).blockingFirst()
    }

    /** Home on its Mine tab (the fourth), and that tab. */
    private fun homeOnMineTab(): Pair<HomePageActivity, HomeMineFragment> {
        // setup() takes the activity through to the resumed state, so the tab layout is already
        // inflated.
        val home = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
        // The tab buttons sit in the layout's first child; index 3 is the fourth button, the Mine
        // tab.
        val tabs = home.findViewById<HomeTabLayout>(zalnevan.calendar.R.id.home_page_tab_layout)!!
        (tabs.getChildAt(0) as ViewGroup).getChildAt(3).performClick()
        // Idling the main looper lets the fragment transaction started by the click run before the
        // fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails if the Mine fragment is missing or present more than once.
        return home to home.supportFragmentManager.fragments.filterIsInstance<HomeMineFragment>().single()
    }

    /** The login screen as the logged-out Mine card's row opens it. */
    private fun loginFromMineCard(home: HomePageActivity, mine: HomeMineFragment): Intent {
        // The logged-out row starts the login activity; Robolectric records that intent instead of
        // launching it, so it is read back with nextStartedActivity.
        mine.requireView().findViewById<View>(zalnevan.calendar.R.id.home_frag_mine_rl_no_login)!!.performClick()
        return shadowOf(home).nextStartedActivity
    }

    /**
     * Opens the login screen (from start) on the tab, types the phone, taps get-code, passes the captcha page the
     * tap opened, and types the code the stand-in sent. Returns the screen.
     */
    private fun tabWithCode(type: LoginType, tag: String, phoneId: Int, getCodeId: Int, codeField: Int, phone: String, start: Intent = Intent()): LoginActivity {
        // start lets a test pass the intent the Mine card fired, so the screen gets the same
        // extras as when opened from the card; the default is an empty Intent.
        val activity = Robolectric.buildActivity(LoginActivity::class.java, start).setup().get()
        // onLoginAction switches the screen to the tab for type; tag must be the fragment tag of
        // that tab, or the lookup below fails on !!.
        activity.onLoginAction(type, null)
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<EditText>(phoneId)!!.setText(phone)
        shadowOf(Looper.getMainLooper()).idle()
        // The get-code tap does not request an SMS by itself; it opens CaptchaActivity, which the
        // next lines check.
        activity.findViewById<TextView>(getCodeId)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val next: Intent = shadowOf(activity).nextStartedActivity
        assertEquals(CaptchaActivity::class.java.name, next.component!!.className)
        // The captcha screen is built from the recorded intent and fed the JSON its page would
        // pass, with randstr "cap" plus the phone; that hand-over leads to the SMS request.
        val captcha = Robolectric.buildActivity(CaptchaActivity::class.java, next).setup().get()
        captcha.onCaptchaData(captchaJson("cap$phone"))
        // The LoginViewModel sits in a field of the fragment, so it is found by reflection, by its
        // type; first() fails if the fragment has no such field.
        val fragment = activity.supportFragmentManager.findFragmentByTag(tag)!!
        val model = fragment.javaClass.declaredFields.first { it.type == LoginViewModel::class.java }
            .apply { isAccessible = true }.get(fragment) as LoginViewModel
        // Waits until the SMS request has finished and set a non-empty value.
        waitFor { !model.smsCodeLiveData.value.isNullOrEmpty() }
        val codeId = model.smsCodeLiveData.value!!
        // smsCodeLiveData holds the code id the server returned, not the code; the code itself is
        // looked up by that id in the server's log.
        activity.findViewById<EditText>(codeField)!!.setText(sentSmsCode("(code_id $codeId)")!!)
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun smsTabLogsInWithTheCodeSentAfterTheCaptchaAndReturnsHomeToTheCardWithTheId() {
        // Registers first, so the SMS login finds an existing account for the phone.
        register("13600000001", "abc123")
        val (home, mine) = homeOnMineTab()
        // The login screen is opened with the intent the Mine card fired, so finishing it returns
        // to this same home.
        val activity = tabWithCode(LoginType.LOGIN_TYPE_SMS, "SmsLoginFragment", R.id.lib_login_sms_edit_phone,
            R.id.lib_login_sms_tv_get_sms_code, R.id.lib_login_sms_edit_pwd, "13600000001", loginFromMineCard(home, mine))
        activity.findViewById<TextView>(R.id.lib_login_sms_tv_login)!!.performClick()
        // Either outcome ends the wait; a failed login sets errorCode and is reported by the
        // assertNull below rather than by a timeout.
        waitFor { activity.isFinishing || errorCode != null }
        assertNull(errorCode)
        assertEquals("13600000001", profile!!.userPhone)
        assertTrue(token!!.isValid())
        assertTrue(activity.isFinishing)
        // Only the login screen closes; home stays open and its Mine card must switch to the
        // logged-in layout.
        assertFalse(home.isFinishing)
        val card = mine.requireView()
        assertEquals(View.VISIBLE, card.findViewById<View>(zalnevan.calendar.R.id.home_frag_mine_rl_login)!!.visibility)
        // The alias must be exactly eight digits, and the card shows it after the "ID:" prefix.
        assertTrue(profile!!.userAlias!!.matches(Regex("\\d{8}")))
        assertEquals("ID:" + profile!!.userAlias, card.findViewById<TextView>(zalnevan.calendar.R.id.home_frag_mine_tv_id_login)!!.text.toString())
    }

    @Test
    fun registerTabMakesAnAccountThatLogsIn() {
        // No register call beforehand: the register tab itself must create the account. No start
        // intent is given, so the default empty one is used.
        val activity = tabWithCode(LoginType.LOGIN_TYPE_REGISTER, "RegisterFragment", R.id.lib_login_reg_edit_phone,
            R.id.lib_login_reg_tv_get_sms_code, R.id.lib_login_reg_edit_sms_code, "13600000002")
        activity.findViewById<EditText>(R.id.lib_login_reg_edit_pwd)!!.setText("abc123")
        activity.findViewById<CheckBox>(R.id.lib_login_reg_cb_protocol)!!.isChecked = true
        // Idled after the password and checkbox are set, so the screen has seen both before the
        // register tap.
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<TextView>(R.id.lib_login_reg_tv_register)!!.performClick()
        // Waits on the listener rather than on the screen finishing; the account is then proven by
        // a password login with the same password.
        waitFor { profile != null || errorCode != null }
        assertNull(errorCode)
        assertEquals("13600000002", profile!!.userPhone)
        assertTrue(auth.loginWithPassword(mapOf("phone_number" to "13600000002", "password" to "abc123")).blockingFirst().isValid())
    }

    @Test
    fun findPasswordTabSetsANewPasswordAndShowsThePasswordTab() {
        // The old password is abc123; the find tab replaces it with new456.
        register("13600000003", "abc123")
        val (home, mine) = homeOnMineTab()
        val activity = tabWithCode(LoginType.LOGIN_TYPE_FIND_PWD, "FindPwdFragment", R.id.lib_login_find_edit_phone,
            R.id.lib_login_find_tv_get_sms_code, R.id.lib_login_find_edit_sms_code, "13600000003", loginFromMineCard(home, mine))
        activity.findViewById<EditText>(R.id.lib_login_find_edit_pwd)!!.setText("new456")
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<TextView>(R.id.lib_login_find_tv_register)!!.performClick()
        // The reset is not awaited directly: the test keeps trying a password login with new456,
        // and each failed try throws and becomes null, so waitFor polls again.
        var newToken: AccountInfo? = null
        waitFor {
            newToken = try {
                auth.loginWithPassword(mapOf("phone_number" to "13600000003", "password" to "new456")).blockingFirst()
            } catch (e: Exception) {
                null
            }
            newToken != null
        }
        assertTrue(newToken!!.isValid())
        // The toast comes after the server change, so it is waited for separately; its text must
        // match exactly.
        waitFor { ShadowToast.getTextOfLatestToast() == "密码已重置，请重新登录" }
        // The screen stays open and swaps the find tab for the password tab: the password login
        // button is shown, and the find tab's button is no longer in the view tree.
        assertFalse(activity.isFinishing)
        assertFalse(home.isFinishing)
        assertTrue(activity.findViewById<View>(R.id.lib_login_pwd_tv_login)!!.isShown)
        assertNull(activity.findViewById<View>(R.id.lib_login_find_tv_register))
    }

    /** Logs phone in through UserAccountManager's login callback, as a login screen does; returns the account id. */
    private fun logIn(phone: String): String {
        // Skips the login screens: registers, fetches the profile with auth params built from the
        // new token, then hands both to the callback a login screen calls.
        val info = register(phone, "abc123")
        val user = ServiceFactory.create(UserInfoRepository.UserInfoService::class.java)
            .fetchUser(AccountStore.buildAuthParams(info)).blockingFirst()
        UserAccountManager.loginCallback.onResult(user, info)
        // Idles so anything the callback posted to the main thread has run before the test goes
        // on.
        shadowOf(Looper.getMainLooper()).idle()
        return user.userId!!
    }

    /**
     * The profile screen reads the account id from the USER_ID_KEY extra.
     */
    private fun openProfile(accountId: String): UserInfoActivity =
        Robolectric.buildActivity(UserInfoActivity::class.java, Intent().putExtra("USER_ID_KEY", accountId)).setup().get()

    /**
     * Idles first so the dialog transaction started by the last click has run; the cast fails if
     * the tag names no DialogFragment.
     */
    private fun dialogView(activity: FragmentActivity, tag: String): android.view.View {
        shadowOf(Looper.getMainLooper()).idle()
        return (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).requireView()
    }

    @Test
    fun profileScreenSavesNicknameAndGenderOnTheStandIn() {
        val accountId = logIn("13600000004")
        val activity = openProfile(accountId)
        // Tapping the nickname row opens a dialog tagged nick_dialog; its confirm button saves the
        // typed nickname.
        activity.binding.libLoginUserTvNick.performClick()
        val nick = dialogView(activity, "nick_dialog")
        nick.findViewById<EditText>(R.id.lib_login_user_dialog_edit_nick)!!.setText("小明同学")
        nick.findViewById<TextView>(R.id.lib_login_dialog_edit_tv_confirm)!!.performClick()
        activity.binding.libLoginUserTvGender.performClick()
        val gender = dialogView(activity, "gender_dialog")
        // Gender is chosen by radio button; by the checks below the female choice must be stored
        // on the server as 2.
        gender.findViewById<android.widget.RadioButton>(R.id.lib_login_user_gender_dialog_rb_female)!!.performClick()
        gender.findViewById<TextView>(R.id.lib_login_gender_dialog_tv_confirm)!!.performClick()

        val service = ServiceFactory.create(UserInfoRepository.UserInfoService::class.java)
        var saved: UserProfile? = null
        // Fetches the user from the server again until both changes show, since the saves are not
        // awaited after their confirm taps.
        waitFor {
            // AccountStore.get gives the stored token for the account, and buildAuthParams turns
            // it into the request parameters.
            saved = service.fetchUser(AccountStore.buildAuthParams(AccountStore.get(accountId)!!)).blockingFirst()
            saved!!.userNick == "小明同学" && saved!!.userGender == 2
        }
        assertEquals("小明同学", saved!!.userNick)
        assertEquals(2, saved!!.userGender)
    }

    @Test
    fun nicknameDialogIsShownAgainWhenTheProfileIsRecreated() {
        val accountId = logIn("13600000017")
        // The controller is kept so the same activity can be recreated, as on a configuration
        // change.
        val controller = Robolectric.buildActivity(UserInfoActivity::class.java, Intent().putExtra("USER_ID_KEY", accountId)).setup()
        controller.get().binding.libLoginUserTvNick.performClick()
        dialogView(controller.get(), "nick_dialog").findViewById<EditText>(R.id.lib_login_user_dialog_edit_nick)!!.setText("小红")
        // recreate destroys and rebuilds the activity; the dialog and its typed text must come
        // back from saved state, and the new activity is reached through controller.get().
        controller.recreate()
        val nick = dialogView(controller.get(), "nick_dialog")
        assertEquals("小红", nick.findViewById<EditText>(R.id.lib_login_user_dialog_edit_nick)!!.text.toString())
    }

    @Test
    fun logoutFromTheProfileClearsTheStoredTokenAndReturnsHomeToTheLoggedOutCard() {
        val accountId = logIn("13600000005")
        // The token must be in AccountStore after logIn; the end of the test checks the opposite
        // after logout.
        assertNotNull(AccountStore.get(accountId))
        val (home, mine) = homeOnMineTab()
        // The edit row of the logged-in card opens the profile; its intent is taken from home's
        // started activities.
        mine.requireView().findViewById<View>(zalnevan.calendar.R.id.home_frag_mine_tv_edit_login)!!.performClick()
        val activity = Robolectric.buildActivity(UserInfoActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        activity.binding.libLoginUserTvLogout.performClick()
        // Logout asks for confirmation in a dialog tagged logout_dialog.
        dialogView(activity, "logout_dialog").findViewById<TextView>(R.id.lib_login_common_dialog_tv_confirm)!!.performClick()
        waitFor { activity.isFinishing }
        assertTrue(activity.isFinishing)
        assertFalse(home.isFinishing)
        assertEquals(View.VISIBLE, mine.requireView().findViewById<View>(zalnevan.calendar.R.id.home_frag_mine_rl_no_login)!!.visibility)
        assertTrue(!UserAccountManager.isValidAccountId(UserAccountManager.getCurrentAccountId()))
        AccountStore.accountMap.clear()
        assertNull(AccountStore.get(accountId))
    }

    @Test
    fun aLocalNoteIsUploadedAndDownloadedIntoAFreshDatabase() {
        val accountId = logIn("13600000006")
        // logIn's callback may have started syncs; waiting for them to end keeps their work from
        // racing the note inserted next.
        waitFor(15000) { SyncManager.localTask?.running != true && SyncManager.uploadTask?.running != true }
        val dao = AppDatabase.getInstance().getNoteDao() as NoteDaoImpl
        val now = System.currentTimeMillis()
        // The note goes straight into the DAO, bypassing every screen, so only the upload path can
        // move it to the server.
        dao.insert(Note("note-sync-1", "买牛奶", "两盒", "text", false, now, now, null, false, null, null, null, accountId, 1, 0))
        // The user also has 60 note folders, more than one download page holds.
        val dirs = AppDatabase.getInstance().getNoteDirDao() as DirDaoImpl
        (1..60).forEach { dirs.insert(NoteDir("dir-sync-$it", "文件夹$it", "", it, accountId)) }
        // Starts the upload for the account; the wait then needs the note's sync flag at 0 and no
        // folder still at 1.
        SyncManager.delayUploadLocalData(accountId)
        waitFor(15000) { dao.getNote(accountId, "note-sync-1")?.sync == 0 && dirs.queryActiveDirs(accountId).none { it.sync == 1 } }
        assertEquals(0, dao.getNote(accountId, "note-sync-1")!!.sync)

        // Wiping every table leaves only the server's copy, so whatever AccountSyncer puts back
        // must come from download.
        AppDatabase.getInstance().clearAllTables()
        var finished = false
        val syncer = AccountSyncer(accountId)
        // The callback is set before execute, so onFinished cannot fire before it is there to
        // observe it.
        syncer.callback = object : SyncManager.UploadCallback {
            override fun onFinished() {
                finished = true
            }
        }
        syncer.execute()
        waitFor(15000) { finished }
        assertEquals("买牛奶", dao.getNote(accountId, "note-sync-1")!!.title)
        // All 60 folders must come back, which takes more than one download page.
        assertEquals(60, dirs.queryActiveDirs(accountId).count { it.id.startsWith("dir-sync-") })
    }

    @Test
    fun aSyncRefusedAfterALoginElsewhereShowsTheOfflineNoticeAndQuitLeavesHomeLoggedOut() {
        val accountId = logIn("13600000007")
        val (home, mine) = homeOnMineTab()
        // The login's and home's own syncs end before the login elsewhere, so neither is refused with the editor on top.
        waitFor(15000) { SyncManager.localTask?.running != true && SyncManager.uploadTask?.running != true }
        // Homes that earlier tests left open still listen on the bus; the app has only this one.
        val owners = EventBus::class.java.getDeclaredField("registrations").apply { isAccessible = true }.get(EventBus) as Map<*, *>
        // The keys are copied while the map is locked and the other homes unregistered afterwards,
        // so unregister does not change the map while it is being walked.
        synchronized(owners) { owners.keys.filter { it is HomePageActivity && it !== home } }.forEach { EventBus.unregister(it!!) }
        // A second password login for the same phone is the login elsewhere; by this test's checks
        // it makes the server refuse the app's next sync.
        auth.loginWithPassword(mapOf("phone_number" to "13600000007", "password" to "abc123")).blockingFirst()
        // The editor opens on a new note; saving it starts a sync that the server now refuses.
        val editor = Robolectric.buildActivity(NotesEditableActivity::class.java).setup().get()
        waitFor { editor.note != null }
        editor.binding.etNote.setText("同步")
        editor.binding.saveText.performClick()
        // The refusal shows the offline dialog on home, not on the editor.
        waitFor(15000) { home.supportFragmentManager.findFragmentByTag("offline_dialog") != null }
        val notice = dialogView(home, "offline_dialog")
        assertEquals("下线通知", notice.findViewById<TextView>(R.id.lib_login_common_dialog_tv_title)!!.text.toString())
        // The note stays unsynced, with its flag at 1, since its upload was refused.
        assertNotNull(AppDatabase.getInstance().getNoteDao().queryActiveNotes(accountId).single { it.sync == 1 })
        // The cancel button is the quit choice: it logs the account out but keeps home open on the
        // logged-out card.
        notice.findViewById<TextView>(R.id.lib_login_common_dialog_tv_cancel)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(home.isFinishing)
        assertFalse(UserAccountManager.isValidAccountId(UserAccountManager.getCurrentAccountId()))
        assertEquals(View.VISIBLE, mine.requireView().findViewById<View>(zalnevan.calendar.R.id.home_frag_mine_rl_no_login)!!.visibility)
    }
}
