package app.login.photo;

public final class PhotoPermissionErrorCallback implements h.a.r.c {
    public final PermissionCallback $callback;

    public PhotoPermissionErrorCallback(PermissionCallback permissionCallback) {
        this.$callback = permissionCallback;
    }

    /**
     * Any error counts as a full denial. A null callback drops it.
     */
    @Override // h.a.r.c
    public final void a(Object o) {
        PermissionCallback permissionCallback = this.$callback;
        if (permissionCallback != null) {
            permissionCallback.onResult(PermissionResult.DENIED);
        }
    }
}
