// Stand-in for org.webrtc.RendererCommon (WebRTC for Android, native engine): the renderer's
// callbacks.
package org.webrtc;

public class RendererCommon {
    public interface RendererEvents {
        void onFirstFrameRendered();

        void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation);
    }
}
