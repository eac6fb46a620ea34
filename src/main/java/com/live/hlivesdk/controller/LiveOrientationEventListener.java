/*
 * Turns raw sensor angles from OrientationEventListener into one of four orientation codes, writes
 * the code to the static VideoSizeUtils.isOrientation, and asks the attached VideoSizeUtils to
 * re-layout. Each angle range has its own counter. A code is published only when its counter
 * reaches exactly 2, so two consecutive readings in the same range are needed, and further
 * readings in that range do nothing. Publishing calls start(), which cancels any pending request
 * and reposts runnable 300 ms later, so rapid changes collapse into one startOrientation() call.
 */
package com.live.hlivesdk.controller;

import android.content.Context;
import android.os.Handler;
import android.view.OrientationEventListener;

import com.renroria.library.utils.ZLog;
import com.live.hlivesdk.ui.VideoSizeUtils;

public class LiveOrientationEventListener implements OrientationEventListenerInterface{
    private static final String TAG = "LiveOrientationEventLis";
    int isOrientationHeng = 0;
    int isOrientationHengRight = 0;
    /**
     * Starts at 1, as does isOrientationShuBottom, so the first reading in either of those ranges
     * already reaches 2 and publishes at once; the other two ranges need two readings.
     */
    int isOrientationShu = 1;
    int isOrientationShuBottom = 1;
    private OrientationEventListener mOrEventListener;
    private VideoSizeUtils videoSizeUtils;
    private int position=1;
    @Override
    public void setVideoSizeUtils(VideoSizeUtils videoSizeUtils) {
        this.videoSizeUtils = videoSizeUtils;
    }

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * this object; stopOrientationChangeListener sets it to null, after which start() posts
     * nothing.
     */
    private Handler handler = new Handler();

    @Override
    public void stopOrientationChangeListener() {
        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler = null;
            runnable = null;
        }
        if(mOrEventListener!=null){
            mOrEventListener.disable();
            mOrEventListener=null;
        }
    }

    @Override
    public void startOrientationChangeListener(Context context) {
        mOrEventListener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int rotation) {

                // Checked first, so -1 (angle unknown, such as a device lying flat) counts as code
                // 2; for example, a reading of 270 lands here, and a second 270 makes the counter
                // 2 and publishes.
                if (((rotation >= 245) && (rotation <= 315)) || rotation == -1) {
                    //手机处于横屏位置
                    isOrientationHeng++;
                    isOrientationHengRight = (isOrientationShu = (isOrientationShuBottom = 0));
                    if (isOrientationHeng == 2) {
                        VideoSizeUtils.isOrientation=2;
                        start();
                    }
                } else if (((rotation > 315) && (rotation <= 360)) || (rotation >= -1)&&rotation<45) {
                    //手机处于竖屏位置
                    isOrientationHeng = 0;
                    isOrientationShu++;
                    isOrientationHengRight = (isOrientationShuBottom = 0);
                    if(isOrientationShu==2){
                        VideoSizeUtils.isOrientation=1;
                        start();
                    }

                } else if ((rotation > 45) && (rotation <= 135)) {
                    //手机处于另一侧横屏位置
                    isOrientationHengRight++;
                    isOrientationShu = (isOrientationHeng = 0);
                    isOrientationShuBottom = 0;
                    if(isOrientationHengRight==2){
                        VideoSizeUtils.isOrientation=3;
                        start();
                    }
                    ZLog.d(TAG,"横屏");
                } else if ((rotation > 135)&& (rotation < 245)) {
                    //手机处于正屏倒置位置
                    isOrientationHeng = 0;
                    isOrientationShuBottom++;
                    isOrientationShu = (isOrientationHengRight = 0);
                    if(isOrientationShuBottom==2){
                        VideoSizeUtils.isOrientation=4;
                        start();
                    }
                    ZLog.d(TAG,"横屏");
                }

            }
        };
        mOrEventListener.enable();
    }

    public void start(){
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(runnable,300);
        }
    }

    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if(videoSizeUtils!=null){
                videoSizeUtils.startOrientation();
            }
        }
    };
}
