// Stand-in for the live SDK's recorder, which encodes the frames the GL renderer draws into
// a MediaCodec input surface. Nothing is drawn here, so it keeps the recorder's state (settings,
// prepared, paused, bit rate) and produces no frames.
package com.live.hlivesdk.ui;

import com.live.hlivesdk.configuration.OnVideoEncodeListener;
import com.live.hlivesdk.configuration.VideoConfiguration;

public class MyRecorder {
    private VideoConfiguration mConfiguration;
    private OnVideoEncodeListener mListener;
    private int mOrientation = 1;
    private boolean mHandlerReady;
    private volatile boolean mPrepared;
    private volatile boolean mPause;
    private int mBps;

    public MyRecorder(VideoConfiguration configuration) {
        mConfiguration = configuration;
    }

    /**
     * True once the encoder is prepared and until it is released.
     */
    public boolean isValue() {
        return mPrepared;
    }

    public void setVideoEncodeListener(OnVideoEncodeListener listener) {
        mListener = listener;
    }

    public void setIsOrientation(int orientation) {
        mOrientation = orientation;
    }

    public void setHandler() {
        mHandlerReady = true;
    }

    public void setmConfiguration(VideoConfiguration configuration) {
        mConfiguration = configuration;
    }

    public void prepareEncoder() {
        mPrepared = mHandlerReady && mConfiguration != null;
    }

    public void setPause(boolean pause) {
        mPause = pause;
    }

    public void setRecorderBps(int bps) {
        mBps = bps;
    }

    public void release() {
        mPrepared = false;
        mHandlerReady = false;
        mListener = null;
    }
}
