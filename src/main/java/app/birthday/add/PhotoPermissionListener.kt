/*
 * Handles the camera-and-storage permission result for taking an avatar photo. Ordinal 0 builds a
 * timestamped JPEG path in an avatar temp folder, configures the activity's takePhotoHelper and
 * starts a camera capture with an 800x800 circular crop. Ordinals 1, 4 and 5, and any other value,
 * show a toast naming the missing permission.
 */
package app.birthday.add

import android.net.Uri
import android.os.Environment
import app.file.FileUtils
import app.image.compress.CompressConfig
import app.image.crop.CropParams
import app.log.Logger
import app.login.photo.PermissionCallback
import app.login.photo.PermissionResult
import app.util.ToastUtils
import com.zalnevan.dotdrip.modules.birthday.activity.BirthdayAddActivity
import zalnevan.calendar.R
import java.io.File

class PhotoPermissionListener(private val activity: BirthdayAddActivity) : PermissionCallback {
    override fun onResult(permissionType: PermissionResult) {
        // Permission handling.
        when (permissionType.ordinal) {
            0 -> {
                var dst: File? = null
                try {
                    var dir = FileUtils.getDirectory(activity, "avatar")
                    if (dir == null) {
                        // Falls back to the external storage root when no avatar directory is
                        // returned.
                        dir = Environment.getExternalStorageDirectory()
                    }
                    // The path becomes <dir>/temp/<current millis>.jpg, so each capture gets a new
                    // file name.
                    dst = File(dir, "/temp/" + System.currentTimeMillis() + ".jpg")
                    if (!dst.parentFile.exists()) {
                        Logger.logErrorWithTag("TFileUtils", "create file " + dst.absolutePath)
                        // Only the temp folder is created here; the JPEG file itself is not
                        // created.
                        dst.parentFile.mkdirs()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    dst = null
                }
                val uri = Uri.fromFile(dst)

                // Permission granted.
                val cropper = activity.takePhotoHelper
                if (cropper != null) {
                    val config = CompressConfig(null)
                    // The config is applied before cropFromCamera below: a size limit of 1024*1024
                    // = 1,048,576 and a pixel limit of 800, with compression switched off.
                    config.maxSize = 1024 * 1024
                    config.maxPixel = 800
                    config.isEnableCompress = false
                    cropper.setConfig(config, true)
                }
                if (cropper != null) {
                    val cropParams = CropParams()
                    cropParams.width = 800
                    cropParams.height = 800
                    cropParams.isCircle = true
                    // The crop is requested at 800x800 and circular, so it matches the pixel limit
                    // set above.
                    cropper.cropFromCamera(uri, cropParams)
                }
            }
            1 -> {
                // Permission denied.
                val tip: String = activity.getString(R.string.birth_toast_permission_camera_storage)
                ToastUtils.showCenterToast(tip)
            }
            4 -> {
                // Permission denied.
                val tip: String = activity.getString(R.string.birth_toast_permission_camera)
                ToastUtils.showCenterToast(tip)
            }
            5 -> {
                // Permission denied.
                val tipStorage: String = activity.getString(R.string.birth_toast_permission_storage)
                ToastUtils.showCenterToast(tipStorage)
            }
            else -> {
                // Permission not granted.
                val tip: String = activity.getString(R.string.birth_toast_permission_camera_storage)
                ToastUtils.showCenterToast(tip)
            }
        }
    }
}
