package app.login.fragment

import app.core.AppGlobals
import app.error.messages.ErrorMessages
import app.event.dispatch.LoginEventDispatcher
import app.net.account.model.AccountInfo as TokenBean
import app.log.Logger
import app.login.api.AccountRepository
import app.login.api.WechatApi
import app.util.ToastUtils
import com.zalnevan.libLogin.R

/**
 * Password login is two steps: this handler receives the token and then fetches the user profile
 * with it.
 * WeChat login's token (WXEntryActivity) finishes through it as well.
 */
internal class LoginTokenHandler(private val fragment: PwdLoginFragment) : AccountRepository.LoginCallback, WechatApi.WechatLoginCallback {

    override fun onSuccess(tokenBean: TokenBean) {
        Logger.logErrorWithTag(fragment.TAG, "tokenBean-->received")
        try {
            // If fetchUserInfo throws, the error is only printed in debug builds, and no toast or
            // error event follows.
            fragment.userRepository.fetchUserInfo(tokenBean, UserInfoResultHandler(fragment, tokenBean))
        } catch (e: Throwable) {
            if (AppGlobals.debug) e.printStackTrace()
        }
    }

    override fun onError(code: Int, message: String?) {
        Logger.logErrorWithTag(fragment.TAG, "onLoginFailed code-->$code")
        LoginEventDispatcher.notifyError(code, message)
        // The toast text comes from ErrorMessages for the code, or the generic failure string if
        // there is none. The server message goes only to the dispatcher.
        ErrorMessages.messages[code].run {
            ToastUtils.showCenterToast(this ?: (if (fragment.isAdded) fragment.getString(R.string.login_toast_login_failed) else return))
        }
    }
}
