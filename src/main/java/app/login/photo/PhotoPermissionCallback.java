/*
 * Folds each RxPermissions Permission event into two grant flags, one for storage and one for
 * camera, and reports a combined PermissionResult to the callback after every event. The flags are
 * Ref.BooleanRef objects passed in, so their state persists across events and is shared with the
 * code that created them. This class only ever clears them.
 */
package app.login.photo;

import app.log.Logger;
import com.tbruyelle.rxpermissions2.Permission;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class PhotoPermissionCallback implements Consumer<Object> {
    public final Ref.BooleanRef $isStorageGranted;
    public final Ref.BooleanRef $isCameraGranted;
    public final PermissionCallback $callback;

    public PhotoPermissionCallback(Ref.BooleanRef isStorageGranted, Ref.BooleanRef isCameraGranted, PermissionCallback permissionCallback) {
        this.$isStorageGranted = isStorageGranted;
        this.$isCameraGranted = isCameraGranted;
        this.$callback = permissionCallback;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object o) {
        Permission permission = (Permission) o;
        PermissionResult permissionResult = PermissionResult.DENIED;
        Logger.logErrorWithTag("TakePhoto", Intrinsics.stringPlus("permissionName-->", permission.name));
        if (!permission.granted) {
            Logger.logErrorWithTag("TakePhoto", Intrinsics.stringPlus("permissionGra-->", Boolean.valueOf(permission.granted)));
            // Read and write external storage both map to the storage flag; a denied permission
            // with any other name changes neither flag.
            if (Intrinsics.areEqual(permission.name, "android.permission.READ_EXTERNAL_STORAGE") || Intrinsics.areEqual(permission.name, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                this.$isStorageGranted.element = false;
            } else if (Intrinsics.areEqual(permission.name, "android.permission.CAMERA")) {
                this.$isCameraGranted.element = false;
            }
        }
        // Combine both grant flags into one result; both denied stays DENIED
        PermissionResult permissionResult2 = this.$isCameraGranted.element && this.$isStorageGranted.element ? PermissionResult.GRANTED : permissionResult;
        // Example: storage true and camera false gives ONLY_CAMERA_DENIED; storage false and
        // camera true gives ONLY_STORAGE_DENIED.
        if (!this.$isCameraGranted.element && this.$isStorageGranted.element) {
            permissionResult2 = PermissionResult.ONLY_CAMERA_DENIED;
        }
        if (!this.$isStorageGranted.element && this.$isCameraGranted.element) {
            permissionResult2 = PermissionResult.ONLY_STORAGE_DENIED;
        }
        if (this.$isStorageGranted.element || this.$isCameraGranted.element) {
            permissionResult = permissionResult2;
        }
        PermissionCallback permissionCallback = this.$callback;
        if (permissionCallback != null) {
            // The callback runs once per event, so a request covering several permissions can
            // report an intermediate result before the final one.
            permissionCallback.onResult(permissionResult);
        }
    }
}
