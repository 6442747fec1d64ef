package com.zalnevan.libLogin.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.viewbinding.ViewBinding
import app.image.compress.CompressConfig
import app.image.crop.CropParams
import app.login.file.UriFileResolver
import app.module.login.take.model.TakeResult
import com.dordenia.common.app.KiiBaseActivity
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * An activity that takes a photo with the camera or picks one from the gallery, crops and
 * compresses it (TakePhotoHelper) and hands the result to takeSuccess / takeFail / onTakeCancel.
 */
abstract class TakePhotoActivity<T : ViewBinding> : KiiBaseActivity<T>() {

    val TAG: String = javaClass.simpleName

    var takePhotoHelper: TakePhotoHelper? = TakePhotoHelper(this)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        takePhotoHelper?.onActivityResult(requestCode, resultCode, data)
    }

    abstract fun takeSuccess(result: TakeResult?)

    abstract fun takeFail(result: TakeResult?, msg: String?)

    open fun onTakeCancel() {}
}

/**
 * Starts the camera or the gallery for a TakePhotoActivity and turns the picture into the file of
 * outUri: the centre cropped to CropParams' size, then JPEG-compressed below CompressConfig's
 * maxFileSize.
 */
class TakePhotoHelper(private val activity: TakePhotoActivity<*>) {

    companion object {
        const val REQUEST_CAMERA = 0x7101
        const val REQUEST_GALLERY = 0x7102
    }

    private var compressConfig: CompressConfig? = null
    private var outUri: Uri? = null
    private var cropParams: CropParams? = null
    private var cameraFile: File? = null

    fun setCompressConfig(config: CompressConfig?, showProgress: Boolean) {
        compressConfig = config
    }

    /** Picks a picture from the gallery; the cropped result is written to outUri. */
    fun crop(outUri: Uri, params: CropParams) {
        this.outUri = outUri
        cropParams = params
        val intent = Intent(Intent.ACTION_PICK).setType("image/*")
        activity.startActivityForResult(intent, REQUEST_GALLERY)
    }

    /** Takes a picture with the camera; the cropped result is written to outUri. */
    fun cropWithResult(outUri: Uri, params: CropParams) {
        this.outUri = outUri
        cropParams = params
        val file = File(File(activity.cacheDir, "take_photo").apply { mkdirs() }, "capture_" + System.currentTimeMillis() + ".jpg")
        cameraFile = file
        val captureUri = FileProvider.getUriForFile(activity, activity.packageName + ".takephoto", file)
        val intent = Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(android.provider.MediaStore.EXTRA_OUTPUT, captureUri)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivityForResult(intent, REQUEST_CAMERA)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY) return
        if (resultCode != Activity.RESULT_OK) {
            activity.onTakeCancel()
            return
        }
        val source = if (requestCode == REQUEST_CAMERA) cameraFile else data?.data?.let { UriFileResolver.resolve(it, activity) }
        if (source == null || !source.exists()) {
            activity.takeFail(null, "no picture")
            return
        }
        val target = outUri?.path?.let { File(it) }
        if (target == null) {
            activity.takeFail(null, "no output file")
            return
        }
        try {
            process(source, target)
            val original = if (compressConfig?.isRetainOriginal == false) null else source.absolutePath
            activity.takeSuccess(TakeResult(listOf(TakeResult.TImage(target.absolutePath, original))))
        } catch (e: Exception) {
            activity.takeFail(null, e.message)
        }
    }

    private fun process(source: File, target: File) {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(source.absolutePath, bounds)
        val params = cropParams
        val maxPixels = compressConfig?.maxPixels ?: 0
        val wanted = maxOf(params?.width ?: 0, params?.height ?: 0, maxPixels)
        var sample = 1
        while (wanted > 0 && bounds.outWidth / (sample * 2) >= wanted && bounds.outHeight / (sample * 2) >= wanted) sample *= 2
        var bitmap = BitmapFactory.decodeFile(source.absolutePath, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: throw IllegalArgumentException("not a picture")
        if (params != null && params.width > 0 && params.height > 0) {
            // The centre part with the wanted aspect ratio (a square when isSquare), scaled to the wanted size.
            val ratio = if (params.isSquare) 1f else params.width.toFloat() / params.height
            var w = bitmap.width
            var h = (w / ratio).toInt()
            if (h > bitmap.height) {
                h = bitmap.height
                w = (h * ratio).toInt()
            }
            val cropped = Bitmap.createBitmap(bitmap, (bitmap.width - w) / 2, (bitmap.height - h) / 2, w, h)
            val outH = if (params.isSquare) params.width else params.height
            bitmap = Bitmap.createScaledBitmap(cropped, params.width, outH, true)
        } else if (maxPixels > 0 && maxOf(bitmap.width, bitmap.height) > maxPixels) {
            val scale = maxPixels.toFloat() / maxOf(bitmap.width, bitmap.height)
            bitmap = Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt(), (bitmap.height * scale).toInt(), true)
        }
        val maxSize = compressConfig?.maxFileSize ?: 0
        var quality = 95
        var bytes: ByteArray
        do {
            val out = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
            bytes = out.toByteArray()
            quality -= 10
        } while (maxSize > 0 && bytes.size > maxSize && quality > 5)
        target.parentFile?.mkdirs()
        target.writeBytes(bytes)
    }
}
