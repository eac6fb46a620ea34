package com.renroria.library.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.hardware.Camera;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;

/**
 * Holds the Application for code without a Context; click debouncing; camera and device checks.
 */
public class Utils {
    /** Clicks closer together than this on one view are dropped. */
    private static final long FAST_CLICK_INTERVAL_MS = 500;

    @SuppressLint("StaticFieldLeak")
    private static Application sApplication;

    private Utils() {
    }

    public static void init(Application application) {
        sApplication = application;
    }

    public static Application getApp() {
        if (sApplication == null) {
            throw new IllegalStateException("Utils.init(Application) has not been called");
        }
        return sApplication;
    }

    /** Sets the listener on the view, ignoring repeated clicks within 500 ms of the last one. */
    public static void fastClickChecked(View view, final View.OnClickListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            private long mLastClick;

            @Override
            public void onClick(View v) {
                long now = SystemClock.elapsedRealtime();
                if (mLastClick != 0 && now - mLastClick < FAST_CLICK_INTERVAL_MS) {
                    return;
                }
                mLastClick = now;
                listener.onClick(v);
            }
        });
    }

    /** True on a Jide (Remix OS) device. */
    public static boolean isJide() {
        return containsJide(Build.MANUFACTURER) || containsJide(Build.BRAND);
    }

    public static boolean hasFrontFacingCamera() {
        return hasCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public static boolean hasBackFacingCamera() {
        return hasCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    private static boolean hasCamera(int facing) {
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return true;
            }
        }
        return false;
    }

    private static boolean containsJide(String value) {
        return value != null && value.toLowerCase(java.util.Locale.ROOT).contains("jide");
    }
}
