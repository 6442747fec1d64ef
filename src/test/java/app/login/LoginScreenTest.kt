/*
 * Drives LoginActivity under Robolectric against a StandInServer and observes the outcome through
 * an ErrorResultListener added to LoginEventDispatcher. Accounts are registered straight through
 * AccountRepository's services. logIn then types phone and password, drains the main looper, taps
 * login and polls until the listener holds a profile or an error code. The WeChat test marks
 * WeChat as installed, replays an SDK answer into WXEntryActivity, and checks the account the
 * login leaves current. Teardown removes the listener, clears the local account and closes the
 * server.
 */
package app.login

import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import app.account.UserAccountManager
import app.account.model.UserProfile
import app.account2.ProfileCache
import app.event.dispatch.LoginEventDispatcher
import app.event.listener.ErrorResultListener
import app.login.api.AccountRepository
import app.login.api.UserInfoRepository
import app.net.ServiceFactory
import app.net.account.AccountStore
import app.net.account.model.AccountInfo
import app.user.model.SmsCodeEntity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.zalnevan.libLogin.R
import com.zalnevan.libLogin.ui.activity.LoginActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import zalnevan.calendar.StandInServer
import zalnevan.calendar.captchaTicket
import zalnevan.calendar.sentSmsCode
import zalnevan.calendar.waitFor
import zalnevan.calendar.wxapi.WXEntryActivity

/** The password tab of the login screen (password and WeChat login), against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class LoginScreenTest {

    private val server = StandInServer()
    private val auth = ServiceFactory.create(AccountRepository.AuthService::class.java)
    /**
     * Written by listener: profile and token on a successful login, errorCode on a refused one.
     */
    private var profile: UserProfile? = null
    private var token: AccountInfo? = null
    private var errorCode: Int? = null
    private val listener = object : ErrorResultListener {
        override fun onError(code: Int, message: String?) {
            errorCode = code
        }
        override fun onResult(userInfo: UserProfile?, loginSource: AccountInfo?) {
            profile = userInfo
            token = loginSource
        }
    }

    @After
    fun stop() {
        // The dispatcher's listener list is reached through LoginEventDispatcher rather than this
        // test instance, so the listener is taken out here.
        LoginEventDispatcher.listeners.remove(listener)
        // Clears whatever account a login in the test left current.
        UserAccountManager.clearLocalAccount()
        server.close()
    }

    /** Registers phone with password straight through the services (captcha as the page makes it, code from the stand-in's log). */
    private fun register(phone: String, password: String) {
        // captcha_id and the ticket are built from the same "scr"+phone string, the way captcha()
        // pairs randstr and ticket in AccountServerTest.
        val sent: SmsCodeEntity = auth.sendSmsCode(mapOf("phone_number" to phone, "captcha_id" to "scr$phone", "captcha_verify_code" to captchaTicket("scr$phone"))).blockingFirst()
        // Read once with no polling, so the test expects the log line to exist as soon as
        // sendSmsCode has answered.
        val code = sentSmsCode("(code_id ${sent.smsCodeId})")!!
        auth.registerWithSms(mapOf("sms_code_id" to sent.smsCodeId!!, "sms_code" to code, "password" to password)).blockingFirst()
    }

    private fun logIn(phone: String, password: String) {
        // Added before the activity is built, so the listener is already in place when the login
        // result is dispatched.
        LoginEventDispatcher.listeners.add(listener)
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.lib_login_edit_phone)!!.setText(phone)
        activity.findViewById<EditText>(R.id.lib_login_edit_pwd)!!.setText(password)
        // Runs what the text changes posted to the main looper before the login button is tapped.
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<TextView>(R.id.lib_login_pwd_tv_login)!!.performClick()
        // Returns once either listener callback has fired; the test then asserts on whichever one
        // did.
        waitFor { profile != null || errorCode != null }
    }

    @Test
    fun passwordLoginDispatchesTheProfileAndToken() {
        register("13700000001", "pass123")
        logIn("13700000001", "pass123")
        assertEquals("13700000001", profile!!.userPhone)
        assertTrue(token!!.isValid())
    }

    @Test
    fun wrongPasswordIsDispatchedAsItsError() {
        register("13700000002", "pass123")
        logIn("13700000002", "wrong99")
        assertEquals(10005, errorCode)
    }

    @Test
    fun wechatButtonLogsInAsTheStandInsWechatAccountAndClosesTheScreen() {
        val app = RuntimeEnvironment.getApplication()
        // With this package installed in Robolectric's package manager, the WeChat button goes on
        // to start an activity, which the test reads below.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<android.view.View>(R.id.lib_login_rl_wechat_login)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Rebuilds the auth request from the started intent's extras. Its state is what the answer
        // below must echo.
        val req = SendAuth.Req(shadowOf(app).nextStartedActivity.extras)
        assertEquals("zalnevan_wechat_login", req.state)

        // WeChat answers through its SDK channel to the app's <package>.wxapi.WXEntryActivity.
        val answer = Bundle().apply { putString("wx_token_key", "com.tencent.mm.openapi.token") }
        // Writes an OK response, carrying a code and the request's state, into the bundle the SDK
        // channel carries.
        SendAuth.Resp().apply { code = "wx-login-1"; state = req.state; errCode = BaseResp.ErrCode.ERR_OK }.toBundle(answer)
        // Sent to this app's package. Robolectric records the resulting start, and the next line
        // builds it into WXEntryActivity.
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID"
            bundle = answer
        })
        Robolectric.buildActivity(WXEntryActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        // The login screen finishing is the sign that the WeChat login completed.
        waitFor { activity.isFinishing }
        assertTrue(activity.isFinishing)
        // The server profile fetched with the stored token must carry this same id, and the
        // nickname cached locally must equal the server's.
        val accountId = UserAccountManager.getCurrentAccountId()
        val user = ServiceFactory.create(UserInfoRepository.UserInfoService::class.java)
            .fetchUser(AccountStore.buildAuthParams(AccountStore.get(accountId)!!)).blockingFirst()
        assertEquals(accountId, user.userId)
        assertTrue(user.userWeChatNick!!.startsWith("微信用户"))
        assertEquals(user.userWeChatNick, ProfileCache.getProfile(accountId)!!.userWeChatNick)
    }
}
