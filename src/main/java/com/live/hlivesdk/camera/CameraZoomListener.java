package com.live.hlivesdk.camera;

/**
 * Zoom level after a pinch step, from 0 (no zoom) to 1 (full zoom).
 */
public interface CameraZoomListener {
    void onZoomProgress(float progress);
}
