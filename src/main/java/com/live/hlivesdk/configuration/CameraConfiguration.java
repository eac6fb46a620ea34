package com.live.hlivesdk.configuration;

/**
 * Camera settings handed to CameraHolder: which way the preview is held.
 */
public class CameraConfiguration {

    public enum Orientation {
        PORTRAIT, LANDSCAPE
    }

    /**
     * Orientation of every configuration created after it is set; the live screen sets PORTRAIT
     * before its camera view is inflated.
     */
    public static Orientation DEFAULT_ORIENTATION = Orientation.PORTRAIT;

    public final Orientation orientation;

    public CameraConfiguration(Orientation orientation) {
        this.orientation = orientation;
    }

    public static CameraConfiguration createDefault() {
        return new CameraConfiguration(DEFAULT_ORIENTATION);
    }
}
