/*
 * Handles the storage permission result for picking an avatar image. When it is granted, it builds
 * a timestamped JPEG path in the avatar temp folder, configures the activity's takePhotoHelper and
 * starts a circular 800x800 crop for that path. A rationale and a denial both show the same
 * storage toast.
 */
package app.birthday.add

import android.net.Uri
import android.os.Environment
import app.file.FileUtils
import app.image.compress.CompressConfig
import app.image.crop.CropParams
import app.log.Logger
import app.permission.PermissionCallback
import app.util.ToastUtils
import com.zalnevan.dotdrip.modules.birthday.activity.BirthdayAddActivity
import zalnevan.calendar.R
import java.io.File

class StoragePermissionListener(private val activity: BirthdayAddActivity) : PermissionCallback {
    override fun onGranted(permissions: Array<out String>) {
        // Permission granted.
        var dst: File? = null
        try {
            var dir = FileUtils.getDirectory(activity, "avatar")
            if (dir == null) {
                // Falls back to the external storage root when no avatar directory is returned.
                dir = Environment.getExternalStorageDirectory()
            }
            dst = File(dir, "/temp/" + System.currentTimeMillis() + ".jpg")
            if (!dst.parentFile.exists()) {
                Logger.logErrorWithTag("TFileUtils", "create file " + dst.absolutePath)
                // Only the parent temp folder is created here; the JPEG file itself is not.
                dst.parentFile.mkdirs()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            dst = null
        }
        val uri = Uri.fromFile(dst)
        val cropper = activity.takePhotoHelper
        if (cropper != null) {
            val config = CompressConfig(null)
            config.maxSize = 1024 * 1024
            config.maxPixel = 800
            config.isEnableCompress = false
            // The config is applied before the crop call: a size limit of 1,048,576, a pixel limit
            // of 800, and compression switched off.
            cropper.setConfig(config, true)
        }
        if (cropper != null) {
            val cropParams = CropParams()
            cropParams.width = 800
            cropParams.height = 800
            cropParams.isCircle = true
            // This calls crop, where PhotoPermissionListener calls cropFromCamera, with the same
            // 800x800 circular parameters.
            cropper.crop(uri, cropParams)
        }
    }

    override fun onShowRationale(permissions: Array<out String>) {
        // Permission rationale.
        val tip: String = activity.getString(R.string.birth_toast_permission_storage)
        // A rationale gets the same toast as a denial, and no further request is made here.
        ToastUtils.showCenterToast(tip)
    }

    override fun onDenied(permissions: Array<out String>) {
        // Permission denied.
        val tip: String = activity.getString(R.string.birth_toast_permission_storage)
        ToastUtils.showCenterToast(tip)
    }
}
