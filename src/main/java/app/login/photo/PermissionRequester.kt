/*
 * Asks for camera and storage together and reduces the outcome to one PermissionResult. If both
 * groups are already held, GRANTED is reported at once. Otherwise only the missing names go to
 * RxPermissions.requestEach, and each emission updates shared flags until the last one picks
 * DENIED, ONLY_STORAGE_DENIED, ONLY_CAMERA_DENIED or GRANTED. A stream error, or a failure to
 * start the request, reports DENIED.
 */
package app.login.photo

import androidx.fragment.app.FragmentActivity
import app.core.AppGlobals
import app.permission.PermissionHelper
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.disposables.Disposable

object PermissionRequester {

    fun requestPermissions(activity: FragmentActivity, callback: PermissionCallback) {
        val storagePermissions = PermissionHelper.storagePermissions
        val hasStoragePermission = PermissionHelper.hasPermissions(activity, storagePermissions)
        val cameraPermissions = PermissionHelper.cameraPermissions
        val hasCameraPermission = PermissionHelper.hasPermissions(activity, cameraPermissions)
        if (hasStoragePermission && hasCameraPermission) {
            callback.onResult(PermissionResult.GRANTED)
            return
        }

        val requestPermissions = mutableListOf<String>().apply {
            if (!hasStoragePermission) {
                // When storage is missing, storagePermissions needs at least two names, and
                // cameraPermissions needs one when camera is missing. These reads happen outside
                // the try, so a shorter collection throws to the caller.
                add(storagePermissions[0])
                add(storagePermissions[1])
            }

            if (!hasCameraPermission) {
                add(cameraPermissions[0])
            }
        }.toTypedArray()

        var subscribe: Disposable? = null
        try {
            // A group already held keeps its flag true; only requested names that are permanently
            // denied turn a flag false.
            var cameraGranted = true
            var storageGranted = true
            var rationaleDenied = false
            // For example, missing storage alone gives 2 names, and both groups missing gives 3.
            var pending = requestPermissions.size
            val rxPermissions = RxPermissions(activity)
            rxPermissions.setLogging(AppGlobals.debug)
            // requestEach emits one Permission per requested name; the callback is called once,
            // after the last emission.
            subscribe = rxPermissions.requestEach(*requestPermissions)
                .subscribe(
                    { permission ->
                        // 如果有拒绝的权限
                        if (!permission.granted) {
                            // A denial that can still show a rationale reports DENIED at the end; a
                            // permanent denial only records which group failed.
                            if (permission.shouldShowRequestPermissionRationale) {
                                rationaleDenied = true
                            } else {
                                when (permission.name) {
                                    cameraPermissions[0] -> cameraGranted = false
                                    storagePermissions[0], storagePermissions[1] -> storageGranted = false
                                }
                            }
                        }
                        pending--
                        if (pending == 0) {
                            // The flags hold the denials emitted in this stream, and the result
                            // is picked from them.
                            if (rationaleDenied || (!storageGranted && !cameraGranted)) {
                                // One denial that can still show a rationale outweighs every other
                                // flag.
                                callback.onResult(PermissionResult.DENIED)
                            } else if (!storageGranted && cameraGranted) {
                                // For example, both storage names denied for good while camera is
                                // granted leave storageGranted false and cameraGranted true, which
                                // lands here.
                                callback.onResult(PermissionResult.ONLY_STORAGE_DENIED)
                            } else if (storageGranted && !cameraGranted) {
                                callback.onResult(PermissionResult.ONLY_CAMERA_DENIED)
                            } else {
                                callback.onResult(PermissionResult.GRANTED)
                            }
                        }
                    },
                    { throwable ->
                        if (AppGlobals.debug) {
                            throwable.printStackTrace()
                        }
                        // A stream error reports DENIED even if some names were already granted.
                        callback.onResult(PermissionResult.DENIED)
                    }
                )
        } catch (e: Throwable) {
            if (AppGlobals.debug) {
                e.printStackTrace()
            }
        }
        // subscribe stays null only when creating RxPermissions or subscribing threw, so the
        // caller still gets DENIED.
        if (subscribe == null) {
            callback.onResult(PermissionResult.DENIED)
        }
    }
}
