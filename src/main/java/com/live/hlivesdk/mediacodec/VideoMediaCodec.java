/*
 * Builds and configures a video encoder from a VideoConfiguration. Dimensions are rounded up to
 * multiples of 16, their order follows the orientation code, and the bitrate is estimated from the
 * rounded pixel count. The encoder is returned configured but not started, or null on failure.
 */
package com.live.hlivesdk.mediacodec;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.live.hlivesdk.configuration.VideoConfiguration;

public class VideoMediaCodec {
    /**
     * 获取视频编码器
     */
    public static MediaCodec getVideoMediaCodec(VideoConfiguration videoConfiguration, int screenOrientation) {
        MediaCodec videoCodec = null;
        int videoWidth = getVideoSize(videoConfiguration.width);
        int videoHeight = getVideoSize(videoConfiguration.height);
        MediaFormat mediaFormat;
        // Orientation codes 1 and 4 keep width by height; any other value swaps them.
        if (screenOrientation == 1 || screenOrientation == 4) {
            mediaFormat = MediaFormat.createVideoFormat(videoConfiguration.mime, videoWidth, videoHeight);
        } else {
            mediaFormat = MediaFormat.createVideoFormat(videoConfiguration.mime, videoHeight, videoWidth);
        }
        mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface); // 颜色空间 从 MediaCodecInfo.CodecCapabilities 中选择 RGB格式、YUV格式、RAW格式
        // 码率按分辨率乘以一个因子估算
        int videoBitrate = (int) (videoWidth * videoHeight * 20 * 2 * 0.07f * 0.7);
        // Example: 1280x720 gives 1,806,336, inside the 1.5M–2M band, so it is doubled to
        // 3,612,672; 640x480 gives 602,112, doubled here. Values from 1M to 1.5M, or 2M and above,
        // stay as computed.
        if (videoBitrate < 1 * 1000 * 1000) {
            videoBitrate = videoBitrate * 2;
        } else if (videoBitrate > 1.5 * 1000 * 1000 && videoBitrate < 2 * 1000 * 1000) {
            videoBitrate = (int) (videoBitrate / 0.5);
        }
        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, videoBitrate);
        mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, videoConfiguration.fps);//设置帧率
        mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, videoConfiguration.ifi); // 关键帧间隔时间
        mediaFormat.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR); // VBR模式
        mediaFormat.setInteger(MediaFormat.KEY_COMPLEXITY, 2); // 编码复杂度

        try {
            videoCodec = MediaCodec.createEncoderByType(videoConfiguration.mime);
            videoCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        } catch (Exception e) {
            e.printStackTrace();
            // If createEncoderByType throws, videoCodec is still null and nothing is released.
            if (videoCodec != null) {
                videoCodec.stop();
                videoCodec.release();
                videoCodec = null;
            }
        }
        return videoCodec;
    }

    /**
     * 获取视频尺寸（向上取整到16的倍数）
     */
    public static int getVideoSize(int size) {
        // Example: 1080 / 16 = 67.5, ceiling 68, giving 1088; 720 stays 720.
        return (int) Math.ceil(size / 16.0) * 16;
    }
}
