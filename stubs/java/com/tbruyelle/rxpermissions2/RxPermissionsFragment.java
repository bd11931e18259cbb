// Stand-in for RxPermissions 2 (com.tbruyelle.rxpermissions2), written from the project's calls.
// Not the library's source.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.subjects.PublishSubject;

/**
 * A fragment without a view that asks the platform for permissions and hands each answer to the
 * subject waiting for that name.
 */
public class RxPermissionsFragment extends Fragment {

    private static final int REQUEST_CODE = 42;

    private final Map<String, PublishSubject<Permission>> pending = new HashMap<>();

    PublishSubject<Permission> getPending(String name) {
        return pending.get(name);
    }

    void request(String[] names, PublishSubject<Permission>[] subjects) {
        for (int i = 0; i < names.length; i++) {
            pending.put(names[i], subjects[i]);
        }
        requestPermissions(names, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            PublishSubject<Permission> subject = pending.remove(permissions[i]);
            if (subject != null) {
                subject.onNext(new Permission(grantResults[i] == PackageManager.PERMISSION_GRANTED));
                subject.onComplete();
            }
        }
    }
}
