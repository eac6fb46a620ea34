/*
 * Static helpers for permission requests made from an Activity, an AndroidX Fragment or a
 * framework Fragment: one resolves the Context for a request, the other asks the platform whether
 * a rationale should be shown. Both branch on the runtime type of the same caller object.
 */
package com.renroria.library.permission;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

/**
 * <p>Description: Permission helper.</p>
 */
class PermissionUtils {

    /**
     * Get context.
     */
    static Context getContext(Object object) {
        // A Fragment yields its host Activity, which can be null while the fragment is detached. A
        // null object reaches the else branch and fails with NullPointerException at getClass.
        Context context = null;
        if (object instanceof Activity) {
            context = (Activity) object;
        } else if (object instanceof Fragment) {
            Fragment fragment = (Fragment) object;
            context = fragment.getActivity();
        } else if (object instanceof android.app.Fragment) {
            android.app.Fragment fragment = (android.app.Fragment) object;
            context = fragment.getActivity();
        } else {
            throw new IllegalArgumentException("The " + object.getClass().getName() + " is not support.");
        }
        return context;
    }

    /**
     * Whether present permission rationale.
     *
     * @param deniedPermissions denied permissions.
     * @return true or false.
     */
    static boolean shouldShowRationalePermissions(Object object, String... deniedPermissions) {
        // Check permissions for m.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return false;
        // Returns true at the first permission that needs a rationale; an empty array or an
        // unsupported caller type falls through to false.
        for (String permission : deniedPermissions) {
            if (object instanceof Activity) {
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) object, permission))
                    return true;
            } else if (object instanceof Fragment) {
                Fragment fragment = (Fragment) object;
                if (fragment.shouldShowRequestPermissionRationale(permission))
                    return true;
            } else if (object instanceof android.app.Fragment) {
                android.app.Fragment fragment = (android.app.Fragment) object;
                if (fragment.shouldShowRequestPermissionRationale(permission))
                    return true;
            }
        }
        return false;
    }

}
