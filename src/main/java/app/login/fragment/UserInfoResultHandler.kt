/*
 * Takes the result of the profile fetch that LoginTokenHandler starts with a token. On success it
 * publishes the profile together with that token, shows a toast if the fragment is attached and
 * finishes LoginActivity. On failure it publishes the error code and message and shows the
 * matching text.
 */
package app.login.fragment

import app.account.model.UserProfile
import app.base.stack.ActivityStack
import app.event.dispatch.LoginEventDispatcher
import app.error.messages.ErrorMessages
import app.net.account.model.AccountInfo as TokenBean
import app.log.Logger
import app.login.api.UserInfoRepository
import app.util.ToastUtils
import com.zalnevan.libLogin.R
import com.zalnevan.libLogin.ui.activity.LoginActivity

internal class UserInfoResultHandler(
    private val fragment: PwdLoginFragment,
    private val token: TokenBean
) : UserInfoRepository.UserInfoCallback {

    override fun onSuccess(userProfile: UserProfile) {
        Logger.logErrorWithTag(fragment.TAG, "userInfo-->$userProfile")
        LoginEventDispatcher.notifyResult(userProfile, token)
        if (fragment.isAdded) ToastUtils.showCenterToast(fragment.getString(R.string.login_toast_login_success))
        ActivityStack.finishActivity(LoginActivity::class.java)
    }

    override fun onError(code: Int, message: String?) {
        Logger.logErrorWithTag(fragment.TAG, "onUserFailed code-->$code")
        LoginEventDispatcher.notifyError(code, message)
        // A text mapped to the code is shown even when the fragment is detached; only the fallback
        // string needs the fragment, so with no mapping and a detached fragment the method returns
        // with no toast.
        ErrorMessages.messages[code].run {
            ToastUtils.showCenterToast(this ?: (if (fragment.isAdded) fragment.getString(R.string.login_toast_login_failed) else return))
        }
    }
}
