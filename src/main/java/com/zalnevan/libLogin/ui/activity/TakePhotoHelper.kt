/*
 * Handles one picture request at a time. crop or cropFromCamera stores the target uri and crop
 * size and starts the gallery or camera, and the owning activity forwards the results to
 * onActivityResult. That step decodes the source, undoes its EXIF rotation, cuts the centre
 * square, scales it and writes a JPEG of quality 90 to the target path. It then reports success,
 * or first runs ImageCompressor when setConfig enabled compression. Failures end in takeFail, and
 * a result that is not OK ends in onTakeCancel.
 */
package com.zalnevan.libLogin.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface
import app.image.compress.CompressConfig
import app.image.compress.ImageCompressor
import app.image.crop.CropParams
import app.module.login.take.model.TakeResult
import java.io.File
import java.io.FileOutputStream

/**
 * Gets a picture from the camera or the gallery, crops it in the app to the centre square scaled
 * to the CropParams size, writes it to the given file uri, optionally compresses it, and reports
 * through TakePhotoActivity.takeSuccess / takeFail.
 */
class TakePhotoHelper(private val activity: TakePhotoActivity<*>) {

    private var config: CompressConfig? = null
    private var showCompressDialog = false
    /**
     * These fields hold one pending request; a second crop call before the result arrives
     * overwrites them.
     */
    private var outputUri: Uri? = null
    private var cropParams: CropParams? = null
    private var cameraFile: File? = null

    /**
     * Applies to later results; a null or disabled config skips compression.
     */
    fun setConfig(config: CompressConfig?, showCompressDialog: Boolean) {
        this.config = config
        this.showCompressDialog = showCompressDialog
    }

    /** Picks a picture from the gallery, then crops it into outputUri. */
    fun crop(outputUri: Uri, params: CropParams) {
        this.outputUri = outputUri
        this.cropParams = params
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        try {
            // A failure to launch the picker is reported as takeFail with no result.
            activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_PICK)
        } catch (e: Throwable) {
            activity.takeFail(null, e.message)
        }
    }

    /** Takes a picture with the camera, then crops it into outputUri. */
    fun cropFromCamera(outputUri: Uri, params: CropParams) {
        this.outputUri = outputUri
        this.cropParams = params
        try {
            val file = File(activity.cacheDir, "camera/" + System.currentTimeMillis() + ".jpg")
            file.parentFile?.mkdirs()
            cameraFile = file
            // The authority must match a FileProvider declared for the app; otherwise
            // getUriForFile throws and the call ends in takeFail.
            val uri = FileProvider.getUriForFile(activity, activity.packageName + ".takephoto.fileprovider", file)
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            activity.startActivityForResult(intent, REQUEST_CAMERA)
        } catch (e: Throwable) {
            activity.takeFail(null, e.message)
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Other request codes are ignored, so the activity can forward every result here.
        if (requestCode != REQUEST_PICK && requestCode != REQUEST_CAMERA) return
        if (resultCode != Activity.RESULT_OK) {
            activity.onTakeCancel()
            return
        }
        // Gallery results carry the picked uri; camera results are read from the file the camera
        // was told to write.
        val source: Uri? = if (requestCode == REQUEST_PICK) data?.data else cameraFile?.let { Uri.fromFile(it) }
        val target = outputUri
        val params = cropParams
        if (source == null || target == null || params == null) {
            activity.takeFail(null, "no picture")
            return
        }
        try {
            // The stream is opened twice because decoding consumes it before the EXIF tag can be
            // read.
            val decoded = activity.contentResolver.openInputStream(source).use { BitmapFactory.decodeStream(it) }
                ?: throw IllegalStateException("cannot decode $source")
            // A camera often saves the turn as an orientation tag instead of turning the pixels.
            val degrees = activity.contentResolver.openInputStream(source)!!.use { ExifInterface(it).rotationDegrees }
            val bitmap = Bitmap.createBitmap(decoded, 0, 0, decoded.width, decoded.height, Matrix().apply { postRotate(degrees.toFloat()) }, true)
            val side = minOf(bitmap.width, bitmap.height)
            // A 4000 x 3000 picture gives side 3000, and the square starts at x 500, y 0.
            val square = Bitmap.createBitmap(bitmap, (bitmap.width - side) / 2, (bitmap.height - side) / 2, side, side)
            // A crop size of zero or less keeps the square's own side.
            val width = if (params.width > 0) params.width else side
            val height = if (params.height > 0) params.height else side
            val scaled = Bitmap.createScaledBitmap(square, width, height, true)
            // Only the uri's path is used, so the target has to be a file uri.
            val file = File(target.path!!)
            file.parentFile?.mkdirs()
            FileOutputStream(file).use { scaled.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            // The temporary camera file is removed once the crop is written.
            cameraFile?.delete()
            val image = TakeResult.TImage(file.absolutePath)
            val compress = config
            if (compress != null && compress.isEnableCompress) {
                ImageCompressor(compress).compress(file.absolutePath, object : ImageCompressor.CompressListener {
                    override fun onSuccess(path: String?) {
                        image.compressPath = path
                        activity.takeSuccess(TakeResult(listOf(image)))
                    }

                    override fun onFailure(path: String?, message: String?) {
                        // A compression failure still passes the cropped, uncompressed image along
                        // with the message.
                        activity.takeFail(TakeResult(listOf(image)), message)
                    }
                })
            } else {
                activity.takeSuccess(TakeResult(listOf(image)))
            }
        } catch (e: Throwable) {
            activity.takeFail(null, e.message)
        }
    }

    companion object {
        const val REQUEST_PICK = 1001
        const val REQUEST_CAMERA = 1002
    }
}
