package com.live.hlivesdk.audio;

import com.live.hlivesdk.audio2.AudioRecordStream;

import org.jalrinix.push.Pusher;

/**
 * Microphone audio sent to one pusher. isSend is true while a stream is recording; only one
 * stream records at a time, and the live screen clears the flag on each new start.
 */
public class AudioStream {
    public static boolean isSend = false;

    private final Pusher mPusher;
    private AudioRecordStream mRecordStream;

    public AudioStream(Pusher pusher) {
        mPusher = pusher;
    }

    public void startRecord() {
        if (isSend) {
            return;
        }
        if (mRecordStream == null) {
            mRecordStream = new AudioRecordStream();
        }
        mRecordStream.prepare(mPusher, null);
        mRecordStream.startRecord();
        isSend = true;
    }

    public void stop() {
        if (mRecordStream != null) {
            mRecordStream.stop();
        }
        isSend = false;
    }
}
