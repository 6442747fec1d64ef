/*
 * Stand-in for RxPermissions (com.github.tbruyelle:rxpermissions, not served): asks for runtime
 * permissions through a headless fragment and reports the answer as an Observable.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final FragmentActivity activity;
    private boolean logging;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    private RxPermissionsFragment fragment() {
        FragmentManager manager = activity.getSupportFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    public void setLogging(boolean logging) {
        this.logging = logging;
    }

    /** One answer per permission, in order; each not yet granted is asked for in turn. */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.fromArray(permissions).concatMap(p -> requestEachCombined(p));
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** One combined answer for all the permissions: granted only if every one is granted. */
    public Observable<Permission> requestEachCombined(final String... permissions) {
        return Observable.defer(() -> {
            boolean all = true;
            for (String p : permissions) {
                if (!isGranted(p)) all = false;
            }
            if (all) {
                return Observable.just(new Permission(String.join(", ", permissions), true, false));
            }
            PublishSubject<Permission> subject = PublishSubject.create();
            fragment().request(permissions, subject);
            return subject;
        });
    }
}
