/*
 * On a debounced click, opens the nickname editor from UserInfoActivity unless the activity is
 * already finishing.
 */
package app.login.activity

import android.view.View
import app.core.click.DebouncedClickListener
import app.login.dialog.NickEditDialog
import com.zalnevan.libLogin.ui.activity.UserInfoActivity

internal class NicknameEditClickListener(private val activity: UserInfoActivity) : DebouncedClickListener() {
    override fun onDebouncedClick(view: View) {
        if (!activity.isFinishing) {
            val dialog = NickEditDialog()
            // The current nickname label is copied into the dialog only when it is non-empty, so
            // an empty label leaves the dialog's own value in place.
            activity.binding.libLoginUserTvNick.text?.toString()?.let {
                if (it.isNotEmpty()) {
                    dialog.nickname = it
                }
            }
            dialog.cancelable = false
            dialog.listener = NicknameDialogHandler(activity)
            dialog.showDialog(activity.supportFragmentManager, "nick_dialog")
        }
    }
}
