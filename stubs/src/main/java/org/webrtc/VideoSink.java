// Stand-in for org.webrtc.VideoSink (WebRTC for Android, native engine): receives a track's frames.
package org.webrtc;

public interface VideoSink {
    void onFrame(VideoFrame frame);
}
