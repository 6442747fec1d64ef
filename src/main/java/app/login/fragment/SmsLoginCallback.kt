package app.login.fragment

import app.net.account.model.AccountInfo as TokenBean
import app.core.AppGlobals
import app.error.messages.ErrorMessages
import app.event.dispatch.LoginEventDispatcher
import app.log.Logger
import app.login.api.AccountRepository
import app.util.ToastUtils
import com.zalnevan.libLogin.R

class SmsLoginCallback(private val fragment: SmsLoginFragment) : AccountRepository.SmsLoginCallback {

    /**
     * A token alone does not finish login. User info is fetched with it, and the token is passed
     * on to SmsUserInfoCallback so both are dispatched together. Exceptions are swallowed.
     */
    override fun onSuccess(tokenBean: TokenBean) {
        Logger.logErrorWithTag(fragment.logTag, "tokenBean-->" + tokenBean.toString())
        try {
            fragment.loginModelLazy?.fetchUserInfo(tokenBean, SmsUserInfoCallback(fragment,tokenBean))
        } catch (e: Throwable) {
            if (AppGlobals.debug) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Listeners get the raw code first. The toast prefers a code-specific message and falls back
     * to the generic failure text.
     */
    override fun onError(code: Int, message: String?) {
        LoginEventDispatcher.notifyError(code, message)
        val defaultMsg = ErrorMessages.messages[code]
        val displayMsg = defaultMsg
            ?: (if (fragment.isAdded) fragment.getString(R.string.login_toast_login_failed) else return)
        ToastUtils.showCenterToast(displayMsg)
    }
}
