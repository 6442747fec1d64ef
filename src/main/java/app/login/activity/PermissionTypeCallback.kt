/*
 * Maps a PermissionResult on UserInfoActivity to either the camera crop path or a toast, choosing
 * by the result's ordinal. Ordinal 0 prepares a temporary JPEG path, sets compression on
 * takePhotoHelper and asks it to crop a square 800 by 800 photo from the camera. Ordinals 4 and 5
 * show the camera toast and the storage toast. Ordinal 1, and any ordinal not listed, shows the
 * combined camera-and-storage toast.
 */
package app.login.activity

import android.net.Uri
import android.os.Environment
import app.file.FileUtils
import app.image.compress.CompressConfig
import app.image.crop.CropParams
import app.log.Logger
import app.login.photo.PermissionCallback
import app.login.photo.PermissionResult
import app.util.ToastUtils
import com.zalnevan.libLogin.R
import com.zalnevan.libLogin.ui.activity.UserInfoActivity
import java.io.File

internal class PermissionTypeCallback(
    private val activity: UserInfoActivity
) : PermissionCallback {
    override fun onResult(permissionType: PermissionResult) {
        // The branch is chosen by each constant's declaration position, so reordering the
        // PermissionResult constants changes which branch runs.
        when (permissionType.ordinal) {
            0 -> {
                var avatarCacheFile: File? = null
                try {
                    // The path is temp/<current millis>.jpg under the avatar directory, or under
                    // the external storage root when getDirectory returns null. Any exception
                    // while building it leaves the file null.
                    avatarCacheFile = File(
                        (FileUtils.getDirectory(activity, "avatar")
                            ?: Environment.getExternalStorageDirectory()),
                        "/temp/" + System.currentTimeMillis() + ".jpg"
                    )
                    if (!avatarCacheFile.parentFile.exists()) {
                        Logger.logErrorWithTag(
                            "TFileUtils",
                            "create file " + avatarCacheFile.absolutePath
                        )
                        avatarCacheFile.parentFile.mkdirs()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    avatarCacheFile = null
                }
                val avatarCacheUri = Uri.fromFile(avatarCacheFile)
                val cropper = activity.takePhotoHelper
                if (cropper != null) {
                    val compressConfig = CompressConfig(null)
                    // 1024 * 1024 evaluates to 1,048,576. The config is applied to the helper
                    // before the crop call.
                    compressConfig.maxSize = 1024 * 1024
                    compressConfig.maxPixel = 800
                    compressConfig.isRetainOriginal = false
                    cropper.setConfig(compressConfig, true)
                }
                if (cropper != null) {
                    val cropParams = CropParams()
                    cropParams.width = 800
                    cropParams.height = 800
                    cropParams.isSquare = true
                    // AvatarStoragePermissionCallback calls crop, while this path calls
                    // cropFromCamera with the same params.
                    cropper.cropFromCamera(avatarCacheUri, cropParams)
                }
            }
            1 -> {
                ToastUtils.showCenterToast(
                    activity.getString(R.string.login_toast_permission_camera_storage),
                    null, 2
                )
            }
            4 -> {
                ToastUtils.showCenterToast(
                    activity.getString(R.string.login_toast_permission_camera),
                    null, 2
                )
            }
            5 -> {
                ToastUtils.showCenterToast(
                    activity.getString(R.string.login_toast_permission_storage),
                    null, 2
                )
            }
            else -> {
                ToastUtils.showCenterToast(
                    activity.getString(R.string.login_toast_permission_camera_storage),
                    null, 2
                )
            }
        }
    }
}
