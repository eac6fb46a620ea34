// Stand-in for org.webrtc.CapturerObserver (WebRTC for Android, native engine): where a capturer
// delivers its frames (a VideoSource's observer).
package org.webrtc;

public interface CapturerObserver {
    void onCapturerStarted(boolean success);

    void onCapturerStopped();

    void onFrameCaptured(VideoFrame frame);
}
