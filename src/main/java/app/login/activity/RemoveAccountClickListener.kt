/*
 * A debounced click on the remove-account button opens a non-cancelable RemoveAccountDialog, whose
 * confirmed password goes to PasswordDialogHandler.
 */
package app.login.activity

import android.view.View
import app.login.dialog.RemoveAccountDialog
import app.core.click.DebouncedClickListener
import com.zalnevan.libLogin.ui.activity.UserInfoActivity

/**
 * 注销账号按钮点击监听器，显示注销确认对话框
 *
 * @param activity 所属 [UserInfoActivity] 实例
 */
internal class RemoveAccountClickListener(
    private val activity: UserInfoActivity
) : DebouncedClickListener() {

    override fun onDebouncedClick(v: View) {
        // Skipped while the activity is finishing, so no dialog is shown on a closing activity's
        // fragment manager.
        if (!activity.isFinishing) {
            RemoveAccountDialog().apply {
                isCancelable = false
                listener = PasswordDialogHandler(this@RemoveAccountClickListener.activity)
            }.showDialog(activity.supportFragmentManager, "remove_dialog")
        }
    }
}
