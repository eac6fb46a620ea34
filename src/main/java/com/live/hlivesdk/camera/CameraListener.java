package com.live.hlivesdk.camera;

/**
 * Camera open results and camera switches.
 */
public interface CameraListener {
    void onOpenSuccess();

    void onOpenFail(int error);

    void onCameraChange();
}
