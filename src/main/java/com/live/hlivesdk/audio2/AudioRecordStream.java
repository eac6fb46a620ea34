/*
 * Records microphone PCM, encodes it to AAC on a background thread and hands each frame to a
 * Pusher. prepare() stores the pusher and builds the recorder and encoder. startRecord() starts
 * them and runs encodeLoop, which queues PCM stamped by byte count, drains output, adds an ADTS
 * header and calls send(). stop() ends the loop and frees both, so prepare() must run again before
 * the next start. Muting only gates send(); encoding and timestamps carry on.
 */
package com.live.hlivesdk.audio2;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;

import com.renroria.library.utils.ZLog;

import org.jalrinix.audio2.AudioStream;
import org.jalrinix.push.Pusher;

import java.nio.ByteBuffer;

/**
 * Microphone audio for the live screen: records 44.1 kHz mono PCM, encodes AAC-LC and offers
 * each frame to the pusher as an 8-byte big-endian timestamp (microseconds) followed by the ADTS
 * frame. While sending is disabled (mute) the microphone keeps running but nothing is sent.
 */
public class AudioRecordStream extends AudioStream {
    private static final String TAG = "AudioRecordStream";
    private static final int SAMPLE_RATE = 44100;
    private static final int CHANNEL_IN = AudioFormat.CHANNEL_IN_MONO;
    private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    private static final int BIT_RATE = 64000;
    private static final long TIMEOUT_US = 10000;

    private volatile Pusher mPusher;
    /**
     * Read by the encode thread for every frame; false drops frames in send() while capture keeps
     * running.
     */
    private volatile boolean mSendEnable = true;
    private volatile boolean mLoop;
    private AudioRecord mAudioRecord;
    private MediaCodec mCodec;
    private int mBufferSize;
    private Thread mThread;

    public boolean getSendEnable() {
        return mSendEnable;
    }

    public void setSendEnable(boolean sendEnable) {
        mSendEnable = sendEnable;
    }

    @Override
    public void setIsSend(boolean isSend) {
        setSendEnable(isSend);
    }

