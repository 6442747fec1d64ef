/*
 * On a debounced click, requests the add activity's contact permissions;
 * ContactsPermissionListener opens the contact picker once they are granted.
 */
package app.birthday.add

import android.view.View
import app.core.click.DebouncedClickListener
import app.permission.PermissionHelper
import com.zalnevan.dotdrip.modules.birthday.activity.BirthdayAddActivity

class ContactsPickClickListener(private val activity: BirthdayAddActivity) : DebouncedClickListener() {
    override fun onDebouncedClick(v: View?) {
        PermissionHelper.requestPermissions(
                activity, BirthdayAddActivity.contactPermissions, ContactsPermissionListener(activity))
    }
}
