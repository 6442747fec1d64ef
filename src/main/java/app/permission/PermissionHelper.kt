/*
 * Requests runtime permissions and reports one combined result through PermissionCallback.
 * requestPermissions first asks hasPermissions. If every permission is already granted, onGranted
 * fires synchronously; otherwise an RxPermissions combined request fires the callback later, once
 * the user answers. A null activity or an exception while setting up the request ends in onDenied.
 * hasPermissions tries ContextCompat first and falls back to RxPermissions.isGranted.
 */
package app.permission

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.core.AppGlobals
import com.tbruyelle.rxpermissions2.RxPermissions

object PermissionHelper {

    val storagePermissions = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    val cameraPermissions = arrayOf(
        Manifest.permission.CAMERA
    )

    fun requestPermissions(activity: FragmentActivity?, permissions: Array<out String>, callback: PermissionCallback?) {
        var requested = false
        if (activity != null) {
            try {
                // An empty permissions array counts as granted here, so onGranted is called with
                // the empty array.
                if (hasPermissions(activity, permissions)) {
                    callback?.onGranted(permissions)
                } else {
                    val rxPermissions = RxPermissions(activity)
                    // requestEachCombined merges all permissions into one result: granted only if
                    // all are granted, rationale if a denied one can still be explained, otherwise
                    // denied.
                    rxPermissions.requestEachCombined(*permissions)
                        .subscribe(
                            { permission ->
                                when {
                                    permission.granted -> {
                                        callback?.onGranted(permissions)
                                    }
                                    permission.shouldShowRequestPermissionRationale -> {
                                        callback?.onShowRationale(permissions)
                                    }
                                    else -> {
                                        callback?.onDenied(permissions)
                                    }
                                }
                            },
                            {
                                // An error in the stream is reported as a denial.
                                callback?.onDenied(permissions)
                            }
                        )
                }
                // This is set only after subscribe returns without throwing; an exception thrown
                // by the callback's own synchronous onGranted also skips it and leads to onDenied
                // below.
                requested = true
            } catch (e: Throwable) {
                if (AppGlobals.debug) {
                    e.printStackTrace()
                }
            }
        }
        // This covers both a null activity and a caught exception.
        if (!requested) {
            callback?.onDenied(permissions)
        }
    }

    // 不弹出系统权限申请对话框
    // 此处只有在对应权限均同意的情况下回调true
    fun hasPermissions(activity: FragmentActivity?, permissions: Array<out String>): Boolean {
        if (activity == null) return false
        // all returns true for an empty array.
        var granted = permissions.all {
            ContextCompat.checkSelfPermission(
                activity,
                it
            ) == PackageManager.PERMISSION_GRANTED
        }
        if (granted) return true
        try {
            val rxPermissions = RxPermissions(activity)
            granted = permissions.all {
                rxPermissions.isGranted(it)
            }
        } catch (e: Throwable) {
            if (AppGlobals.debug) {
                e.printStackTrace()
            }
            // A failure in the fallback check reports not granted, even if it was ContextCompat
            // that answered false.
            return false
        }
        return granted
    }
}
