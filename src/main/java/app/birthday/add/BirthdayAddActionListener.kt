/*
 * Serves the two choices of PhotoSelectDialog on the add-birthday screen. Each choice first
 * requests permissions and hands a listener bound to the activity, which continues once the
 * request is answered.
 */
package app.birthday.add

import app.login.dialog.PhotoSelectDialog
import app.login.photo.PermissionRequester
import app.permission.PermissionHelper
import com.zalnevan.dotdrip.modules.birthday.activity.BirthdayAddActivity

class BirthdayAddActionListener(private val activity: BirthdayAddActivity) : PhotoSelectDialog.PhotoSelectListener {
    override fun onTakePhoto() {
        PermissionRequester.requestPermissions(activity, PhotoPermissionListener(activity))
    }

    override fun onPickFile() {
        // Picking a file asks for PermissionHelper's storage permission set, not the set used for
        // taking photos.
        PermissionHelper.requestPermissions(activity, PermissionHelper.storagePermissions, StoragePermissionListener(activity))
    }
}
