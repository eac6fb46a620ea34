// Stand-in for org.webrtc.RtpReceiver (WebRTC for Android, native engine): a type in
// PeerConnection.Observer callbacks; this stand-in never creates one.
package org.webrtc;

public class RtpReceiver {
    private RtpReceiver() {
    }
}
