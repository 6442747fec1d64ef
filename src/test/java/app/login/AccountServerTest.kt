/*
 * Drives the account and sync HTTP services directly against a StandInServer, which the test
 * closes after each test. The helpers chain in a fixed order. captcha builds the entity from
 * captchaTicket, and requestCode trades it through AccountRepository for an SMS code id. smsCode
 * then polls the server's log for the code sent under that id, and register spends both on
 * registerWithSms. Tests call the services with blockingFirst when they expect success. When they
 * check the error code and ErrorType a failure carries, they use blockingSubscribe into a Recorder
 * instead.
 */
package app.login

import app.login.api.AccountRepository
import app.login.api.UserInfoRepository
import app.net.ApiCallback
import app.net.ServiceFactory
import app.net.account.AccountStore
import app.net.account.model.AccountInfo
import app.net.error.ApiException
import app.net.error.ErrorType
import app.sync.api.SyncServiceProvider
import app.user.model.CaptchaEntity
import app.user.model.SmsCodeEntity
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import zalnevan.calendar.StandInServer
import zalnevan.calendar.captchaTicket
import zalnevan.calendar.sentSmsCode
import zalnevan.calendar.waitFor

/**
 * The account jobs against the server stand-in: captcha and SMS code, register, password and SMS
 * login, the profile by token, and sync upload/download between two installs.
 */
@RunWith(RobolectricTestRunner::class)
class AccountServerTest {

    /**
     * JUnit 4 builds a new instance of the class for each test method, so each test constructs its
     * own server and stop closes it.
     */
    private val server = StandInServer()
    /**
     * The service is called without any screen in between, so these tests check only what the
     * server answers.
     */
    private val auth = ServiceFactory.create(AccountRepository.AuthService::class.java)

    @After
    fun stop() = server.close()

    /**
     * Keeps whichever callback the stream delivers, so a test can read it after blockingSubscribe
     * returns. Tests read error!!, so a call that unexpectedly succeeds fails there with a
     * NullPointerException.
     */
    private class Recorder<T : Any> : ApiCallback<T>() {
        var result: T? = null
        var error: ApiException? = null
        var type: ErrorType? = null
        override fun onSuccess(result: T) {
            this.result = result
        }
        // The ErrorType is kept apart from the exception so a test can check which kind of failure
        // was reported, as the wrong-password case does with EX_SERVER_TYPE.
        override fun onError(error: ApiException, type: ErrorType) {
            this.error = error
            this.type = type
        }
    }

    /** What lib_login_captcha.html hands to the bridge for a passed captcha. */
    private fun captcha(randstr: String): CaptchaEntity {
        // Read as CaptchaActivity reads the page's JSON.
        return com.google.gson.Gson().fromJson(JSONObject().put("ticket", captchaTicket(randstr)).put("randstr", randstr).toString(), CaptchaEntity::class.java)
    }

    /** The code the stand-in "sent" for codeId, as its log shows it. */
    private fun smsCode(codeId: String): String {
        // The SMS appears in the log only after the send, so this polls for up to 5000 ms for the
        // line keyed by "(code_id …)".
        waitFor(5000) { sentSmsCode("(code_id $codeId)") != null }
        // If nothing appeared within the wait, checkNotNull fails with a message naming the code
        // id.
        return checkNotNull(sentSmsCode("(code_id $codeId)")) { "no SMS for $codeId" }
    }

    /** An SMS code id for phone through AccountRepository.sendSmsCode, as the login screens ask for it. */
    private fun requestCode(phone: String, randstr: String): String {
        // Both are set from the callback and then polled by waitFor, rather than by blocking on
        // the call.
        var codeId: String? = null
        var failure: Int? = null
        AccountRepository().sendSmsCode(phone, captcha(randstr), object : AccountRepository.SmsCodeCallback {
            override fun onSuccess(entity: SmsCodeEntity) {
                codeId = entity.smsCodeId
            }
            override fun onError(code: Int, msg: String?) {
                failure = code
            }
        })
        // Waits up to 5000 ms for either callback. If neither fires, failure stays null, the
        // assert below passes, and codeId!! throws instead.
        waitFor(5000) { codeId != null || failure != null }
        // A refusal fails here, and the message shows the code that came back.
        assertNull("sms code refused", failure)
        return codeId!!
    }

