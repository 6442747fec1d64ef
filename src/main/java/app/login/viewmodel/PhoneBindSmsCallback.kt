/*
 * Gives PhoneBindViewModel the same SMS handling as LoginViewModel's inline callback. On success
 * it logs the code id under the view model's tag, posts the id or an empty string to its
 * smsCodeLiveData, toasts, and posts a LoginPageTypeRequest with bindCallback. On failure it
 * toasts the mapped or server message.
 */
package app.login.viewmodel

import app.error.messages.ErrorMessages
import app.core.event.EventBus
import app.log.Logger
import app.login.api.AccountRepository
import app.login.request.LoginPageTypeRequest
import app.login.ui.model.LoginType
import app.user.model.SmsCodeEntity
import app.util.ToastUtils

/**
 * 发送已绑定手机号验证码的回调处理
 * @param viewModel PhoneBindViewModel 绑定手机号的viewmodel
 * @param bindCallback LoginType 发送成功后切换到的登录页类型
 */
class PhoneBindSmsCallback(
    private val viewModel: PhoneBindViewModel,
    private val bindCallback: LoginType
) : AccountRepository.SmsCodeCallback {
    override fun onSuccess(smsCode: SmsCodeEntity) {
        Logger.logErrorWithTag(viewModel.tag, "code_id-->${smsCode.smsCodeId}")
        viewModel.smsCodeLiveData.postValue(smsCode.smsCodeId ?: "")
        ToastUtils.showCenterToast("验证码已发送，请查收")
        EventBus.post(LoginPageTypeRequest(bindCallback))
    }

    /**
     * Nothing is written to the view model on error.
     */
    override fun onError(code: Int, msg: String?) {
        Logger.logErrorWithTag(viewModel.tag, "code-->${code}--msg-->${msg}")
        val message = ErrorMessages.messages[code]
        ToastUtils.showCenterToast(message ?: msg)
    }
}
