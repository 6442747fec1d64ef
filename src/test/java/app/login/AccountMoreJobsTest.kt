/*
 * Checks how the app reacts when the server refuses a session or an SMS code, and drives the
 * change-password screen. Tests make an account directly on the server and log it in through
 * UserAccountManager's login callback, then either end that session from outside, hand
 * UserAccountManager a 401 error, or take ModifyPwdActivity through its captcha and SMS steps. One
 * test replaces the server with one whose SMS codes have no lifetime, which is why the server
 * field is a var.
 */
package app.login

import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.account.UserAccountManager
import app.account.model.UserProfile
import app.event.listener.ResultListener
import app.login.api.AccountRepository
import app.login.api.UserInfoRepository
import app.net.error.ErrorType
import app.net.ServiceFactory
import app.net.account.AccountStore
import app.net.account.model.AccountInfo
import app.net.error.ApiException
import com.zalnevan.dotdrip.repository.internal.AppDatabase
import com.zalnevan.libLogin.R
import com.zalnevan.libLogin.ui.activity.CaptchaActivity
import com.zalnevan.libLogin.ui.activity.LoginActivity
import com.zalnevan.libLogin.ui.activity.ModifyPwdActivity
import org.json.JSONObject
import com.zalnevan.libLogin.ui.activity.UserInfoActivity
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
import zalnevan.calendar.StandInServer
import zalnevan.calendar.captchaTicket
import zalnevan.calendar.sentSmsCode
import zalnevan.calendar.waitFor

/**
 * More account jobs against the server stand-in: the account state when the server answers 401
 * (logged out; with business code 10009 also the "logged out elsewhere" dialog and its way back to
 * the login screen), and the rule that an expired SMS code is refused.
 */
@RunWith(RobolectricTestRunner::class)
class AccountMoreJobsTest {

    /**
     * A var so anExpiredSmsCodeIsRefused can close it and start another with other settings; stop
     * closes whichever one is current then.
     */
    private var server = StandInServer()
    private val auth = ServiceFactory.create(AccountRepository.AuthService::class.java)

    @Before
    fun clear() {
        // Clears every table so local data from an earlier test does not leak into this one.
        AppDatabase.getInstance().clearAllTables()
    }

    @After
    fun stop() {
        server.close()
    }

    /** The code the stand-in "sent" for codeId, as its log shows it. */
    private fun smsCodeFor(codeId: String): String {
        // Looked up by code id rather than phone, since one phone gets several codes in a single
        // test.
        waitFor { sentSmsCode("(code_id $codeId)") != null }
        return sentSmsCode("(code_id $codeId)")!!
    }

    /** Sends an SMS code to phone after a passed captcha (what lib_login_captcha.html hands over); returns the code id. */
    private fun sendCode(phone: String, randstr: String): String =
        auth.sendSmsCode(mapOf("phone_number" to phone, "captcha_id" to randstr, "captcha_verify_code" to captchaTicket(randstr))).blockingFirst().smsCodeId!!

    /** Registers phone and logs it in through UserAccountManager's login callback; returns the account id. */
    private fun logIn(phone: String): String {
        // The captcha id "reg" plus the phone, paired with its ticket, passes the server's captcha
        // check.
        val codeId = sendCode(phone, "reg$phone")
        val info = auth.registerWithSms(mapOf("sms_code_id" to codeId, "sms_code" to smsCodeFor(codeId), "password" to "abc123")).blockingFirst()
        val user = ServiceFactory.create(UserInfoRepository.UserInfoService::class.java)
            .fetchUser(AccountStore.buildAuthParams(info)).blockingFirst()
        // Hands the profile and token to the same callback a login screen calls, so the app treats
        // the account as logged in.
        UserAccountManager.loginCallback.onResult(user, info)
        shadowOf(Looper.getMainLooper()).idle()
        return user.userId!!
    }

