package app.login.fragment

import app.login.request.LoginPageTypeRequest
import app.login.ui.model.LoginType
import app.login.widget.CountdownTimer
import io.reactivex.functions.Consumer

/**
 * "SMS code sent" for the SMS login tab: starts the 60 s countdown on the get-code button.
 */
internal class CaptchaWebViewClient(private val fragment: SmsLoginFragment) : Consumer<LoginPageTypeRequest> {
    override fun accept(request: LoginPageTypeRequest) {
        if (!fragment.isAdded || LoginType.LOGIN_TYPE_SMS != request.loginPageType) return
        fragment.countDownTimer?.cancel()
        if (fragment.loginViewModel?.smsCodeLiveData?.value.isNullOrEmpty()) return
        fragment.countDownTimer = CountdownTimer(fragment.binding.labelB, 60000L, 1000L, SmsCountdownListener(fragment))
        fragment.countDownTimer?.start()
        fragment.isCountingDown = true
    }
}
