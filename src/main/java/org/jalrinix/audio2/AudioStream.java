package org.jalrinix.audio2;

/**
 * An audio source that encodes what it records and hands the frames to a pusher.
 * Use: prepare(pusher, source), startRecord(), and release() when done.
 */
public abstract class AudioStream {

    /** Whether recorded audio is encoded and sent. */
    public abstract void setIsSend(boolean isSend);

    /** Takes the pusher (t) and the capture source (k) and builds the recorder and encoder. */
    public abstract <T, K> void prepare(T t, K k);

    public abstract void startRecord();

    public abstract void stop();

    public abstract void release();
}
