// Stand-in for the live SDK's GL renderer, which draws camera frames on the preview surface and
// into the recorder. There is no GL or camera here: when the surface exists it opens the camera
// stand-in and reports the result, and it keeps the recorder and settings it is given.
package com.live.hlivesdk.ui;

import com.live.hlivesdk.camera.CameraHolder;
import com.live.hlivesdk.camera.CameraListener;
import com.live.hlivesdk.configuration.VideoConfiguration;

public class MyRenderer {
    private VideoConfiguration mVideoConfiguration;
    private int mOrientation = 1;
    private MyRecorder mRecorder;
    private CameraListener mCameraOpenListener;
    private volatile boolean mCameraOpen;

    public void setVideoConfiguration(VideoConfiguration videoConfiguration) {
        mVideoConfiguration = videoConfiguration;
    }

    public void setIsOrientation(int orientation) {
        mOrientation = orientation;
    }

    public void setRecorder(MyRecorder recorder) {
        mRecorder = recorder;
    }

    public void setCameraOpenListener(CameraListener listener) {
        mCameraOpenListener = listener;
    }

    public boolean isCameraOpen() {
        return mCameraOpen;
    }

    void onSurfaceCreated() {
        CameraHolder.instance().openCamera();
        mCameraOpen = CameraHolder.instance().isOpen();
        if (mCameraOpenListener != null) {
            if (mCameraOpen) {
                mCameraOpenListener.onOpenSuccess();
            } else {
                mCameraOpenListener.onOpenFail(1);
            }
        }
    }

    void onSurfaceDestroyed() {
        mCameraOpen = false;
        CameraHolder.instance().releaseCamera();
    }
}
