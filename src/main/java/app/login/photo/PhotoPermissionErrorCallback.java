/*
 * Whatever value it receives is ignored: it reports DENIED to the wrapped permission callback, or
 * does nothing when that callback is null.
 */
package app.login.photo;

import io.reactivex.functions.Consumer;

public final class PhotoPermissionErrorCallback implements Consumer<Object> {
    public final PermissionCallback $callback;

    public PhotoPermissionErrorCallback(PermissionCallback permissionCallback) {
        this.$callback = permissionCallback;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object o) {
        PermissionCallback permissionCallback = this.$callback;
        if (permissionCallback != null) {
            permissionCallback.onResult(PermissionResult.DENIED);
        }
    }
}
