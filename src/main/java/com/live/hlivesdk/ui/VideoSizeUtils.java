package com.live.hlivesdk.ui;

import android.media.MediaCodec;

import com.live.hlivesdk.NewStartLivingActivity;
import com.live.hlivesdk.configuration.OnVideoEncodeListener;
import com.live.hlivesdk.configuration.VideoConfiguration;
import com.live.hlivesdk.controller.LiveOrientationEventListener;
import com.live.hlivesdk.controller.StreamController;
import com.renroria.library.utils.ZLog;

import java.nio.ByteBuffer;

/**
 * Starts and restarts the camera stream of the live screen at a given size and in the current
 * orientation, and hands every encoded frame to the screen's pusher.
 */
public class VideoSizeUtils {
    private static final String TAG = "VideoSizeUtils";

    /**
     * Orientation code set by LiveOrientationEventListener: 1 portrait, 2 and 3 the two landscape
     * sides, 4 upside down.
     */
    public static int isOrientation = 1;

    private NewStartLivingActivity mActivity;
    private CameraLivingView mCameraLivingView;
    private LiveOrientationEventListener mOrientationListener;
    private int mWidth;
    private int mHeight;
    private boolean mStarted;
    private byte[] mPpsSps;

    /**
     * Frames go to the pusher as an 8-byte big-endian timestamp in milliseconds followed by the
     * H.264 data; a key frame carries the last SPS/PPS in front of it.
     */
    private final OnVideoEncodeListener mEncodeListener = new OnVideoEncodeListener() {
        @Override
        public void onVideoEncode(ByteBuffer bb, MediaCodec.BufferInfo bi) {
            if (mActivity == null || mActivity.mEasyPusher == null || bi.size <= 4) {
                return;
            }
            byte[] outData = new byte[bi.size];
            bb.position(bi.offset);
            bb.limit(bi.offset + bi.size);
            bb.get(outData);
            int type = outData[4] & 0x1F;
            if (type == 7 || type == 8) {
                mPpsSps = outData;
                return;
            }
            if (type == 5 && mPpsSps != null) {
                byte[] iframeData = new byte[mPpsSps.length + outData.length];
                System.arraycopy(mPpsSps, 0, iframeData, 0, mPpsSps.length);
                System.arraycopy(outData, 0, iframeData, mPpsSps.length, outData.length);
                outData = iframeData;
            }
            long timeMs = bi.presentationTimeUs / 1000;
            byte[] data = new byte[outData.length + 8];
            for (int i = 0; i < 8; i++) {
                data[i] = (byte) (timeMs >> (56 - 8 * i));
            }
            System.arraycopy(outData, 0, data, 8, outData.length);
            mActivity.mEasyPusher.offerVideo(data);
        }
    };

    public void init(NewStartLivingActivity activity, CameraLivingView cameraLivingView) {
        mActivity = activity;
        mCameraLivingView = cameraLivingView;
        startOrientationListener();
    }

    /**
     * (Re)starts streaming at width x height (portrait numbers; landscape orientations swap them
     * in the encoder).
     */
    public void start(int width, int height) {
        if (mCameraLivingView == null) {
            return;
        }
        ZLog.d(TAG, "start " + width + "x" + height + " orientation " + isOrientation);
        mWidth = width;
        mHeight = height;
        startOrientationListener();
        mCameraLivingView.stop();
        mPpsSps = null;
        mCameraLivingView.setVideoConfiguration(new VideoConfiguration(width, height));
        StreamController.setmListener(mEncodeListener);
        mCameraLivingView.start(isOrientation);
        mStarted = true;
        if (mActivity != null) {
            mActivity.isStreaming = true;
        }
    }

    /**
     * Called when the device settled in a new orientation: turns the screen's controls and, while
     * streaming, restarts the encoder in that orientation.
     */
    public void startOrientation() {
        if (mActivity == null) {
            return;
        }
        final int orientation = isOrientation;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mActivity == null) {
                    return;
                }
                mActivity.onOrientation(orientation);
                if (mStarted) {
                    start(mWidth, mHeight);
                }
            }
        });
    }

    public void release() {
        if (mOrientationListener != null) {
            mOrientationListener.stopOrientationChangeListener();
            mOrientationListener = null;
        }
        if (mStarted && mCameraLivingView != null) {
            mCameraLivingView.stop();
        }
        mStarted = false;
        StreamController.setmListener(null);
    }

    private void startOrientationListener() {
        if (mOrientationListener == null && mActivity != null) {
            mOrientationListener = new LiveOrientationEventListener();
            mOrientationListener.setVideoSizeUtils(this);
            mOrientationListener.startOrientationChangeListener(mActivity);
        }
    }
}
