/*
 * Reacts to the storage permission request made for the avatar on UserInfoActivity. When the
 * permission is granted, it builds a temporary JPEG path, sets compression on the activity's
 * takePhotoHelper and then asks that helper to crop a square 800 by 800 image into the path. When
 * the rationale is due or the permission is denied, it shows the same storage-permission toast.
 */
package app.login.activity

import android.net.Uri
import android.os.Environment
import app.file.FileUtils
import app.image.compress.CompressConfig
import app.image.crop.CropParams
import app.log.Logger
import app.permission.PermissionCallback
import app.util.ToastUtils
import com.zalnevan.libLogin.R
import com.zalnevan.libLogin.ui.activity.UserInfoActivity
import java.io.File

internal class AvatarStoragePermissionCallback(
    private val activity: UserInfoActivity
) : PermissionCallback {
    override fun onGranted(permissions: Array<out String>) {
        var avatarCacheFile: File? = null
        try {
            // The file is the child temp/<current millis>.jpg under the avatar directory, or under
            // the external storage root when getDirectory returns null. The millisecond stamp
            // gives each call its own file name.
            avatarCacheFile = File(
                (FileUtils.getDirectory(activity, "avatar")
                    ?: Environment.getExternalStorageDirectory()),
                "/temp/" + System.currentTimeMillis() + ".jpg"
            )
            // Only the parent temp folder is created here, and only when it is missing.
            if (!avatarCacheFile.parentFile.exists()) {
                Logger.logErrorWithTag("TFileUtils", "create file " + avatarCacheFile.absolutePath)
                avatarCacheFile.parentFile.mkdirs()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            avatarCacheFile = null
        }
        val avatarCacheUri = Uri.fromFile(avatarCacheFile)
        val cropper = activity.takePhotoHelper
        if (cropper != null) {
            // Compression is set on the helper before crop is requested. maxSize evaluates to 1024
            // * 1024 = 1,048,576, and maxPixel matches the 800 crop size.
            val compressConfig = CompressConfig(null)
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
            cropper.crop(avatarCacheUri, cropParams)
        }
    }

    override fun onShowRationale(permissions: Array<out String>) {
        ToastUtils.showCenterToast(
            activity.getString(R.string.login_toast_permission_storage),
            null, 2
        )
    }

    override fun onDenied(permissions: Array<out String>) {
        ToastUtils.showCenterToast(
            activity.getString(R.string.login_toast_permission_storage),
            null, 2
        )
    }
}
