// Stand-in for com.tbruyelle.rxpermissions3.RxPermissions (RxPermissions for RxJava 3, JitPack
// only). Asks for runtime permissions through a headless Fragment of the given activity; the
// answers come from the activity's checkSelfPermission and its requestPermissions result.
package com.tbruyelle.rxpermissions3;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.PublishSubject;

public class RxPermissions {
    static final String FRAGMENT_TAG = "RxPermissions";

    private final FragmentActivity mActivity;
    private PermissionsFragment mFragment;

    public RxPermissions(@NonNull FragmentActivity activity) {
        mActivity = activity;
        mFragment = findOrAddFragment(activity.getSupportFragmentManager());
    }

    /** True if the permission is already granted to the app. */
    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Emits once: true when every permission is granted (asking for the missing ones), else false.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (!isGranted(permission)) {
                    missing.add(permission);
                }
            }
            // When no permissions are passed at all, the list stays empty and this emits true,
            // whereas the library rejects an empty request with an IllegalArgumentException.
            if (missing.isEmpty()) {
                return Observable.just(true);
            }
            if (mFragment == null || mFragment.getHost() == null) {
                mFragment = findOrAddFragment(mActivity.getSupportFragmentManager());
            }
            return mFragment.request(missing.toArray(new String[0]));
        });
    }

    private static PermissionsFragment findOrAddFragment(FragmentManager fragmentManager) {
        Fragment existing = fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (existing instanceof PermissionsFragment) {
            return (PermissionsFragment) existing;
        }
        PermissionsFragment fragment = new PermissionsFragment();
        fragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNow();
        return fragment;
    }

    /** Headless fragment that owns the permission requests and their results. */
    public static class PermissionsFragment extends Fragment {
        private final Map<Integer, PublishSubject<Boolean>> mPending = new HashMap<>();
        private int mNextRequestCode = 1;

        public PermissionsFragment() {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
        }

        Observable<Boolean> request(String[] permissions) {
            // Each call gets its own request code and subject, with codes cycling 1 to 255 and
            // then 0, so two requests for the same permission are answered separately. The library
            // instead keys its subjects by permission name under one fixed request code.
            final int requestCode = mNextRequestCode++ & 0xFF;
            PublishSubject<Boolean> subject = PublishSubject.create();
            mPending.put(requestCode, subject);
            return subject.doOnSubscribe(d -> requestPermissions(permissions, requestCode)).take(1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            PublishSubject<Boolean> subject = mPending.remove(requestCode);
            if (subject == null) {
                return;
            }
            boolean allGranted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
            subject.onNext(allGranted);
            subject.onComplete();
        }
    }
}
