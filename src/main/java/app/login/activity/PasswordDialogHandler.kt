/*
 * When the account-removal dialog is confirmed with a password, this sends a revokeAuth request
 * for the activity's userId, with the password in the request map. The request runs on IO and is
 * observed on main. Its subscriber is a RevokeObserver wrapping a new LogoutCallback. Cancelling
 * the dialog does nothing.
 */
package app.login.activity

import app.login.api.LogoutApi
import app.login.api.RevokeObserver
import app.net.ServiceFactory
import app.login.dialog.RemoveAccountDialog
import com.zalnevan.libLogin.ui.activity.UserInfoActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 密码验证确认事件处理器
 *
 * 用户在 [RemoveAccountDialog] 输入密码并确认后，
 * 此处接收密码并发起注销账号的 API 调用。
 *
 * @param activity 所属 [UserInfoActivity] 实例
 */
internal class PasswordDialogHandler(
    private val activity: UserInfoActivity
) : RemoveAccountDialog.RemoveAccountListener {

    override fun onConfirm(password: String?) {
        val logoutApi = activity.logoutApiLazy
        val accountId = activity.userId
        val callback = LogoutCallback()
        val observer = RevokeObserver(callback)
        // A null password is sent as an empty string rather than being left out of the map.
        ServiceFactory.create(LogoutApi.LogoutService::class.java)
            .revokeAuth(accountId.toString(), mutableMapOf("password" to (password ?: "")))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    override fun onCancel() {}
}