    @Test
    fun aLoginEndedElsewhereLogsOutAndTheDialogLeadsToTheLoginScreen() {
        val accountId = logIn("13700000001")
        assertEquals(accountId, UserAccountManager.getCurrentAccountId())
        val activity = Robolectric.buildActivity(UserInfoActivity::class.java, Intent().putExtra("USER_ID_KEY", accountId)).setup().get()
        // A password reset on another install ends this install's login on the stand-in.
        val codeId = sendCode("13700000001", "other13700000001")
        // The password is reset without touching this install's session, so the next call made
        // with the old token gets 401.
        auth.resetPassword(mapOf("sms_code_id" to codeId, "sms_code" to smsCodeFor(codeId), "password" to "new456")).blockingFirst()

        var failure: ApiException? = null
        // fetchProfile uses the current token, which the reset has ended; the failure is captured
        // so its code can be checked.
        UserAccountManager.fetchProfile(accountId, object : ResultListener {
            override fun onSuccess(profile: UserProfile) {}
            override fun onFailure(e: ApiException, type: ErrorType) {
                failure = e
            }
        })
        waitFor { failure != null }
        assertEquals(401, failure!!.code)
        // The same 401 both logs the account out and puts the offline dialog on the open profile
        // screen.
        assertFalse(UserAccountManager.isValidAccountId(UserAccountManager.getCurrentAccountId()))
        val dialog = activity.supportFragmentManager.findFragmentByTag("offline_dialog") as DialogFragment
        // Confirm in that dialog starts the login screen, checked through the recorded intent.
        dialog.requireView().findViewById<TextView>(R.id.lib_login_common_dialog_tv_confirm)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val next: Intent = shadowOf(activity).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun a401WithoutTheElsewhereCodeLogsOutWithoutTheDialog() {
        val accountId = logIn("13700000002")
        val activity = Robolectric.buildActivity(UserInfoActivity::class.java, Intent().putExtra("USER_ID_KEY", accountId)).setup().get()
        // Built with business code 10001 rather than 10009, so only the logout happens and no
        // offline dialog is added.
        UserAccountManager.handleOfflineError(ApiException(401, "login required", 401, 10001), activity)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(UserAccountManager.isValidAccountId(UserAccountManager.getCurrentAccountId()))
        assertNull(activity.supportFragmentManager.findFragmentByTag("offline_dialog"))
    }

    @Test
    fun anExpiredSmsCodeIsRefused() {
        server.close()
        // STANDIN_SMS_TTL of 0 gives every code no lifetime at all.
        server = StandInServer(mapOf("STANDIN_SMS_TTL" to "0"))
        val codeId = sendCode("13700000003", "reg13700000003")
        val code = smsCodeFor(codeId)
        // The 20 ms sleep makes sure time has passed since the code was issued, so the zero
        // lifetime has run out.
        Thread.sleep(20)
        // The exception is caught and kept so the assertion can print it when it fails.
        val error = try {
            auth.registerWithSms(mapOf("sms_code_id" to codeId, "sms_code" to code, "password" to "abc123")).blockingFirst()
            null
        } catch (e: Exception) {
            e
        }
        assertNotNull(error)
        // Passes if the message contains the text checked here or the ApiException carries
        // business code 10002.
        assertTrue(error.toString(), error.toString().contains("过期") || (error as? ApiException)?.bizCode == 10002)
    }

    @Test
    fun changePasswordWithCaptchaAndSmsCodeOpensTheLoginScreen() {
        logIn("13700000004")
        // The account is logged in first; the screen is built with no intent extras.
        val activity = Robolectric.buildActivity(ModifyPwdActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.lib_login_modify_edit_phone)!!.setText("13700000004")
        shadowOf(Looper.getMainLooper()).idle()
        // As on the login tabs, the get-code tap opens the captcha screen first instead of
        // requesting the SMS.
        activity.findViewById<TextView>(R.id.lib_login_modify_tv_get_sms_code)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val captchaIntent: Intent = shadowOf(activity).nextStartedActivity
        assertEquals(CaptchaActivity::class.java.name, captchaIntent.component!!.className)
        val captcha = Robolectric.buildActivity(CaptchaActivity::class.java, captchaIntent).setup().get()
        captcha.onCaptchaData(JSONObject().put("ticket", captchaTicket("mod13700000004")).put("randstr", "mod13700000004").toString())
        // The activity exposes its view model, so no reflection is needed here, unlike the login
        // tabs.
        waitFor { !activity.viewModel.smsCodeLiveData.value.isNullOrEmpty() }
        val codeId = activity.viewModel.smsCodeLiveData.value!!
        activity.findViewById<EditText>(R.id.lib_login_modify_edit_sms_code)!!.setText(smsCodeFor(codeId))
        activity.findViewById<EditText>(R.id.lib_login_modify_edit_pwd)!!.setText("new456")
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<TextView>(R.id.lib_login_modify_tv_register)!!.performClick()

        var login: Intent? = null
        // Polls nextStartedActivity, which hands back each started intent once, until the password
        // change starts the login screen.
        waitFor { login = shadowOf(activity).nextStartedActivity; login != null }
        assertEquals(LoginActivity::class.java.name, login!!.component!!.className)
        // The new password must work on the server.
        assertTrue(auth.loginWithPassword(mapOf("phone_number" to "13700000004", "password" to "new456")).blockingFirst().isValid())
    }
}
