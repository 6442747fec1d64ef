/*
 * Walks the profile features as a user reaches them, against a StandInServer. A logged-in account
 * gets the Mine tab fragment hosted in a bare FragmentActivity, whose edit button starts
 * UserInfoActivity. From there the tests cover avatar upload, photo permissions, phone binding,
 * WeChat binding and account deletion. logIn feeds a fetched profile and token into
 * UserAccountManager's login callback, so the app's stores hold the account before openProfile
 * runs. Results are checked against the server's profile fetched with the stored token,
 * ProfileCache, and the open screens' views. Each test starts from emptied database tables and
 * ends by clearing the local account and closing the server.
 */
package app.login

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.content.pm.PackageInfo
import android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS
import android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.account.UserAccountManager
import app.account2.ProfileCache
import app.login.api.AccountRepository
import app.login.api.UserInfoRepository
import app.login.api.WechatApi
import app.net.ServiceFactory
import app.net.account.AccountStore
import app.net.account.model.AccountInfo
import app.net.error.ApiException
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.zalnevan.dotdrip.repository.internal.AppDatabase
import com.zalnevan.dotdrip.uipages.mine.HomeMineFragment
import com.zalnevan.libLogin.R
import com.zalnevan.libLogin.ui.activity.CaptchaActivity
import com.zalnevan.libLogin.ui.activity.PhoneBindActivity
import com.zalnevan.libLogin.ui.activity.UserInfoActivity
import org.json.JSONObject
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
import org.robolectric.shadows.ShadowToast
import zalnevan.calendar.StandInServer
import zalnevan.calendar.captchaTicket
import zalnevan.calendar.sentSmsCode
import zalnevan.calendar.waitFor
import zalnevan.calendar.wxapi.WXEntryActivity
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import java.time.Duration
import javax.imageio.ImageIO

