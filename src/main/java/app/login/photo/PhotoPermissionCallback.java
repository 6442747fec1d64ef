package app.login.photo;

import app.log.Logger;
import j.p.b.f_2;
import j.p.b.h_2;

/**
 * Handles one permission event at a time. The two grant flags are shared holders, so a denial
 * recorded here is still seen by later events.
 */
public final class PhotoPermissionCallback implements h.a.r.c {
    public final h_2 $isStorageGranted;
    public final h_2 $isCameraGranted;
    public final PermissionCallback $callback;

    public PhotoPermissionCallback(h_2 isStorageGranted, h_2 isCameraGranted, PermissionCallback permissionCallback) {
        this.$isStorageGranted = isStorageGranted;
        this.$isCameraGranted = isCameraGranted;
        this.$callback = permissionCallback;
    }

    @Override // h.a.r.c
    public final void a(Object o) {
        b.h.a.e_2 permission = (b.h.a.e_2) o;
        PermissionResult permissionResult = PermissionResult.DENIED;
        Logger.logErrorWithTag("TakePhoto", f_2.j("permissionName-->", permission.a_4));
        // This class only ever clears the flags and never sets them back to true. A permission
        // name other than these three leaves both flags as they were.
        if (!permission.b_4) {
            Logger.logErrorWithTag("TakePhoto", f_2.j("permissionGra-->", Boolean.valueOf(permission.b_4)));
            if (f_2.a(permission.a_4, "android.permission.READ_EXTERNAL_STORAGE") || f_2.a(permission.a_4, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                this.$isStorageGranted.element = false;
            } else if (f_2.a(permission.a_4, "android.permission.CAMERA")) {
                this.$isCameraGranted.element = false;
            }
        }
        // Combine both grant flags into one result; both denied stays DENIED
        PermissionResult permissionResult2 = this.$isCameraGranted.element && this.$isStorageGranted.element ? PermissionResult.GRANTED : permissionResult;
        if (!this.$isCameraGranted.element && this.$isStorageGranted.element) {
            permissionResult2 = PermissionResult.ONLY_CAMERA_DENIED;
        }
        if (!this.$isStorageGranted.element && this.$isCameraGranted.element) {
            permissionResult2 = PermissionResult.ONLY_STORAGE_DENIED;
        }
        // With both flags false, neither ONLY_* branch fires, so the result stays DENIED.
        if (this.$isStorageGranted.element || this.$isCameraGranted.element) {
            permissionResult = permissionResult2;
        }
        PermissionCallback permissionCallback = this.$callback;
        // A null callback drops the result.
        if (permissionCallback != null) {
            permissionCallback.onResult(permissionResult);
        }
    }
}
