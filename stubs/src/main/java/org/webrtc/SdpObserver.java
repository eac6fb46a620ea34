// Stand-in for org.webrtc.SdpObserver (WebRTC for Android, native engine): results of creating and
// setting session descriptions.
package org.webrtc;

public interface SdpObserver {
    void onCreateSuccess(SessionDescription sdp);

    void onSetSuccess();

    void onCreateFailure(String error);

    void onSetFailure(String error);
}
