/*
 * Handles the bind-phone reply for PhoneBindActivity. Errors show a toast unless unauthorized and
 * are always forwarded to ApiEventDispatcher. A reply with resultStatus 1 stores the new phone on
 * the cached profile, notifies listeners, posts a PhoneRequest and closes the top activity.
 */
package app.login.activity

import app.account2.ProfileCache
import app.base.stack.ActivityStack
import app.core.event.EventBus
import app.event.dispatch.ApiEventDispatcher
import app.event.dispatch.LoginNavigator
import app.login.api.BindPhoneApi
import app.login.request.PhoneRequest
import app.net.error.ApiException
import app.net.error.ErrorType
import app.user.model.ResultStatusEntity
import app.util.ToastUtils
import com.zalnevan.libLogin.R
import com.zalnevan.libLogin.ui.activity.PhoneBindActivity

internal class PhoneBindResultCallback(private val activity: PhoneBindActivity) : BindPhoneApi.BindPhoneCallback {
    override fun onError(e: ApiException, type: ErrorType) {
        if (!LoginNavigator.isUnauthorized(e)) {
            ToastUtils.showCenterToast("绑定失败", null, 2)
        }
        ApiEventDispatcher.notifyFailure(e, type)
    }

    override fun onSuccess(result: ResultStatusEntity) {
        // The countdown is stopped and the title reset for every reply, before the status is
        // looked at.
        activity.countDownTimer?.cancel()
        activity.binding.title?.text = activity.getString(R.string.login_text_get_sms_code)
        if (result.resultStatus == 1) {
            // If no profile is cached for userId, notifySuccess still runs with null, and the
            // phone reaches others only through the EventBus post.
            val user = ProfileCache.getProfile(activity.userId)
            user?.userPhone = activity.viewModel?.phoneLiveData?.value
            ApiEventDispatcher.notifySuccess(user)
            EventBus.post(PhoneRequest(activity.viewModel?.phoneLiveData?.value))
            ToastUtils.showCenterToast("绑定成功", null, 2)
            ActivityStack.finishTopActivity()
        } else {
            ToastUtils.showCenterToast("绑定失败", null, 2)
        }
    }
}
