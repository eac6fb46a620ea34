/*
 * Contract for a video source: configuration, encoder listener, start with an orientation code,
 * pause, resume, stop, release, and a bitrate change that reports success.
 */
package com.live.hlivesdk.controller.video;

import com.live.hlivesdk.configuration.OnVideoEncodeListener;
import com.live.hlivesdk.configuration.VideoConfiguration;

public interface IVideoController {
    void setVideoConfiguration(VideoConfiguration videoConfiguration);

    void setVideoEncoderListener(OnVideoEncodeListener listener);

    void start(int isOrientation);

    void stop();

    void pause();

    void resume();

    void release();

    boolean setVideoBps(int bps);
}
