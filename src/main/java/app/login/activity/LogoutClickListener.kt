/*
 * Handles a debounced logout tap. It ignores the tap once the activity is finishing; otherwise it
 * shows a non-cancelable CommonDialog under the tag logout_dialog, with a LogoutDialogHandler for
 * the same activity as its listener.
 */
package app.login.activity

import android.view.View
import app.core.click.DebouncedClickListener
import app.login.dialog.CommonDialog
import com.zalnevan.libLogin.ui.activity.UserInfoActivity

class LogoutClickListener(private val activity: UserInfoActivity) : DebouncedClickListener() {
    override fun onDebouncedClick(v: View?) {
        if (activity.isFinishing) {
            return
        }
        val commonDialog = CommonDialog().apply {
            cancelable = false
            listener = LogoutDialogHandler(this@LogoutClickListener.activity)
        }
        commonDialog.showDialog(activity.supportFragmentManager, "logout_dialog")
    }
}
