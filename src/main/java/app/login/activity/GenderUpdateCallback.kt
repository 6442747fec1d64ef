/*
 * Completes a gender update once the server answers. A resultStatus of 1 writes the kept gender
 * into the cached profile and publishes that profile through ApiEventDispatcher. Any other outcome
 * only toasts a failure.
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
 * 性别修改 API 回调处理器
 *
 * 成功时通过 [ApiEventDispatcher] 通知更新后的 [AccountProfileEntity]；
 * 失败时弹 Toast 并通知错误事件。
 *
 * @param activity 所属 [UserInfoActivity] 实例
 * @param gender 用户选择的性别值
 */
internal class GenderUpdateCallback(
    private val activity: UserInfoActivity,
    private val gender: Int
) : UserInfoContract.GenderCallback {

    override fun onSuccess(result: ResultStatusEntity) {
        if (result.resultStatus == 1) {
            val profile = ProfileCache.getProfile(activity.userId)
            // If no profile is cached for the user, profile is null, nothing is written and
            // notifySuccess receives null.
            profile?.userGender = gender
            ApiEventDispatcher.notifySuccess(profile)
            ToastUtils.showCenterToast("修改成功")
        } else {
            ToastUtils.showCenterToast("修改失败")
        }
    }

    override fun onError(e: ApiError, type: ErrorType) {
        // An unauthorized error skips the toast but still reaches notifyFailure.
        if (!LoginNavigator.isUnauthorized(e)) {
            ToastUtils.showCenterToast("修改失败")
        }
        ApiEventDispatcher.notifyFailure(e, type)
    }
}
