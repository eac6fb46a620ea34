package com.renroria.library.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stack of the live screens, oldest first. Screens add themselves in onCreate and leave in
 * onDestroy (library BaseActivity). The library cannot see the app's classes, so the home and
 * scan screens are recognised by their simple class names.
 */
public class ActivityUtils {
    private static final String HOME_ACTIVITY = "HomeActivity";
    private static final String SCAN_CODE_ACTIVITY = "ScanCodeActivity";

    private static volatile ActivityUtils sInstance;

    private final List<Activity> mActivities = new ArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private ActivityUtils() {
    }

    public static ActivityUtils getInstance() {
        if (sInstance == null) {
            synchronized (ActivityUtils.class) {
                if (sInstance == null) {
                    sInstance = new ActivityUtils();
                }
            }
        }
        return sInstance;
    }

    public synchronized void addActivity(Activity activity) {
        if (activity != null && !mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    /** Removes the screen from the stack and finishes it if it is still running. */
    public void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        synchronized (this) {
            mActivities.remove(activity);
        }
        finish(activity);
    }

    /** Finishes every screen: the app closes. */
    public void appExit() {
        List<Activity> toFinish;
        synchronized (this) {
            toFinish = new ArrayList<>(mActivities);
            mActivities.clear();
        }
        for (int i = toFinish.size() - 1; i >= 0; i--) {
            finish(toFinish.get(i));
        }
    }

    /** Finishes every screen above the newest HomeActivity; nothing happens without one. */
    public void backHomeActivity() {
        List<Activity> toFinish = new ArrayList<>();
        synchronized (this) {
            int home = -1;
            for (int i = mActivities.size() - 1; i >= 0; i--) {
                if (HOME_ACTIVITY.equals(mActivities.get(i).getClass().getSimpleName())) {
                    home = i;
                    break;
                }
            }
            if (home < 0) {
                ZLog.w("ActivityUtils", "backHomeActivity: no " + HOME_ACTIVITY + " in the stack");
                return;
            }
            while (mActivities.size() > home + 1) {
                toFinish.add(mActivities.remove(mActivities.size() - 1));
            }
        }
        for (Activity activity : toFinish) {
            finish(activity);
        }
    }

    /** Finishes every screen except ScanCodeActivity. */
    public void backScanCodeActivity() {
        List<Activity> toFinish = new ArrayList<>();
        synchronized (this) {
            for (int i = mActivities.size() - 1; i >= 0; i--) {
                Activity activity = mActivities.get(i);
                if (!SCAN_CODE_ACTIVITY.equals(activity.getClass().getSimpleName())) {
                    toFinish.add(mActivities.remove(i));
                }
            }
        }
        for (Activity activity : toFinish) {
            finish(activity);
        }
    }

    /**
     * Finishes on the main thread. A screen already finishing or destroyed is left alone: one
     * destroyed for a configuration change shares its token with its successor.
     */
    private void finish(final Activity activity) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            finishNow(activity);
        } else {
            mMainHandler.post(() -> finishNow(activity));
        }
    }

    private static void finishNow(Activity activity) {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.finish();
        }
    }
}
