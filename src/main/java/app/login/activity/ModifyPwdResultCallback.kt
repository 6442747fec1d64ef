/*
 * Receives the outcome of AccountRepository's password reset for ModifyPwdActivity. On success it
 * shows a toast, tells SimpleEventDispatcher the flow is closed, finishes the top activity and
 * opens login. On failure it shows a toast unless the error is unauthorized, and it always
 * forwards the error.
 */
package app.login.activity

import app.base.stack.ActivityStack
import app.event.dispatch.LoginNavigator
import app.event.dispatch.SimpleEventDispatcher
import app.login.api.AccountRepository
import app.net.error.ApiException
import app.net.error.ErrorType
import app.user.model.FindStatusEntity
import app.util.ToastUtils
import com.zalnevan.libLogin.R
import com.zalnevan.libLogin.ui.activity.ModifyPwdActivity

internal class ModifyPwdResultCallback(
    private val activity: ModifyPwdActivity
) : AccountRepository.ResetPasswordCallback {
    override fun onError(e: ApiException, type: ErrorType) {
        if (!LoginNavigator.isUnauthorized(e)) {
            ToastUtils.showCenterToast(
                activity.getString(R.string.login_toast_modify_pwd_failed),
                null,
                2
            )
        }
        SimpleEventDispatcher.notifyFailure(e, type)
    }

    override fun onSuccess(result: FindStatusEntity) {
        ToastUtils.showCenterToast(
            activity.getString(R.string.login_toast_modify_pwd_success),
            null, 2
        )
        // Listeners are notified before the top activity is finished. The login screen is opened
        // last, with this activity passed in.
        SimpleEventDispatcher.notifyClosed()
        ActivityStack.finishTopActivity()
        LoginNavigator.openLogin(activity)
    }
}
