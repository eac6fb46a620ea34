package com.live.hlivesdk.configuration;

/**
 * Encoder settings: frame size in pixels (width x height in portrait), frame rate, key-frame
 * interval in seconds and the codec mime type.
 */
public class VideoConfiguration {
    public static final int DEFAULT_WIDTH = 1080;
    public static final int DEFAULT_HEIGHT = 1920;
    public static final int DEFAULT_FPS = 25;
    public static final int DEFAULT_IFI = 1;
    public static final String DEFAULT_MIME = "video/avc";

    public final int width;
    public final int height;
    public final int fps;
    public final int ifi;
    public final String mime;

    public VideoConfiguration(int width, int height, int fps, int ifi, String mime) {
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.ifi = ifi;
        this.mime = mime;
    }

    /**
     * Same frame rate, key-frame interval and codec as the default, at the given size.
     */
    public VideoConfiguration(int width, int height) {
        this(width, height, DEFAULT_FPS, DEFAULT_IFI, DEFAULT_MIME);
    }

    public static VideoConfiguration createDefault() {
        return new VideoConfiguration(DEFAULT_WIDTH, DEFAULT_HEIGHT);
    }
}
