/*
 * Callback carrying a boolean light state, handed to CameraHolder.switchLight by
 * CameraLivingView.switchTorch.
 */
package com.live.hlivesdk.controller;

public interface OpenLightStatusListener {
    void LightStatus(boolean isOpen);
}
