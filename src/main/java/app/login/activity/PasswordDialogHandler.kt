package app.login.activity

import app.login.api.LogoutApi
import app.login.api.RevokeObserver
import app.net.ServiceFactory
import app.login.dialog.RemoveAccountDialog
import com.zalnevan.libLogin.ui.activity.UserInfoActivity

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

    /**
     * A null password is sent as an empty string; RemoveAccountResultHandler receives the outcome.
     */
    override fun onConfirm(password: String?) {
        val logoutApi = activity.logoutApi.value as LogoutApi
        val accountId = activity.accountId
        val callback = RemoveAccountResultHandler()
        val observer = RevokeObserver(callback)
        ServiceFactory.create(LogoutApi.LogoutService::class.java)
            .revokeAuth(accountId.toString(), mutableMapOf("password" to (password ?: "")))
            .l(h.a.v.a.b)
            .i(h.a.o.b.a.a())
            .d(observer)
    }

    /**
     * Cancelling sends nothing.
     */
    override fun onCancel() {}
}
