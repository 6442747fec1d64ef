/*
 * Sends the SMS code for the number held in phoneLiveData and publishes the outcome.
 * AccountRepository is created lazily on first use and performs the request. On success the code
 * id goes to smsCodeLiveData, a toast is shown and a LoginPageTypeRequest carrying the given login
 * type is posted on EventBus. On failure a mapped or server message is toasted.
 */
package app.login.viewmodel

import android.app.Application
import app.error.messages.ErrorMessages
import app.core.event.EventBus
import app.log.Logger
import app.login.api.AccountRepository
import app.login.request.LoginPageTypeRequest
import app.login.ui.model.LoginType
import app.user.model.CaptchaEntity
import app.user.model.SmsCodeEntity
import app.util.ToastUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

/**
 * 登录相关的ViewModel，负责发送短信验证码
 *
 * @param application 应用程序上下文
 */
class LoginViewModel(application: Application) : AndroidViewModel(application) {

    /** 标签用于日志记录 */
    val tag = "LoginViewModel"

    /** 账户服务实例，处理与服务器的网络请求 */
    val sender by lazy { AccountRepository() }

    /** 手机号LiveData，存储用户输入的手机号 */
    @JvmField var phoneLiveData = MutableLiveData<String>()

    @JvmField var errorLiveData = MutableLiveData<String>()

    @JvmField var tipLiveData = MutableLiveData<String>()

    /** 短信验证码LiveData，存储从服务器获取的验证码ID */
    @JvmField var smsCodeLiveData = MutableLiveData<String>()

    /** 加载状态LiveData */
    @JvmField var loadingLiveData = MutableLiveData<Boolean>(false)

    /**
     * 发送短信验证码到指定手机号
     *
     * @param loginType 发送成功后切换到的登录页类型
     * @param captcha 验证码，用于安全验证
     */
    fun sendPhoneCode(loginType: LoginType, captcha: CaptchaEntity?) {
        // A null captcha returns silently, with no request, toast or LiveData change.
        if (captcha == null) return
        // phoneLiveData.value is passed as is, and is null when nothing has been set.
        sender.sendSmsCode(
            phoneLiveData.value,
            captcha,
            object : AccountRepository.SmsCodeCallback {

                /**
                 * 短信验证码发送成功回调
                 *
                 * @param smsCode 短信验证码实体，包含验证码ID
                 */
                override fun onSuccess(smsCode: SmsCodeEntity) {
                    Logger.logErrorWithTag(tag, "code_id-->${smsCode.smsCodeId}")
                    // postValue lets this callback run on any thread. A missing id becomes an
                    // empty string, so observers never get null from this path.
                    smsCodeLiveData.postValue(smsCode.smsCodeId ?: "")
                    ToastUtils.showCenterToast("验证码已发送，请查收")
                    EventBus.post(LoginPageTypeRequest(loginType))
                }

                /**
                 * 短信验证码发送失败回调
                 *
                 * @param code 错误码
                 * @param msg 错误信息
                 */
                override fun onError(code: Int, msg: String?) {
                    Logger.logErrorWithTag(tag, "code-->${code}--msg-->${msg}")
                    // A code found in ErrorMessages.messages shows its mapped text; otherwise the
                    // server's msg, possibly null, is shown.
                    val message = ErrorMessages.messages[code]
                    ToastUtils.showCenterToast(message ?: msg)
                }
            }
        )
    }
}
