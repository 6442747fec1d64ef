/*
 * Asks UserInfoActivity to show its photo dialog, with the activity as argument, on a debounced
 * click. Nothing happens once the activity is finishing.
 */
package app.login.activity

import android.view.View
import app.core.click.DebouncedClickListener
import com.zalnevan.libLogin.ui.activity.UserInfoActivity

internal class UserInfoCloseClickListener(private val activity: UserInfoActivity) : DebouncedClickListener() {
    override fun onDebouncedClick(view: View) {
        if (!activity.isFinishing) {
            activity.showPhotoDialog(activity)
        }
    }
}
