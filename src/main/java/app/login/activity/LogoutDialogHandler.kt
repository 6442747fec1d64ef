/*
 * When the logout dialog is confirmed, this sends a logout request for the activity's userId as a
 * string. The request is subscribed on the IO scheduler and observed on the main thread. Its
 * subscriber is a LogoutObserver wrapping a new LogoutResultHandler, created on every
 * confirmation.
 */
package app.login.activity

import app.login.api.LogoutApi
import app.login.api.LogoutObserver
import app.login.dialog.CommonDialog
import app.net.ServiceFactory
import com.zalnevan.libLogin.ui.activity.UserInfoActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 退出登录确认对话框事件处理器
 *
 * 用户在 [CommonDialog] 中确认后，此处发起退出登录的 API 调用。
 *
 * @param activity 所属 [UserInfoActivity] 实例
 * @see CommonDialog.CommonDialogListener
 */
internal class LogoutDialogHandler(
    private val activity: UserInfoActivity
) : CommonDialog.CommonDialogListener {

    override fun onConfirm() {
        val logoutApi = activity.logoutApiLazy
        val accountId = activity.userId
        val callback = LogoutResultHandler()
        val observer = LogoutObserver(callback)
        ServiceFactory.create(LogoutApi.LogoutService::class.java)
            .logout(accountId.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
