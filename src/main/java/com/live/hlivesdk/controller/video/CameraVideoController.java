/*
 * Drives a MyRecorder that encodes what MyRenderer draws. The configuration is pushed to the
 * renderer at construction and on every change. start() creates the recorder lazily, prepares its
 * encoder, and only then hands it to the renderer. stop() detaches it from the renderer before
 * releasing it.
 */
package com.live.hlivesdk.controller.video;

import android.os.Build;

import com.live.hlivesdk.configuration.OnVideoEncodeListener;
import com.live.hlivesdk.configuration.VideoConfiguration;
import com.live.hlivesdk.ui.MyRecorder;
import com.live.hlivesdk.ui.MyRenderer;

/**
 * A class:  视频处理
 */

public class CameraVideoController implements IVideoController {

    private OnVideoEncodeListener mListener;
    private VideoConfiguration mVideoConfiguration;
    private MyRenderer mRenderer;
    private MyRecorder mRecorder;

    public CameraVideoController(MyRenderer renderer ) {
        mVideoConfiguration = VideoConfiguration.createDefault();
        mRenderer = renderer;

        mRenderer.setVideoConfiguration(mVideoConfiguration);
    }

    @Override
    public void setVideoConfiguration(VideoConfiguration videoConfiguration) {
        this.mVideoConfiguration = videoConfiguration;
        mRenderer.setVideoConfiguration(videoConfiguration);
    }

    @Override
    public void setVideoEncoderListener(OnVideoEncodeListener listener) {
        this.mListener = listener;
    }

    @Override
    public void start(int isOrientation) {
        // Returns early when a recorder already exists and reports isValue(), or when no encoder
        // listener is set, because the recorder is wired to that listener when it is built.
        if (mRecorder != null && mRecorder.isValue()) {
            return;
        }
        if (null == mListener) {
            return;
        }
        // The listener is attached only here, at creation; a recorder kept across start() calls
        // keeps the listener it was built with.
        if (mRecorder == null) {

            mRecorder = new MyRecorder(mVideoConfiguration);
            mRecorder.setVideoEncodeListener(mListener);
        }
        mRecorder.setIsOrientation(isOrientation);
        mRecorder.setHandler();
        mRecorder.setmConfiguration(mVideoConfiguration);
        mRecorder.prepareEncoder();
        mRenderer.setIsOrientation(isOrientation);
        mRenderer.setRecorder(mRecorder);

    }

    @Override
    public void stop() {
        // Detaches the recorder from the renderer before releasing it, then drops the reference so
        // the next start() builds a fresh one.
        mRenderer.setRecorder(null);
        if (mRecorder != null) {
            mRecorder.setVideoEncodeListener(null);
            mRecorder.release();
            mRecorder = null;
        }

    }

    @Override
    public void pause() {
        if (mRecorder != null) {
            mRecorder.setPause(true);
        }

    }

    @Override
    public void release() {
        stop();

    }

    @Override
    public void resume() {
        if (mRecorder != null) {
            mRecorder.setPause(false);
        }

    }

    @Override
    public boolean setVideoBps(int bps) {
        // Needs API 19 or later and an existing recorder; otherwise returns false and leaves the
        // bitrate unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MyRecorder recorder = mRecorder;
            if (recorder != null) {
                recorder.setRecorderBps(bps);
                return true;
            }
        }

        return false;
    }

}
