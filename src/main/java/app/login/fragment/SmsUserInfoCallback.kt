package app.login.fragment

import app.net.account.model.AccountInfo as TokenBean
import app.account.model.UserProfile
import app.base.stack.ActivityStack
import app.error.messages.ErrorMessages
import app.event.dispatch.LoginEventDispatcher
import app.log.Logger
import app.login.api.UserInfoRepository
import app.util.ToastUtils
import com.zalnevan.libLogin.R
import com.zalnevan.libLogin.ui.activity.LoginActivity

/**
 * ② 用户资料回调（UserInfoCallback）
 * 获取业务用户资料（fetchUserInfo）后的结果处理。
 */
class SmsUserInfoCallback(private val fragment: SmsLoginFragment,
                        private val tokenBean: TokenBean) : UserInfoRepository.UserInfoCallback {

    /**
     * Order: dispatch the result, show the toast, stop the countdown so it no longer updates this
     * screen, then close LoginActivity, as the password login does.
     */
    override fun onSuccess(userInfo: UserProfile) {
        Logger.logErrorWithTag(fragment.logTag, "userInfo-->" + userInfo.toString())
        // 分发「登录结果」事件
        LoginEventDispatcher.notifyResult(userInfo, tokenBean)
        if (fragment.isAdded) ToastUtils.showCenterToast(fragment.getString(R.string.login_toast_login_success))
        fragment.countDownTimer?.cancel()

        ActivityStack.finishAllExcept(LoginActivity::class.java)
    }

    /**
     * Same handling as a failed SMS login, so both steps report errors alike.
     */
    override fun onError(code: Int, message: String?) {
        // 分发「登录流程错误」事件
        LoginEventDispatcher.notifyError(code, message)
        // 优先使用ErrorMessages中的错误描述
        val defaultMsg = ErrorMessages.messages[code]
        val displayMsg = defaultMsg
            ?: (if (fragment.isAdded) fragment.getString(R.string.login_toast_login_failed) else return)
        ToastUtils.showCenterToast(displayMsg)
    }
}
