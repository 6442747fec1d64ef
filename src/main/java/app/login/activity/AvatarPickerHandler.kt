/*
 * Turns the two photo-dialog choices into permission requests. A photo needs camera and storage,
 * which PermissionRequester checks together before passing the PermissionResult to
 * PermissionTypeCallback. A file pick asks PermissionHelper for storage only, with
 * AvatarStoragePermissionCallback receiving the outcome.
 */
package app.login.activity

import app.login.dialog.PhotoSelectDialog
import app.login.photo.PermissionRequester
import app.permission.PermissionHelper
import com.zalnevan.libLogin.ui.activity.UserInfoActivity

/**
 * 选取用户头像事件处理器
 *
 * 拍照时委托 [PermissionRequester] 请求拍照与存储权限，选择文件时请求存储权限。
 *
 * @param activity 所属 [UserInfoActivity] 实例
 */
internal class AvatarPickerHandler(
    private val activity: UserInfoActivity
) : PhotoSelectDialog.PhotoSelectListener {

    override fun onTakePhoto() {
        PermissionRequester.requestPermissions(activity, PermissionTypeCallback(activity))
    }

    override fun onPickFile() {
        PermissionHelper.requestPermissions(
            activity,
            PermissionHelper.storagePermissions,
            AvatarStoragePermissionCallback(activity)
        )
    }
}
