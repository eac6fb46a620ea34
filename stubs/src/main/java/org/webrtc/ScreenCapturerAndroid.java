// Stand-in for org.webrtc.ScreenCapturerAndroid (WebRTC for Android, native engine and EGL): gets
// the MediaProjection from the consent Intent, mirrors the screen into an ImageReader through a
// VirtualDisplay, and delivers each image (at most fps per second) as a VideoFrame to the observer.
package org.webrtc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.os.HandlerThread;

public class ScreenCapturerAndroid {
    private final Intent mediaProjectionPermissionResultData;
    private final MediaProjection.Callback mediaProjectionCallback;
    private SurfaceTextureHelper surfaceTextureHelper;
    private Context applicationContext;
    private CapturerObserver capturerObserver;
    private MediaProjection mediaProjection;
    private HandlerThread captureThread;
    private ImageReader imageReader;
    private VirtualDisplay virtualDisplay;
    private long lastFrameNs;

    public ScreenCapturerAndroid(Intent mediaProjectionPermissionResultData,
                                 MediaProjection.Callback mediaProjectionCallback) {
        this.mediaProjectionPermissionResultData = mediaProjectionPermissionResultData;
        this.mediaProjectionCallback = mediaProjectionCallback;
    }

    public synchronized void initialize(SurfaceTextureHelper surfaceTextureHelper,
                                        Context applicationContext, CapturerObserver capturerObserver) {
        if (capturerObserver == null) {
            throw new RuntimeException("capturerObserver not set.");
        }
        this.surfaceTextureHelper = surfaceTextureHelper;
        this.applicationContext = applicationContext;
        this.capturerObserver = capturerObserver;
    }

    public synchronized void startCapture(int width, int height, int framerate) {
        if (capturerObserver == null) {
            throw new IllegalStateException("Capturer not initialized.");
        }
        MediaProjectionManager manager = (MediaProjectionManager)
                applicationContext.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        mediaProjection = manager.getMediaProjection(Activity.RESULT_OK, mediaProjectionPermissionResultData);
        if (mediaProjection == null) {
            capturerObserver.onCapturerStarted(false);
            throw new IllegalStateException("No MediaProjection for the permission result.");
        }
        captureThread = new HandlerThread(surfaceTextureHelper != null
                ? surfaceTextureHelper.threadName : "ScreenCapturerAndroid");
        captureThread.start();
        Handler handler = new Handler(captureThread.getLooper());
        mediaProjection.registerCallback(mediaProjectionCallback, handler);

        final long frameIntervalNs = framerate > 0 ? 1_000_000_000L / framerate : 0;
        // Each image is closed at once, so a delivered frame carries only its size and timestamp
        // and no pixels; WebRTC's capturer instead delivers texture frames through the
        // SurfaceTextureHelper.
        imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2);
        imageReader.setOnImageAvailableListener(reader -> {
            Image image = reader.acquireLatestImage();
            if (image == null) {
                return;
            }
            int w = image.getWidth();
            int h = image.getHeight();
            long timestampNs = image.getTimestamp();
            image.close();
            // Drops images that come less than 1/framerate after the last one delivered; for
            // example, 30 fps keeps at most one image per 33,333,333 ns.
            if (lastFrameNs != 0 && timestampNs - lastFrameNs < frameIntervalNs) {
                return;
            }
            lastFrameNs = timestampNs;
            capturerObserver.onFrameCaptured(new VideoFrame(new VideoFrame.Buffer() {
                @Override
                public int getWidth() {
                    return w;
                }

                @Override
                public int getHeight() {
                    return h;
                }
            }, 0, timestampNs));
        }, handler);
        virtualDisplay = mediaProjection.createVirtualDisplay("WebRTC_ScreenCapture", width, height,
                applicationContext.getResources().getDisplayMetrics().densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION, imageReader.getSurface(), null, handler);
        capturerObserver.onCapturerStarted(true);
    }

    public synchronized void stopCapture() {
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
        if (mediaProjection != null) {
            mediaProjection.unregisterCallback(mediaProjectionCallback);
            mediaProjection.stop();
            mediaProjection = null;
        }
        if (captureThread != null) {
            captureThread.quitSafely();
            captureThread = null;
            capturerObserver.onCapturerStopped();
        }
    }

    /**
     * Only stops capture and sets no disposed flag, so startCapture still works afterwards;
     * WebRTC's capturer throws after dispose.
     */
    public synchronized void dispose() {
        stopCapture();
    }
}