    private fun register(phone: String, password: String, randstr: String): AccountInfo {
        val codeId = requestCode(phone, randstr)
        // The password sent here becomes the account's login password, as the later
        // loginWithPassword with the same value shows.
        return auth.registerWithSms(mapOf("sms_code_id" to codeId, "sms_code" to smsCode(codeId), "password" to password)).blockingFirst()
    }

    @Test
    fun registerThenLogInWithPasswordAndSmsAndReadTheProfile() {
        // Each test registers its own phone number with its own randstr, so the captcha ticket and
        // the account differ between tests.
        val registered = register("13900000001", "abc123", "reg1")
        assertTrue(registered.isValid())

        val byPassword = auth.loginWithPassword(mapOf("phone_number" to "13900000001", "password" to "abc123")).blockingFirst()
        // The token from the password login authorises the profile fetch. passwordSetStatus 1 is
        // expected because the account was registered with a password.
        val profile = ServiceFactory.create(UserInfoRepository.UserInfoService::class.java)
            .fetchUser(AccountStore.buildAuthParams(byPassword)).blockingFirst()
        assertEquals("13900000001", profile.userPhone)
        assertEquals(1, profile.passwordSetStatus)

        // A second code is requested with a different randstr, this time spent on loginWithSms.
        val codeId = requestCode("13900000001", "sms1")
        val bySms = auth.loginWithSms(mapOf("sms_code_id" to codeId, "sms_code" to smsCode(codeId))).blockingFirst()
        assertTrue(bySms.isValid())
    }

    @Test
    fun wrongPasswordUnknownPhoneAndBadCaptchaAreRefusedWithTheirCodes() {
        register("13900000002", "abc123", "reg2")

        val wrong = Recorder<AccountInfo>()
        // "abc1234" against the registered "abc123" is a wrong password for an existing phone. The
        // test expects code 10005, reported as a server-type error.
        auth.loginWithPassword(mapOf("phone_number" to "13900000002", "password" to "abc1234")).blockingSubscribe(wrong)
        assertEquals(10005, wrong.error!!.code)
        assertEquals(ErrorType.EX_SERVER_TYPE, wrong.type)

        val unknown = Recorder<AccountInfo>()
        // 13900000003 is never registered in this test, so the expected code is 10004.
        auth.loginWithPassword(mapOf("phone_number" to "13900000003", "password" to "abc123")).blockingSubscribe(unknown)
        assertEquals(10004, unknown.error!!.code)

        val badCaptcha = Recorder<SmsCodeEntity>()
        // The ticket "tk1" is not made by captchaTicket for "x1", so the server refuses the SMS
        // request with 10001.
        auth.sendSmsCode(mapOf("phone_number" to "13900000002", "captcha_id" to "x1", "captcha_verify_code" to "tk1")).blockingSubscribe(badCaptcha)
        assertEquals(10001, badCaptcha.error!!.code)
    }

