/*
 * Stand-in for RxPermissions' headless fragment (com.github.tbruyelle:rxpermissions, not served):
 * asks the framework for permissions and hands the answer to the waiting subject.
 */
package com.tbruyelle.rxpermissions2;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.subjects.PublishSubject;

public class RxPermissionsFragment extends Fragment {
    private static final int REQUEST_CODE = 42;
    private final List<PublishSubject<Permission>> waiting = new ArrayList<>();

    void request(String[] permissions, PublishSubject<Permission> subject) {
        waiting.add(subject);
        requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE || waiting.isEmpty()) return;
        boolean granted = permissions.length > 0;
        boolean rationale = false;
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < permissions.length; i++) {
            if (i > 0) names.append(", ");
            names.append(permissions[i]);
            boolean ok = i < grantResults.length && grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED;
            if (!ok) {
                granted = false;
                if (shouldShowRequestPermissionRationale(permissions[i])) rationale = true;
            }
        }
        PublishSubject<Permission> subject = waiting.remove(0);
        // Sends one combined answer per request to the oldest waiting subject, unlike
        // RxPermissions' own fragment, which answers each permission separately.
        subject.onNext(new Permission(names.toString(), granted, rationale));
        subject.onComplete();
    }
}
