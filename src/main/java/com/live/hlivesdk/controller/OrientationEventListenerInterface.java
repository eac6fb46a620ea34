/*
 * Contract for an orientation watcher: give it a VideoSizeUtils to notify, start it with a
 * Context, and stop it when done.
 */
package com.live.hlivesdk.controller;

import android.content.Context;

import com.live.hlivesdk.ui.VideoSizeUtils;

public interface OrientationEventListenerInterface {
    void setVideoSizeUtils(VideoSizeUtils videoSizeUtils);
    void stopOrientationChangeListener();
    void startOrientationChangeListener(Context context);
}
