// Stand-in for org.webrtc.SurfaceTextureHelper (WebRTC for Android, native engine and EGL): names
// the capture thread and carries the shared context a capturer delivers frames with.
package org.webrtc;

public class SurfaceTextureHelper {
    final String threadName;
    final EglBase.Context sharedContext;

    private SurfaceTextureHelper(String threadName, EglBase.Context sharedContext) {
        this.threadName = threadName;
        this.sharedContext = sharedContext;
    }

    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        return new SurfaceTextureHelper(threadName, sharedContext);
    }

    public void dispose() {
        // the stand-in holds no texture or thread to free
    }
}