    @Test
    fun anSmsCodeServesOnceAndTheResetPasswordReplacesTheOldOne() {
        register("13900000004", "abc123", "reg4")
        val codeId = requestCode("13900000004", "reset4")
        val code = smsCode(codeId)
        // The reset spends the code id and code; the test only checks that an answer came back.
        val reset = auth.resetPassword(mapOf("sms_code_id" to codeId, "sms_code" to code, "password" to "new456")).blockingFirst()
        assertNotNull(reset)

        val again = Recorder<app.user.model.FindStatusEntity>()
        // The same code id and code a second time must fail with 10002, showing a code serves
        // once.
        auth.resetPassword(mapOf("sms_code_id" to codeId, "sms_code" to code, "password" to "other789")).blockingSubscribe(again)
        assertEquals(10002, again.error!!.code)

        val old = Recorder<AccountInfo>()
        // After the reset, the original password gets the wrong-password code 10005, while the new
        // one logs in.
        auth.loginWithPassword(mapOf("phone_number" to "13900000004", "password" to "abc123")).blockingSubscribe(old)
        assertEquals(10005, old.error!!.code)
        assertTrue(auth.loginWithPassword(mapOf("phone_number" to "13900000004", "password" to "new456")).blockingFirst().isValid())
    }

    @Test
    fun anUnknownTokenIsA401WithTheLoggedOutElsewhereCode() {
        val recorder = Recorder<app.account.model.UserProfile>()
        // Only an access token the server never issued is set. The expected failure carries HTTP
        // 401 and business code 10009 on the same exception.
        val stale = AccountInfo().apply { accessToken = "token-that-was-replaced" }
        ServiceFactory.create(UserInfoRepository.UserInfoService::class.java)
            .fetchUser(AccountStore.buildAuthParams(stale)).blockingSubscribe(recorder)
        assertEquals(401, recorder.error!!.httpCode)
        assertEquals(10009, recorder.error!!.bizCode)
    }

    @Test
    fun aRowUploadedByOneInstallIsDownloadedByAnotherAndTheNewestChangeWins() {
        // Sync needs a registered account. The userId read from its profile is the id the sync
        // calls take.
        val info = register("13900000005", "abc123", "sync5")
        val accountId = ServiceFactory.create(UserInfoRepository.UserInfoService::class.java)
            .fetchUser(AccountStore.buildAuthParams(info)).blockingFirst().userId!!
        // Held in memory as after a login (AccountStore's disk copy goes through Paper, which needs
        // java.util opened to it on JDK 17).
        AccountStore.accountMap[AccountStore.cacheKey(accountId)] = info
        // Both upload and download bodies are posted as this JSON type.
        val json = "application/json; charset=utf-8".toMediaType()

        val upload = JSONObject().put("modules", org.json.JSONArray().put("notes"))
            .put("notes", JSONObject().put("has_more", 0).put("data", org.json.JSONArray()
                .put(JSONObject().put("uuid", "n-1").put("title", "offline edit").put("update_time", 2000))))
        // The first upload of row n-1 with update_time 2000 is expected back with status 1.
        val sent = SyncServiceProvider.syncService.upload(accountId, upload.toString().toRequestBody(json)).execute().body()!!
        assertEquals(1, sent.notesUploadingStatuses!![0].status)

        // Copies the upload and rewrites the same uuid with update_time 1000, older than the 2000
        // already stored, so the answer for that row is status 0.
        val older = JSONObject(upload.toString())
        older.getJSONObject("notes").getJSONArray("data").getJSONObject(0).put("title", "stale").put("update_time", 1000)
        val refused = SyncServiceProvider.syncService.upload(accountId, older.toString().toRequestBody(json)).execute().body()!!
        assertEquals(0, refused.notesUploadingStatuses!![0].status)

        // The second install asks from sync_time 0.
        val ask = JSONObject().put("modules", org.json.JSONArray().put("notes")).put("notes", JSONObject().put("sync_time", 0).put("page", 1))
        // Downloading from sync_time 0 returns the row still titled "offline edit", so the older
        // "stale" upload did not replace it.
        val down = SyncServiceProvider.syncService.download(accountId, ask.toString().toRequestBody(json)).execute().body()!!
        val notes = down.getJSONObject("notes")
        assertEquals(1, notes.getInt("status"))
        assertEquals("offline edit", notes.getJSONArray("data").getJSONObject(0).getString("title"))
    }
}
