/*
 * Receives the reset-password result for FindPwdFragment. On error it shows a failure toast unless
 * LoginNavigator judges the error unauthorized, then always forwards the error and its type to
 * SimpleEventDispatcher. On success it shows a toast, notifies the dispatcher with notifyClosed,
 * and asks the fragment's listener for password login; a null listener skips that step.
 */
package app.login.fragment

import app.net.error.ApiError
import app.net.error.ErrorType
import app.event.dispatch.LoginNavigator
import app.event.dispatch.SimpleEventDispatcher
import app.login.api.AccountRepository
import app.login.ui.model.LoginType
import app.user.model.FindStatusEntity
import app.util.ToastUtils
import com.zalnevan.libLogin.R

/**
 * 密码重置回调
 */
class ResetPasswordResultHandler(private val context: FindPwdFragment) :
    AccountRepository.ResetPasswordCallback {
    override fun onError(e: ApiError, type: ErrorType) {
        if (!LoginNavigator.isUnauthorized(e)) {
            // The isAdded guard matters because getString on a detached fragment throws
            // IllegalStateException.
            if (context.isAdded) ToastUtils.showCenterToast(context.getString(R.string.login_toast_find_pwd_failed))
        }
        SimpleEventDispatcher.notifyFailure(e, type)
    }

    override fun onSuccess(entity: FindStatusEntity) {
        if (context.isAdded) ToastUtils.showCenterToast(context.getString(R.string.login_toast_find_pwd_success))
        SimpleEventDispatcher.notifyClosed()
        // The data argument is null, so the password page opens with no extra Bundle.
        context.listener?.onLoginAction(LoginType.LOGIN_TYPE_PWD, null)
    }
}
