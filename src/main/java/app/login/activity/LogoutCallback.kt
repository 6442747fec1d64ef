/*
 * Handles the reply from LogoutApi. A resultStatus of 1 counts as success. Any other status, and
 * any error, can show a failure toast.
 */
package app.login.activity

import app.base.stack.ActivityStack
import app.event.dispatch.ApiEventDispatcher
import app.event.dispatch.LoginNavigator
import app.login.api.LogoutApi
import app.net.error.ApiException
import app.net.error.ErrorType
import app.user.model.ResultStatusEntity
import app.util.ToastUtils
import com.zalnevan.libLogin.ui.activity.UserInfoActivity

internal class LogoutCallback : LogoutApi.RevokeCallback {
    override fun onSuccess(result: ResultStatusEntity) {
        if (result.resultStatus == 1) {
            // Every registered ApiEventDispatcher listener gets onCancel before UserInfoActivity
            // is closed. A null listener list is skipped.
            ApiEventDispatcher.listeners?.forEach { it.onCancel() }
            ActivityStack.finishActivity(UserInfoActivity::class.java)
        } else {
            ToastUtils.showCenterToast("注销失败", null, 2)
        }
    }

    override fun onError(e: ApiException, type: ErrorType) {
        // Unauthorized errors get no toast, but every error is still passed to
        // ApiEventDispatcher.notifyFailure.
        if (!LoginNavigator.isUnauthorized(e)) {
            ToastUtils.showCenterToast("注销失败", null, 2)
        }
        ApiEventDispatcher.notifyFailure(e, type)
    }
}
