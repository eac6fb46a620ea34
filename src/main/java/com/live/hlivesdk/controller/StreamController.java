/*
 * Thin lifecycle facade over an IVideoController that also relays encoded video. start() registers
 * this object as the controller's encoder listener before starting it, and stop() and release()
 * detach it first. onVideoEncode then forwards each buffer to a single static listener.
 */
package com.live.hlivesdk.controller;

import android.media.MediaCodec;

import com.live.hlivesdk.configuration.OnVideoEncodeListener;
import com.live.hlivesdk.configuration.VideoConfiguration;
import com.live.hlivesdk.controller.video.IVideoController;

import java.nio.ByteBuffer;

public class StreamController implements OnVideoEncodeListener {
    /**
     * Static, so the one listener set through setmListener receives output from every
     * StreamController instance; a null value makes onVideoEncode drop the buffers.
     */
    private static OnVideoEncodeListener mListener;
    private IVideoController mVideoController;

    public StreamController(IVideoController videoProcessor) {
        this.mVideoController = videoProcessor;
    }
    public static void setmListener(OnVideoEncodeListener listener) {
        mListener = listener;
    }
    public void setVideoConfiguration(VideoConfiguration videoConfiguration) {
        this.mVideoController.setVideoConfiguration(videoConfiguration);
    }

    public synchronized void start(int is_orientation) {
        this.mVideoController.setVideoEncoderListener(this);
        this.mVideoController.start(is_orientation);

    }

    public synchronized void stop() {
        this.mVideoController.setVideoEncoderListener(null);
        this.mVideoController.stop();
    }

    public synchronized void release() {
        this.mVideoController.setVideoEncoderListener(null);
        this.mVideoController.release();
    }

    public synchronized void pause() {
        this.mVideoController.pause();
    }

    public synchronized void resume() {
        this.mVideoController.resume();
    }

    /**
     * Not synchronized, unlike the lifecycle methods; the result comes straight from the
     * controller.
     */
    public boolean setVideoBps(int bps) {
        return this.mVideoController.setVideoBps(bps);
    }

    @Override
    public void onVideoEncode(ByteBuffer bb, MediaCodec.BufferInfo bi) {
        if(null!=mListener){
            mListener.onVideoEncode(bb,bi);
        }

    }
}
