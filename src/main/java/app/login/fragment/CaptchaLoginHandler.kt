package app.login.fragment

import app.login.request.CaptchaLoginRequest
import app.login.ui.model.LoginType
import app.util.ToastUtils
import com.zalnevan.libLogin.R
import io.reactivex.functions.Consumer

/**
 * The captcha result for the SMS login tab: a passed captcha asks for the SMS code, a cancelled
 * one shows the failure toast.
 */
internal class CaptchaLoginHandler(private val fragment: SmsLoginFragment) : Consumer<CaptchaLoginRequest> {
    override fun accept(request: CaptchaLoginRequest) {
        if (!fragment.isAdded || LoginType.LOGIN_TYPE_SMS != request.loginPageType) return
        val captcha = request.captchaEntity
        if (captcha == null) {
            ToastUtils.showCenterToast(fragment.getString(R.string.login_toast_get_sms_code_failed))
            return
        }
        fragment.loginViewModel?.sendPhoneCode(LoginType.LOGIN_TYPE_SMS, captcha)
    }
}
