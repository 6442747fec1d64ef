/*
 * Reacts to the result of the contacts permission request. When it is granted, it launches a pick
 * intent for phone entries, and the result comes back to the add activity with request code 0. A
 * rationale or a denial is ignored.
 */
package app.birthday.add

import android.content.Intent
import android.net.Uri
import app.core.AppGlobals
import app.permission.PermissionCallback
import com.zalnevan.dotdrip.modules.birthday.activity.BirthdayAddActivity

class ContactsPermissionListener(private val activity: BirthdayAddActivity) : PermissionCallback {
    override fun onGranted(permissions: Array<out String>) {
        // Permission granted.
        try {
            val intent = Intent()
            val uri = Uri.parse("content://contacts")
            intent.action = Intent.ACTION_PICK
            intent.data = uri
            intent.type = "vnd.android.cursor.dir/phone_v2"
            activity.startActivityForResult(intent, 0)
        } catch (ignored: Throwable) {
            if (AppGlobals.debug) {
                ignored.printStackTrace()
            }
        }
    }

    override fun onShowRationale(permissions: Array<out String>) {
    }

    override fun onDenied(permissions: Array<out String>) {
        // Permission denied.
    }
}
