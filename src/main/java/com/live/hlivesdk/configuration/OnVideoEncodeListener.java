package com.live.hlivesdk.configuration;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

/**
 * Receives each encoded H.264 buffer with its codec buffer info.
 */
public interface OnVideoEncodeListener {
    void onVideoEncode(ByteBuffer bb, MediaCodec.BufferInfo bi);
}
