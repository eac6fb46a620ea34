/*
 * Lazily builds one AudioStream around the first pusher passed to start, then starts or stops
 * recording on that same stream.
 */
package com.live.hlivesdk.audio;

import org.jalrinix.push.Pusher;

public class AudioUtils {

    AudioStream audioStream;

    public void start(Pusher mEasyPusher) {

        if (audioStream == null) {
            audioStream = new AudioStream(mEasyPusher);
        }
        audioStream.startRecord();
    }

    public void stop() {
        if (audioStream != null) {
            audioStream.stop();
        }
    }
}
