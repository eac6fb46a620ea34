// Stand-in for org.webrtc.AudioSource (WebRTC for Android, native engine): the microphone source,
// with the constraints it was made with.
package org.webrtc;

public class AudioSource {
    final MediaConstraints constraints;

    AudioSource(MediaConstraints constraints) {
        this.constraints = constraints;
    }

    public void dispose() {
        // the stand-in holds no native source to free
    }
}
