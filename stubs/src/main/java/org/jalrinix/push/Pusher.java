// Stand-in for org.jalrinix.push.Pusher of the native EasyPusher library (closed fork, not
// served): what an encoder needs from a pusher.
package org.jalrinix.push;

public interface Pusher {
    /** Queues one video frame: 8-byte big-endian timestamp, then Annex-B NAL units. */
    void offerVideo(byte[] data);

    /** Queues one audio frame: 8-byte big-endian timestamp, then an ADTS AAC frame. */
    void offerAudio(byte[] data);

    void setAudioEnable(boolean enable);

    void stop();
}
