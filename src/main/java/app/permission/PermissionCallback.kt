/*
 * Outcome callbacks for PermissionHelper; each receives the whole requested array.
 */
package app.permission

interface PermissionCallback {

    fun onGranted(permissions: Array<out String>)

    fun onShowRationale(permissions: Array<out String>)

    fun onDenied(permissions: Array<out String>)

}