    /**
     * t is the pusher; k (the capture source) is not needed for the microphone. A second call
     * only replaces the pusher.
     */
    @Override
    public synchronized <T, K> void prepare(T t, K k) {
        if (t instanceof Pusher) {
            mPusher = (Pusher) t;
        }
        if (mAudioRecord != null) {
            return;
        }
        try {
            int minBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_IN, ENCODING);
            // With a platform minimum of 3584 bytes this gives 7168, about 81 ms of mono 16-bit
            // audio at 44.1 kHz.
            mBufferSize = Math.max(2 * minBufferSize, 4096);
            mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL_IN, ENCODING, mBufferSize);
            MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, SAMPLE_RATE, 1);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, mBufferSize);
            mCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            mCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        } catch (Exception e) {
            ZLog.e(TAG, "prepare failed: " + e);
            // Both objects end up null, so startRecord() then returns without starting.
            releaseRecorder();
        }
    }

    @Override
    public synchronized void startRecord() {
        // mLoop blocks a second thread; null objects mean prepare() failed, was skipped or stop()
        // ran since.
        if (mLoop || mAudioRecord == null || mCodec == null) {
            return;
        }
        try {
            mAudioRecord.startRecording();
            mCodec.start();
        } catch (Exception e) {
            ZLog.e(TAG, "start failed: " + e);
            releaseRecorder();
            return;
        }
        mLoop = true;
        // The thread keeps its own references, so nulling the fields later does not affect the
        // running loop.
        final AudioRecord record = mAudioRecord;
        final MediaCodec codec = mCodec;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                encodeLoop(record, codec);
            }
        }, TAG);
        mThread.start();
    }

    private void encodeLoop(AudioRecord record, MediaCodec codec) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        byte[] pcm = new byte[mBufferSize];
        long totalBytes = 0;
        try {
            while (mLoop) {
                int read = record.read(pcm, 0, pcm.length);
                if (read > 0) {
                    int inputIndex = codec.dequeueInputBuffer(TIMEOUT_US);
                    // Without a free input buffer within TIMEOUT_US this chunk is dropped and
                    // totalBytes does not advance.
                    if (inputIndex >= 0) {
                        ByteBuffer input = codec.getInputBuffer(inputIndex);
                        input.clear();
                        int size = Math.min(read, input.remaining());
                        input.put(pcm, 0, size);
                        // 2 bytes per mono 16-bit sample.
                        long ptsUs = totalBytes * 1000000L / (SAMPLE_RATE * 2);
                        // ptsUs is taken before totalBytes advances, so it is the time of the
                        // chunk's first sample: after 4096 bytes the next chunk is stamped 4096 *
                        // 1000000 / 88200 = 46439 us.
                        totalBytes += size;
                        codec.queueInputBuffer(inputIndex, 0, size, ptsUs, 0);
                    }
                }
                // After one timed poll the inner loop drains with zero wait; a negative index,
                // meaning no buffer or a format or buffer change notice, ends the drain.
                int outputIndex = codec.dequeueOutputBuffer(info, TIMEOUT_US);
                while (outputIndex >= 0) {
                    // Codec-config buffers are skipped because each frame carries its own ADTS
                    // header.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
                        ByteBuffer output = codec.getOutputBuffer(outputIndex);
                        output.position(info.offset);
                        output.limit(info.offset + info.size);
                        byte[] frame = new byte[info.size + 7];
                        addAdtsHeader(frame, frame.length);
                        output.get(frame, 7, info.size);
                        send(info.presentationTimeUs, frame);
                    }
                    codec.releaseOutputBuffer(outputIndex, false);
                    outputIndex = codec.dequeueOutputBuffer(info, 0);
                }
            }
        } catch (Exception e) {
            ZLog.e(TAG, "encode stopped: " + e);
        }
    }

    private void send(long timeUs, byte[] frame) {
        // Read once so a concurrent release() cannot null it between the check and the call.
        Pusher pusher = mPusher;
        if (!mSendEnable || pusher == null) {
            return;
        }
        byte[] data = new byte[8 + frame.length];
        for (int i = 0; i < 8; i++) {
            // i = 0 shifts by 56, so the most significant byte comes first.
            data[i] = (byte) (timeUs >> (56 - 8 * i));
        }
        System.arraycopy(frame, 0, data, 8, frame.length);
        pusher.offerAudio(data);
    }

    /**
     * ADTS header for AAC-LC, 44.1 kHz, mono; packetLen includes the 7 header bytes.
     */
    private static void addAdtsHeader(byte[] packet, int packetLen) {
        int profile = 2;
        int freqIdx = 4;
        int chanCfg = 1;
        packet[0] = (byte) 0xFF;
        packet[1] = (byte) 0xF9;
        packet[2] = (byte) (((profile - 1) << 6) + (freqIdx << 2) + (chanCfg >> 2));
        // packetLen is a 13-bit field over bytes 3 to 5: for 207 bytes, byte 3 takes 207 >> 11 =
        // 0, byte 4 takes (207 & 0x7FF) >> 3 = 25 and byte 5 takes ((207 & 7) << 5) + 0x1F = 255.
        packet[3] = (byte) (((chanCfg & 3) << 6) + (packetLen >> 11));
        packet[4] = (byte) ((packetLen & 0x7FF) >> 3);
        packet[5] = (byte) (((packetLen & 7) << 5) + 0x1F);
        packet[6] = (byte) 0xFC;
    }

    /**
     * Stops recording and frees the microphone and encoder; prepare() and startRecord() start
     * again.
     */
    @Override
    public void stop() {
        Thread thread;
        synchronized (this) {
            // Cleared under the lock so startRecord() cannot start a thread in between; the encode
            // thread stops after its current pass.
            mLoop = false;
            thread = mThread;
            mThread = null;
        }
        // Waits at most 500 ms, outside the lock; skipped on the encode thread itself, which would
        // only wait out the timeout.
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        synchronized (this) {
            releaseRecorder();
        }
    }

    @Override
    public void release() {
        stop();
        // A later prepare() must pass a pusher again before frames are sent.
        mPusher = null;
    }

    /**
     * Runs under the lock; each object is nulled after release, so a repeated call does nothing.
     */
    private void releaseRecorder() {
        if (mAudioRecord != null) {
            try {
                if (mAudioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    mAudioRecord.stop();
                }
            } catch (Exception e) {
                ZLog.e(TAG, "record stop: " + e);
            }
            mAudioRecord.release();
            mAudioRecord = null;
        }
        if (mCodec != null) {
            try {
                mCodec.stop();
            } catch (Exception e) {
                // not started
            }
            mCodec.release();
            mCodec = null;
        }
    }
}
