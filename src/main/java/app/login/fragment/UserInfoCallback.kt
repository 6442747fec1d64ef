/*
 * Handles the profile lookup that starts after registration succeeds. On error it logs, forwards
 * the code and message to LoginEventDispatcher, and shows either the mapped message or a generic
 * failure toast, skipping the generic toast when the fragment is detached. On success it sets
 * passwordSetStatus to 1, publishes the profile together with the token, shows a success toast if
 * the fragment is attached, cancels the fragment's SMS countdown and finishes LoginActivity.
 */
package app.login.fragment

import app.account.model.UserProfile
import app.base.stack.ActivityStack
import app.error.messages.ErrorMessages
import app.event.dispatch.LoginEventDispatcher
import app.net.account.model.AccountInfo as TokenBean
import app.log.Logger
import app.login.api.UserInfoRepository
import app.util.ToastUtils
import com.zalnevan.libLogin.R
import com.zalnevan.libLogin.ui.activity.LoginActivity

internal class UserInfoCallback(
    private val fragment: RegisterFragment,
    private val tokenBean: TokenBean
) : UserInfoRepository.UserInfoCallback {
    override fun onError(code: Int, message: String?) {
        Logger.logErrorWithTag(fragment.logTag, "获取用户信息失败")
        LoginEventDispatcher.notifyError(code, message)
        val errorMsg = ErrorMessages.messages[code] ?: (if (fragment.isAdded) fragment.getString(R.string.login_toast_register_failed) else return)
        ToastUtils.showCenterToast(errorMsg)
    }

    override fun onSuccess(userProfile: UserProfile) {
        Logger.logErrorWithTag(fragment.logTag, "userInfo-->$userProfile")
        userProfile.passwordSetStatus = 1
        LoginEventDispatcher.notifyResult(userProfile, tokenBean)
        if (fragment.isAdded) ToastUtils.showCenterToast(fragment.getString(R.string.login_toast_register_success))
        fragment.countDownTimer?.cancel()
        ActivityStack.finishActivity(LoginActivity::class.java)
    }
}
