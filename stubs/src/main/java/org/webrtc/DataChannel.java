// Stand-in for org.webrtc.DataChannel (WebRTC for Android, native engine): a type in
// PeerConnection.Observer callbacks; this stand-in never creates one.
package org.webrtc;

public class DataChannel {
    private DataChannel() {
    }
}
