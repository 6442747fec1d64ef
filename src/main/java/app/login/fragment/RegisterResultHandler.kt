/*
 * Callback given, wrapped in PasswordLoginObserver, to the registration request in
 * RegisterFragment. Errors go to LoginEventDispatcher and a toast. Success passes the token to the
 * fragment's UserInfoRepository, which loads the profile through UserInfoCallback.
 */
package app.login.fragment

import app.core.AppGlobals
import app.error.messages.ErrorMessages
import app.event.dispatch.LoginEventDispatcher
import app.net.account.model.AccountInfo as TokenBean
import app.login.api.AccountRepository
import app.util.ToastUtils
import com.zalnevan.libLogin.R

internal class RegisterResultHandler(
    private val fragment: RegisterFragment
) : AccountRepository.RegisterCallback {
    override fun onError(code: Int, message: String?) {
        LoginEventDispatcher.notifyError(code, message)
        // Uses the ErrorMessages text for the code if there is one; otherwise it needs the generic
        // string from an attached fragment, and returns without a toast when the fragment is
        // detached.
        val errorMsg = ErrorMessages.messages[code] ?: (if (fragment.isAdded) fragment.getString(R.string.login_toast_register_failed) else return)
        ToastUtils.showCenterToast(errorMsg)
    }

    override fun onSuccess(tokenBean: TokenBean) {
        try {
            fragment.tokenService.fetchUserInfo(tokenBean, UserInfoCallback(fragment, tokenBean))
        } catch (err: Throwable) {
            if (AppGlobals.debug) {
                err.printStackTrace()
            }
        }
    }
}
