/*
 * Groups the account endpoints for password, SMS and registration login, password reset and SMS
 * code requests, with one callback interface per flow. The two public methods build the Retrofit
 * service through ServiceFactory and send a form map in which each null argument becomes an empty
 * string. They run the request on the io scheduler and deliver the outcome on the Android main
 * thread. Each nested observer extends ApiCallback and forwards to its callback, and drops the
 * result when that callback is null. ResetPasswordObserver passes ApiError and ErrorType through,
 * while SmsCodeObserver reduces them to a code and message.
 */
package app.login.api

import app.net.ApiCallback
import app.net.ServiceFactory
import app.net.error.ApiError
import app.net.error.ErrorType
import app.net.account.model.AccountInfo as AccessToken
import app.user.model.CaptchaEntity
import app.user.model.FindStatusEntity
import app.user.model.SmsCodeEntity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

class AccountRepository {
    interface AuthService {
        @POST("https://user.app.example/api/v2/login/passwd")
        @FormUrlEncoded
        fun loginWithPassword(@FieldMap params: Map<String, String>): Observable<AccessToken>
        @POST("https://user.app.example/api/v2/login/sms")
        @FormUrlEncoded
        fun loginWithSms(@FieldMap params: Map<String, String>): Observable<AccessToken>
        @POST("https://user.app.example/api/v2/register/sms")
        @FormUrlEncoded
        fun registerWithSms(@FieldMap params: Map<String, String>): Observable<AccessToken>
        @POST("https://user.app.example/api/v2/password/reset")
        @FormUrlEncoded
        fun resetPassword(@FieldMap params: Map<String, String>): Observable<FindStatusEntity>
        @POST("https://user.app.example/api/v2/sms/code")
        @FormUrlEncoded
        fun sendSmsCode(@FieldMap params: Map<String, String>): Observable<SmsCodeEntity>
    }
    /**
     * Login outcomes arrive as a plain error code and message, not as the ApiError object.
     */
    interface LoginCallback {
        fun onError(code: Int, msg: String?)
        fun onSuccess(token: AccessToken)
    }
    interface RegisterCallback {
        fun onError(code: Int, msg: String?)
        fun onSuccess(token: AccessToken)
    }
    interface ResetPasswordCallback {
        fun onError(e: ApiError, type: ErrorType)
        fun onSuccess(entity: FindStatusEntity)
    }
    interface SmsCodeCallback {
        fun onError(code: Int, msg: String?)
        fun onSuccess(entity: SmsCodeEntity)
    }
    interface SmsLoginCallback {
        fun onError(code: Int, msg: String?)
        fun onSuccess(token: AccessToken)
    }
    /**
     * Errors pass through unchanged, so callers can still branch on the ErrorType.
     */
    internal class ResetPasswordObserver(private val callback: ResetPasswordCallback?) : ApiCallback<FindStatusEntity>() {
        override fun onError(e: ApiError, type: ErrorType) {
            callback?.onError(e, type)
        }
        override fun onSuccess(result: FindStatusEntity) {
            callback?.onSuccess(result)
        }
    }
    /**
     * Reduces ApiError to its code and message, and the ErrorType is not passed on.
     */
    internal class SmsCodeObserver(private val callback: SmsCodeCallback?) : ApiCallback<SmsCodeEntity>() {
        override fun onError(e: ApiError, type: ErrorType) {
            callback?.onError(e.code, e.message)
        }
        override fun onSuccess(result: SmsCodeEntity) {
            callback?.onSuccess(result)
        }
    }
    /**
     * Returns at once with nothing, so the outcome is only seen through callback, on the main
     * thread.
     */
    fun resetPassword(phone: String?, smsCaptchaId: String?, newPwd: String?, callback: ResetPasswordCallback?) {
        val observer = ResetPasswordObserver(callback)
        ServiceFactory
            .create(AuthService::class.java)
            .resetPassword(mapOf("sms_code_id" to phone.orEmpty(), "sms_code" to smsCaptchaId.orEmpty(), "password" to newPwd.orEmpty()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
    /**
     * config supplies the captcha answer: randstr is sent as captcha_id and ticket as
     * captcha_verify_code, and each is sent as an empty string when null.
     */
    fun sendSmsCode(phone: String?, config: CaptchaEntity, callback: SmsCodeCallback?) {
        val observer = SmsCodeObserver(callback)
        ServiceFactory
            .create(AuthService::class.java)
            .sendSmsCode(mapOf("phone_number" to phone.orEmpty(), "captcha_id" to config.randstr.orEmpty(), "captcha_verify_code" to config.ticket.orEmpty()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
