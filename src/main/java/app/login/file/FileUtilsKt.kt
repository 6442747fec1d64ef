/*
 * Helpers for picked files. One checks an extension against a fixed list of image types and shows
 * a toast when the check fails. The other works out a file's extension from a Uri by trying the
 * MIME type, the path and finally the resolved file name in turn.
 */
package app.login.file

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.webkit.MimeTypeMap
import app.util.ToastUtils
import com.zalnevan.libLogin.R
import java.io.File
import java.util.Locale

/**
 * 判断是否为图片类型文件
 */
fun isImageFile(context: Context, strFileType: String?): Boolean {
    val strEnd = ".jpg|.gif|.png|.bmp|.jpeg|.webp|"
    var flag = true
    if (TextUtils.isEmpty(strFileType)) {
        flag = false
    } else {
        // The lookup is a substring search after lower-casing with the default locale, so ".PNG"
        // becomes ".png" and is found; null or empty input fails before the lookup.
        val result = strEnd.contains(strFileType!!.lowercase(Locale.getDefault()))
        if (!result) {
            flag = false
        }
    }
    // The toast is shown for every rejection, including empty input.
    if (!flag) {
        ToastUtils.showTextToast(context.getString(R.string.login_tip_type_not_image))
    }
    return flag
}

/**
 * 获取文件后缀名
 */
fun getFileExtension(context: Activity, uri: Uri?): String? {
    var suffix: String?
    if (uri == null) {
        return null
    }
    // Content uris are asked for their MIME type first, while other uris are read from their path,
    // so a path ending in photo.jpg gives jpg without a dot.
    suffix = if (ContentResolver.SCHEME_CONTENT == uri.scheme) {
        MimeTypeMap.getSingleton().getExtensionFromMimeType(context.contentResolver.getType(uri))
    } else {
        MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(File(uri.path)).toString())
    }
    // If the first source gave nothing, the other source is tried, so each scheme gets both
    // strategies in opposite order.
    if (TextUtils.isEmpty(suffix)) {
        suffix = if (ContentResolver.SCHEME_CONTENT == uri.scheme) {
            MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(File(uri.path)).toString())
        } else {
            MimeTypeMap.getSingleton().getExtensionFromMimeType(context.contentResolver.getType(uri))
        }
    }
    if (TextUtils.isEmpty(suffix)) {
        // Fall back to the name of the file the uri resolves to
        val file = UriFileResolver.resolve(uri, context)
        val filename = file?.name
        // This branch keeps the leading dot, so photo.jpg gives ".jpg", while a name without a
        // dot, or a null file, gives null.
        suffix = if (filename.isNullOrEmpty()) null else {
            val dotIndex = filename.lastIndexOf(".")
            if (dotIndex < 0) null else filename.substring(dotIndex, filename.length)
        }
    }
    return suffix
}
