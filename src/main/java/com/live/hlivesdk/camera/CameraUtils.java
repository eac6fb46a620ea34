/*
 * Answers whether the device has a front or back camera by walking every camera index and
 * comparing its reported facing.
 */
package com.live.hlivesdk.camera;

import android.hardware.Camera;

/**
 * Which cameras the device has.
 */
public class CameraUtils {

    public static boolean hasFrontFacingCamera() {
        return hasCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public static boolean hasBackFacingCamera() {
        return hasCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    /**
     * Returns on the first match; with zero cameras the loop does not run and the answer is false.
     */
    private static boolean hasCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return true;
            }
        }
        return false;
    }
}
