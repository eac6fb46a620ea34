// Stand-in for the live SDK's camera device holder (android.hardware.Camera driven by a GL
// preview). There is no camera here: it keeps the state the live screen reads and changes
// (which camera is open, flash light, focus mode, zoom) without opening a device.
package com.live.hlivesdk.camera;

import com.live.hlivesdk.configuration.CameraConfiguration;
import com.live.hlivesdk.controller.OpenLightStatusListener;

public class CameraHolder {
    private static final float ZOOM_STEP = 0.1f;
    private static CameraHolder sHolder;

    private CameraConfiguration mConfiguration = CameraConfiguration.createDefault();
    private CameraData mCameraData;
    private boolean mBackCamera = true;
    private boolean mLightOn;
    private boolean mTouchFocus;
    private float mZoom;

    public static synchronized CameraHolder instance() {
        if (sHolder == null) {
            sHolder = new CameraHolder();
        }
        return sHolder;
    }

    public void setConfiguration(CameraConfiguration configuration) {
        mConfiguration = configuration;
    }

    public CameraConfiguration getConfiguration() {
        return mConfiguration;
    }

    /**
     * Opens the current camera (back first when there is one) and returns its data.
     */
    public synchronized CameraData openCamera() {
        if (mCameraData == null) {
            if (mBackCamera && !CameraUtils.hasBackFacingCamera() && CameraUtils.hasFrontFacingCamera()) {
                mBackCamera = false;
            }
            mCameraData = new CameraData(mBackCamera ? 0 : 1,
                    mBackCamera ? CameraData.FACING_BACK : CameraData.FACING_FRONT);
            mCameraData.hasLight = mBackCamera;
            mZoom = 0;
        }
        return mCameraData;
    }

    public synchronized boolean isOpen() {
        return mCameraData != null;
    }

    /**
     * Switches between the front and back camera; false when the device lacks one of them.
     */
    public synchronized boolean switchCamera() {
        if (!CameraUtils.hasFrontFacingCamera() || !CameraUtils.hasBackFacingCamera()) {
            return false;
        }
        boolean wasOpen = mCameraData != null;
        releaseCamera();
        mBackCamera = !mBackCamera;
        if (wasOpen) {
            openCamera();
        }
        return true;
    }

    public synchronized boolean isBackCamera() {
        return mBackCamera;
    }

    public synchronized CameraData getCameraData() {
        return mCameraData;
    }

    public synchronized void switchFocusMode() {
        mTouchFocus = !mTouchFocus;
    }

    /**
     * Turns the light on or off; a camera without a light stays off.
     */
    public void switchLight(OpenLightStatusListener listener) {
        boolean on;
        synchronized (this) {
            if (mCameraData != null && mCameraData.hasLight) {
                mLightOn = !mLightOn;
            } else {
                mLightOn = false;
            }
            on = mLightOn;
        }
        if (listener != null) {
            listener.LightStatus(on);
        }
    }

    /**
     * One zoom step in or out; returns the new level from 0 to 1.
     */
    public synchronized float cameraZoom(boolean isBig) {
        mZoom = Math.max(0f, Math.min(1f, mZoom + (isBig ? ZOOM_STEP : -ZOOM_STEP)));
        return mZoom;
    }

    public synchronized void releaseCamera() {
        mCameraData = null;
        mLightOn = false;
        mZoom = 0;
    }

    public synchronized void release() {
        releaseCamera();
        mConfiguration = CameraConfiguration.createDefault();
    }
}