/**
 * The profile's jobs as the app reaches them (Mine tab card, then the profile screen) against the
 * server stand-in: avatar upload, bind phone, bind WeChat, delete the account.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileJobsTest {

    /**
     * Constructed per test instance and closed in stop.
     */
    private val server = StandInServer()

    @Before
    fun clear() {
        // Empties every table of the app database, so rows written by an earlier test cannot show
        // up in this one.
        AppDatabase.getInstance().clearAllTables()
    }

    @After
    fun stop() {
        UserAccountManager.clearLocalAccount()
        server.close()
    }

    /** Logs the token's account in through UserAccountManager's login callback, as a login screen does. */
    private fun logIn(token: AccountInfo): String {
        val user = ServiceFactory.create(UserInfoRepository.UserInfoService::class.java)
            .fetchUser(AccountStore.buildAuthParams(token)).blockingFirst()
        // Uses the same callback a login screen uses, so the app's stores are filled as after a
        // real login. The idle runs what that callback posts to the main thread.
        UserAccountManager.loginCallback.onResult(user, token)
        shadowOf(Looper.getMainLooper()).idle()
        return user.userId!!
    }

    /** The Mine tab's logged-in card, and the profile screen its edit button opens. */
    private fun openProfile(): Pair<HomeMineFragment, UserInfoActivity> {
        // A plain FragmentActivity is enough to host the fragment. commitNow attaches it
        // synchronously, so its view exists for the click below.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val mine = HomeMineFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, mine).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        // The edit button only starts an activity. The intent Robolectric recorded is then built
        // into the real profile screen.
        mine.requireView().findViewById<View>(zalnevan.calendar.R.id.home_frag_mine_tv_edit_login)!!.performClick()
        val intent: Intent = shadowOf(host).nextStartedActivity
        return mine to Robolectric.buildActivity(UserInfoActivity::class.java, intent).setup().get()
    }

    /**
     * Idles first because the dialog is shown through a fragment transaction. Without that,
     * findFragmentByTag returns null and the cast throws.
     */
    private fun dialogView(activity: FragmentActivity, tag: String): View {
        shadowOf(Looper.getMainLooper()).idle()
        return (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).requireView()
    }

    @Test
    fun avatarFromTheGalleryIsCroppedCompressedAndUploaded() {
        // No registration comes first, so the test relies on the server accepting this token as
        // given.
        val accountId = logIn(AccountInfo().apply { accessToken = "token-10001" })
        val (_, profile) = openProfile()
        // Granting storage permissions up front lets the gallery choice go straight to the picker
        // without permission requests.
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        profile.binding.libLoginUserIvAvatar.performClick()
        dialogView(profile, "photo_dialog").findViewById<TextView>(R.id.lib_login_photo_select_file)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The picker's request. It is answered below with a PNG written to the cache directory.
        val pick = shadowOf(profile).nextStartedActivityForResult
        val picked = File(RuntimeEnvironment.getApplication().cacheDir, "picked.png")
        // A 1600x1200 solid-colour PNG. The upload is expected to come back 800x800 and no larger
        // than 1 MiB, so both a square crop and a scale-down must happen.
        FileOutputStream(picked).use {
            Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF3366CC.toInt()) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))

        var url: String? = null
        // Polls until the cached avatar URL lies under /uploads/, which tells the new upload from
        // an earlier avatar. url is assigned inside the lambda so it can be read after the wait.
        waitFor { url = ProfileCache.getProfile(accountId)?.userAvatar?.takeIf { it.contains("/uploads/") }; url != null }
        // Fetches the stored bytes over HTTP and decodes them with ImageIO to check the size.
        val stored = URL(url).readBytes()
        val image = ImageIO.read(stored.inputStream())
        assertEquals(800, image.width)
        assertEquals(800, image.height)
        assertTrue(stored.size <= 1024 * 1024)
        val onServer = ServiceFactory.create(UserInfoRepository.UserInfoService::class.java)
            .fetchUser(AccountStore.buildAuthParams(AccountStore.get(accountId)!!)).blockingFirst()
        // The server's profile must hold the same URL the cache does.
        assertEquals(url, onServer.userAvatar)
        // The back arrow closes the profile.
        profile.binding.libLoginUserInfoIvBack.performClick()
        assertTrue(profile.isFinishing)
    }

    @Test
    fun takePhotoOpensTheCameraOnceWhenAllowedAndAsksForTheCameraWhenOnlyItIsRefused() {
        logIn(AccountInfo().apply { accessToken = "token-10001" })
        val (_, profile) = openProfile()
        profile.binding.libLoginUserIvAvatar.performClick()
        val takePhoto = dialogView(profile, "photo_dialog").findViewById<TextView>(R.id.lib_login_photo_select_take_photo)!!
        // The user taps "take photo" and answers the read, write and camera questions in turn; gives how often the camera opened.
        fun takePhotoAnswering(vararg answers: Int): Int {
            // Moves the main looper's clock on by one second, so delayed tasks left by an earlier
            // round run before the next tap.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            takePhoto.performClick()
            var asked = 0
            var cameras = 0
            // Each pass idles, takes the next activity started for a result and answers it. The
            // loop returns the camera count once nothing new was started.
            while (true) {
                shadowOf(Looper.getMainLooper()).idle()
                val next = shadowOf(profile).nextStartedActivityForResult?.intent ?: return cameras
                when (next.action) {
                    // The camera intent is only counted, never answered, so the next pass finds
                    // nothing and returns.
                    MediaStore.ACTION_IMAGE_CAPTURE -> cameras++
                    ACTION_REQUEST_PERMISSIONS -> shadowOf(profile).receiveResult(next, Activity.RESULT_OK,
                        Intent(next).putExtra(EXTRA_REQUEST_PERMISSIONS_RESULTS, intArrayOf(answers[asked++])))
                }
            }
        }
        // All three granted: the camera opens exactly once.
        assertEquals(1, takePhotoAnswering(PERMISSION_GRANTED, PERMISSION_GRANTED, PERMISSION_GRANTED))
        // Only the third answer is denied: the camera never opens, and the latest toast is the
        // camera-permission text.
        assertEquals(0, takePhotoAnswering(PERMISSION_GRANTED, PERMISSION_GRANTED, PERMISSION_DENIED))
        assertEquals(profile.getString(R.string.login_toast_permission_camera), ShadowToast.getTextOfLatestToast())
    }

    /** An account with no phone, as a WeChat sign-in makes it; logged in. */
    private fun logInWithWechat(code: String): String =
        logIn(ServiceFactory.create(WechatApi.WechatService::class.java).loginWithWechat(mapOf("code" to code)).blockingFirst())

    /**
     * From the profile's phone row: types phone, taps get-code, passes the captcha page it opens,
     * types the code the stand-in sent and taps bind. Returns the bind screen.
     */
    private fun bindPhone(profile: UserInfoActivity, phone: String): PhoneBindActivity {
        // The phone row shows this label while no phone is bound. After a successful bind it shows
        // the number instead.
        assertEquals("立即绑定", profile.binding.libLoginUserPhoneBind.text.toString())
        profile.binding.libLoginUserPhoneBind.performClick()
        // The phone row starts PhoneBindActivity, whose recorded intent is built into the screen
        // here.
        val bind = Robolectric.buildActivity(PhoneBindActivity::class.java, shadowOf(profile).nextStartedActivity).setup().get()
        bind.findViewById<EditText>(R.id.lib_login_bind_phone_edit_phone)!!.setText(phone)
        // Get-code opens CaptchaActivity rather than sending the code right away, which the assert
        // below checks.
        bind.findViewById<TextView>(R.id.lib_login_bind_phone_tv_get_sms_code)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val captcha = shadowOf(bind).nextStartedActivity
        assertEquals(CaptchaActivity::class.java.name, captcha.component!!.className)
        // Hands the captcha activity the page's JSON, as the page would, with ticket and randstr
        // made from the same "bind"+phone string.
        Robolectric.buildActivity(CaptchaActivity::class.java, captcha).setup().get()
            .onCaptchaData(JSONObject().put("ticket", captchaTicket("bind$phone")).put("randstr", "bind$phone").toString())
        // smsCodeLiveData holds the code id once the send succeeded, so polling it shows when the
        // code went out.
        waitFor { !bind.viewModel!!.smsCodeLiveData.value.isNullOrEmpty() }
        val codeId = bind.viewModel!!.smsCodeLiveData.value!!
        // The code is looked up in the server's log by that id and typed into the field with the
        // edit_pwd id.
        bind.findViewById<EditText>(R.id.lib_login_bind_phone_edit_pwd)!!.setText(sentSmsCode("(code_id $codeId)")!!)
        bind.findViewById<TextView>(R.id.lib_login_bind_phone_tv_login)!!.performClick()
        return bind
    }

    private fun serverProfile(accountId: String) = ServiceFactory.create(UserInfoRepository.UserInfoService::class.java)
        .fetchUser(AccountStore.buildAuthParams(AccountStore.get(accountId)!!)).blockingFirst()

    @Test
    fun bindPhoneWithCaptchaAndSmsCodeShowsTheNumberOnTheProfile() {
        val accountId = logInWithWechat("wx-bind-phone")
        val (_, profile) = openProfile()
        // loginWithWechat leaves the account without a phone, so the row starts out unbound.
        val bind = bindPhone(profile, "13900000001")
        waitFor { bind.isFinishing }
        assertTrue(bind.isFinishing)
        assertEquals("13900000001", serverProfile(accountId).userPhone)
        assertEquals("13900000001", ProfileCache.getProfile(accountId)!!.userPhone)
        assertEquals("13900000001", profile.binding.libLoginUserPhoneBind.text.toString())
        // A bound row shows the number and is disabled.
        assertFalse(profile.binding.libLoginUserPhoneBind.isEnabled)
    }

    @Test
    fun bindingAPhoneOfAnotherAccountFails() {
        val accountId = logInWithWechat("wx-bind-taken")
        val (_, profile) = openProfile()
        // No test here registers 13800000001, yet binding it fails as another account's phone, so
        // the server must already hold it.
        val bind = bindPhone(profile, "13800000001")
        // The failure shows this toast. The bind screen stays open, the server profile has no
        // phone, and the row keeps its unbound label.
        waitFor { ShadowToast.getTextOfLatestToast() == "绑定失败" }
        assertEquals("绑定失败", ShadowToast.getTextOfLatestToast())
        assertFalse(bind.isFinishing)
        assertEquals("", serverProfile(accountId).userPhone.orEmpty())
        assertEquals("立即绑定", profile.binding.libLoginUserPhoneBind.text.toString())
    }

    @Test
    fun wechatRowBindsTheAccountThroughWechatsAnswer() {
        val accountId = logIn(AccountInfo().apply { accessToken = "token-10001" })
        val (_, profile) = openProfile()
        val app = RuntimeEnvironment.getApplication()
        // Marking WeChat installed lets the WeChat row start it.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        profile.binding.libLoginUserWechat.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val request = shadowOf(app).nextStartedActivity
        assertEquals("com.tencent.mm", request.component!!.packageName)
        val req = SendAuth.Req(request.extras)
        // The bind request carries its own state, distinct from the login screen's
        // "zalnevan_wechat_login".
        assertEquals("sample_wechat_bind", req.state)

        // WeChat answers through its SDK channel to the app's <package>.wxapi.WXEntryActivity.
        val answer = Bundle().apply { putString("wx_token_key", "com.tencent.mm.openapi.token") }
        SendAuth.Resp().apply { code = "wx-auth-10001"; state = req.state; errCode = BaseResp.ErrCode.ERR_OK }.toBundle(answer)
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID"
            bundle = answer
        })
        // The SDK channel's start targets WXEntryActivity, and running that activity completes the
        // bind.
        val entry = shadowOf(app).nextStartedActivity
        assertEquals(WXEntryActivity::class.java.name, entry.component!!.className)
        Robolectric.buildActivity(WXEntryActivity::class.java, entry).setup()

        // Waits until the nickname reaches the cache. Server, cache and row must then agree, and
        // the row must be disabled.
        waitFor { !ProfileCache.getProfile(accountId)?.userWeChatNick.isNullOrEmpty() }
        val nick = serverProfile(accountId).userWeChatNick!!
        assertTrue(nick.startsWith("微信用户"))
        assertEquals(nick, ProfileCache.getProfile(accountId)!!.userWeChatNick)
        assertEquals(nick, profile.binding.libLoginUserWechat.text.toString())
        assertFalse(profile.binding.libLoginUserWechat.isEnabled)
    }

    /** Registers phone with password through the app's services (captcha as the page makes it, code from the log). */
    private fun register(phone: String): AccountInfo {
        val auth = ServiceFactory.create(AccountRepository.AuthService::class.java)
        // The captcha id and the ticket both come from the "del"+phone string.
        val sent = auth.sendSmsCode(mapOf("phone_number" to phone, "captcha_id" to "del$phone", "captcha_verify_code" to captchaTicket("del$phone"))).blockingFirst()
        val code = sentSmsCode("(code_id ${sent.smsCodeId})")!!
        return auth.registerWithSms(mapOf("sms_code_id" to sent.smsCodeId!!, "sms_code" to code, "password" to "abc123")).blockingFirst()
    }

    /** The profile's delete row: types password, ticks both boxes, confirms. */
    private fun deleteAccount(profile: UserInfoActivity, password: String) {
        // The delete row must be visible for a phone account before it can be tapped.
        assertEquals(View.VISIBLE, profile.binding.libLoginUserDeleteAccount.visibility)
        profile.binding.libLoginUserDeleteAccount.performClick()
        val dialog = dialogView(profile, "remove_dialog")
        dialog.findViewById<EditText>(R.id.lib_login_remove_dialog_edit)!!.setText(password)
        // Both boxes are ticked before confirming.
        dialog.findViewById<CheckBox>(R.id.lib_login_remove_dialog_cb_know)!!.isChecked = true
        dialog.findViewById<CheckBox>(R.id.lib_login_remove_dialog_cb_confirm)!!.isChecked = true
        dialog.findViewById<TextView>(R.id.lib_login_remove_dialog_tv_confirm)!!.performClick()
    }

    @Test
    fun deleteWithThePasswordRemovesTheAccountAndReturnsToTheLoggedOutMineTab() {
        // A phone account registered with password abc123, which the delete dialog is given.
        logIn(register("13900000011"))
        val (mine, profile) = openProfile()
        deleteAccount(profile, "abc123")
        waitFor { profile.isFinishing }
        assertTrue(profile.isFinishing)
        // After the deletion no valid current account is left, and the Mine tab shows its
        // logged-out view.
        assertFalse(UserAccountManager.isValidAccountId(UserAccountManager.getCurrentAccountId()))
        assertEquals(View.VISIBLE, mine.requireView().findViewById<View>(zalnevan.calendar.R.id.home_frag_mine_rl_no_login)!!.visibility)
        // blockingFirst fails by throwing a RuntimeException, and the test takes the ApiException
        // as its cause. A login that succeeds yields null, and the !! below then fails.
        val gone = try {
            ServiceFactory.create(AccountRepository.AuthService::class.java)
                .loginWithPassword(mapOf("phone_number" to "13900000011", "password" to "abc123")).blockingFirst()
            null
        } catch (e: RuntimeException) {
            e.cause as ApiException
        }
        // 10004 is the same code a never-registered phone gets.
        assertEquals(10004, gone!!.bizCode)
    }

    @Test
    fun deleteWithAWrongPasswordKeepsTheAccount() {
        val accountId = logIn(register("13900000012"))
        val (_, profile) = openProfile()
        deleteAccount(profile, "wrong99")
        // With a wrong password this toast appears, the screen stays open, the account stays
        // current and the server still has its phone.
        waitFor { ShadowToast.getTextOfLatestToast() == "注销失败" }
        assertEquals("注销失败", ShadowToast.getTextOfLatestToast())
        assertFalse(profile.isFinishing)
        assertEquals(accountId, UserAccountManager.getCurrentAccountId())
        assertEquals("13900000012", serverProfile(accountId).userPhone)
    }
}
