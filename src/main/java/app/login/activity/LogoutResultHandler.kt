/*
 * Handles the logout response. A logoutStatus of 1 calls onClosed on each listener held by
 * ApiEventDispatcher, then asks ActivityStack.finishAllExcept with UserInfoActivity. Any other
 * status toasts a failure. Errors toast unless unauthorized and always go to notifyFailure.
 */
package app.login.activity

import app.base.stack.ActivityStack
import app.event.dispatch.ApiEventDispatcher
import app.event.dispatch.LoginNavigator
import app.login.api.LogoutApi
import app.net.error.ApiError
import app.net.error.ErrorType
import app.user.model.LogoutStatusEntity
import app.util.ToastUtils
import com.zalnevan.libLogin.ui.activity.UserInfoActivity

/**
 * 退出登录 API 回调处理器
 *
 * 成功时通过 [ApiEventDispatcher] 通知所有监听者退出；失败时弹 Toast 并通知错误事件。
 */
internal class LogoutResultHandler : LogoutApi.LogoutCallback {

    override fun onSuccess(result: LogoutStatusEntity) {
        // If the dispatcher's listener list is null, no listener is told, but finishAllExcept
        // still runs.
        if (result.logoutStatus == 1) {
            // 通知所有注册的退出登录监听器
            ApiEventDispatcher.listeners?.forEach { it.onClosed() }
            // Listeners are told first, then the profile (UserInfoActivity) is finished, leaving home.
            ActivityStack.finishAllExcept(UserInfoActivity::class.java)
        } else {
            ToastUtils.showCenterToast("退出登录失败")
        }
    }

    override fun onError(e: ApiError, type: ErrorType) {
        if (!LoginNavigator.isUnauthorized(e)) {
            ToastUtils.showCenterToast("退出登录失败")
        }
        ApiEventDispatcher.notifyFailure(e, type)
    }
}
