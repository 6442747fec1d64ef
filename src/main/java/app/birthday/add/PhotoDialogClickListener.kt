/*
 * On a debounced click, shows the photo source dialog for the birthday avatar. The dialog instance
 * is stored on the activity and reused across clicks, and its listener is replaced with a new
 * BirthdayAddActionListener each time.
 */
package app.birthday.add

import android.content.Context
import android.view.View
import app.core.AppGlobals
import app.core.click.DebouncedClickListener
import app.login.dialog.PhotoSelectDialog
import com.zalnevan.dotdrip.modules.birthday.activity.BirthdayAddActivity

class PhotoDialogClickListener(private val activity: BirthdayAddActivity) : DebouncedClickListener() {
    override fun onDebouncedClick(v: View?) {
        if (activity.isFinishing) {
            return
        }
        val context: Context? = activity
        if (context != null) {
            try {
                // A dialog is created only on the first click; later clicks reuse the one already
                // stored on the activity.
                if (activity.photoDialog == null) {
                    activity.photoDialog = PhotoSelectDialog()
                }
                activity.photoDialog?.setCancelable(true)
                activity.photoDialog?.listener = BirthdayAddActionListener(activity)
                if (!activity.isFinishing && activity.photoDialog != null) {
                    activity.photoDialog?.showDialog(activity.getSupportFragmentManager(), "photo_dialog")
                }
            } catch (ignored: Throwable) {
                if (AppGlobals.debug) {
                    ignored.printStackTrace()
                }
            }
        }
    }
}
