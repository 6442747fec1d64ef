/*
 * On a debounced click, opens the gender picker from UserInfoActivity unless the activity is
 * already finishing.
 */
package app.login.activity

import android.view.View
import app.core.click.DebouncedClickListener
import app.login.dialog.GenderSelectDialog
import com.zalnevan.libLogin.ui.activity.UserInfoActivity

internal class GenderEditClickListener(private val activity: UserInfoActivity) : DebouncedClickListener() {
    override fun onDebouncedClick(view: View) {
        if (!activity.isFinishing) {
            val dialog = GenderSelectDialog()
            // The dialog is shown with cancelable off and reports through a GenderDialogHandler
            // bound to the same activity.
            dialog.cancelable = false
            dialog.listener = GenderDialogHandler(activity)
            dialog.showDialog(activity.supportFragmentManager, "gender_dialog")
        }
    }
}
