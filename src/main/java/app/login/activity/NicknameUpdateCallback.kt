/*
 * Completes a nickname update once the server answers. A status of 1 stores the nickname carried
 * by NicknameObserver into the cached profile and publishes that profile. Other statuses toast a
 * failure. Errors toast unless unauthorized, then go to notifyFailure.
 */
package app.login.activity

import app.event.dispatch.ApiEventDispatcher
import app.event.dispatch.LoginNavigator
import app.login.api.UserInfoContract
import app.account2.ProfileCache
import app.net.error.ApiError
import app.net.error.ErrorType
import app.user.model.ResultStatusEntity
import app.util.ToastUtils
import com.zalnevan.libLogin.ui.activity.UserInfoActivity

/**
 * 昵称修改 API 回调处理器
 *
 * 成功时通过 [ApiEventDispatcher] 通知更新后的 [AccountProfileEntity]；
 * 失败时弹 Toast 并通知错误事件。
 *
 * @param activity 所属 [UserInfoActivity] 实例
 */
internal class NicknameUpdateCallback(
    private val activity: UserInfoActivity
) : UserInfoContract.NicknameCallback {

    override fun onSuccess(result: ResultStatusEntity, nickname: String?) {
        if (result.resultStatus == 1) {
            val profile = ProfileCache.getProfile(activity.userId)
            // The nickname comes from the observer, not from the server. With no cached profile
            // nothing is stored and null is published.
            profile?.userNick = nickname
            ApiEventDispatcher.notifySuccess(profile)
            ToastUtils.showCenterToast("修改成功")
        } else {
            ToastUtils.showCenterToast("修改失败")
        }
    }

    override fun onError(e: ApiError, type: ErrorType) {
        if (!LoginNavigator.isUnauthorized(e)) {
            ToastUtils.showCenterToast("修改失败")
        }
        ApiEventDispatcher.notifyFailure(e, type)
    }
}
