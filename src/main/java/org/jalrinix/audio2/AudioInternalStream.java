/*
 * Captures other apps' playback audio through a MediaProjection, encodes it to mono AAC, and hands
 * each frame to an EasyPusher. prepare(t, k) stores the pusher and projection, builds the recorder
 * and encoder, and starts a background thread that runs start2. That thread starts recording and
 * the codec, then loops. Each pass reads PCM into the encoder, drains encoded frames, prepends a
 * 7-byte ADTS header, and prefixes an 8-byte timestamp. encoderEnable pauses or resumes this work.
 * stop frees the recorder and codec under the same lock the loop holds, and release ends the loop.
 */
package org.jalrinix.audio2;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioPlaybackCaptureConfiguration;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import org.jalrinix.push.EasyPusher;

public class AudioInternalStream extends AudioStream {

    private boolean isSend;

    /**
     * Writes encoderEnable, so the running loop skips or resumes its encode work without exiting.
     */
    @Override
    public void setIsSend(boolean isSend) {
        encoderEnable = isSend;
    }

    private Config mConfig = new Config();


    private static final float MIC_VOLUME_SCALE = 1.4f;
    private boolean mMic;

    private static final int TIMEOUT = 500;

    private long mTotalBytes, mPresentationTime;

    private MediaProjection mMediaProjection;
    private AudioRecord mAudioRecord;
    private AudioRecord mAudioRecordMic;
    private MediaCodec mCodec;
    private MediaMuxer mMuxer;
    private int mTrackId = -1;
    private Thread mThread;

    private EasyPusher easyPusher;

    private MediaProjection mediaProjection;

    /**
     * Both flags are volatile because callers write them on their own thread while the loop thread
     * reads them on every pass.
     */
    private volatile boolean encoderLoop = true;
    private volatile boolean encoderEnable = true;

    /**
     * Only an EasyPusher in t and a MediaProjection in k are stored, and only when both are
     * non-null. Otherwise earlier values stay, and prepare() still runs.
     */
    @Override
    public <T, K> void prepare(T t, K k) {
        if (t != null && k != null) {
            if (t instanceof EasyPusher) {
                easyPusher = (EasyPusher) t;
            }

            if (k instanceof MediaProjection) {
                mediaProjection = (MediaProjection) k;
            }

        }
        prepare();
    }

    public void prepare() {
        // Without a projection nothing is built and the loop thread is not started.
        if (mediaProjection == null) {
            return;
        }

        int minBufferSize = AudioRecord.getMinBufferSize(mConfig.sampleRate, mConfig.channelInMask, mConfig.encoding);
        // Twice the platform minimum; start2 recomputes the same value to cap each read.
        int bufferSize = 2 * minBufferSize;
        AudioFormat audioFormat = new AudioFormat.Builder()
                .setEncoding(mConfig.encoding) // 设置音频的编码
                .setSampleRate(mConfig.sampleRate) // 设置音频的采样率
                .setChannelMask(mConfig.channelOutMask)
                .build();
        // Only playback tagged as media, unknown or game usage is captured.
        AudioPlaybackCaptureConfiguration configuration = new AudioPlaybackCaptureConfiguration.Builder(mediaProjection)
                .addMatchingUsage(AudioAttributes.USAGE_MEDIA)
                .addMatchingUsage(AudioAttributes.USAGE_UNKNOWN)
                .addMatchingUsage(AudioAttributes.USAGE_GAME)
                .build();
        mAudioRecord = new AudioRecord.Builder()
                .setAudioFormat(audioFormat)
                .setAudioPlaybackCaptureConfig(configuration) // 设置音频捕获配置
                .build();

        if (mMic) {
            mAudioRecordMic = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, mConfig.sampleRate, AudioFormat.CHANNEL_IN_MONO, mConfig.encoding, bufferSize);
        }

        try {
            mCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // One channel here and chanCfg 1 in the ADTS header must stay in step with the mono masks
        // in Config.
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, mConfig.sampleRate, 1);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, mConfig.bitRate);
        format.setInteger(MediaFormat.KEY_PCM_ENCODING, mConfig.encoding);
        mCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

        // The loop thread owns recording and encoding from here on, so this must come after the
        // codec is configured.
        loopThread.start();

    }

    /**
     * ByteBuffer defaults to big-endian, so the timestamp is written most significant byte first.
     */
    public static byte[] long2Bytes(long num) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(8);
        byteBuffer.putLong(num);
        byteBuffer.flip();
        return byteBuffer.array();
    }

    /**
     * 添加通道和采样率
     */
    private void addADtoPacket(byte[] packet, int packetLen) {
        // packetLen counts header plus payload. For example, a 300-byte frame gives 307, so byte 3
        // is 64, byte 4 is 38 and byte 5 is 127. freqIdx 4 and chanCfg 1 are fixed, so changing
        // sampleRate or channels in Config leaves the header describing 44.1 kHz mono.
        int profile = 2; // AAC LC
        int freqIdx = 4; // 44.1KHz
        int chanCfg = 1; // mono
        // fill in ADTS data
        packet[0] = (byte) 0xFF;
        packet[1] = (byte) 0xF9; // 1111 1 00 1 0
        packet[2] = (byte) (((profile - 1) << 6) + (freqIdx << 2) + (chanCfg >> 2));
        packet[3] = (byte) (((chanCfg & 3) << 6) + (packetLen >> 11));
        packet[4] = (byte) ((packetLen & 0x7FF) >> 3);
        packet[5] = (byte) (((packetLen & 7) << 5) + 0x1F);
        packet[6] = (byte) 0xFC;
    }

    /**
     * Runs on loopThread and needs prepare to have built mAudioRecord and mCodec first.
     */
    public void start2() {
        encoderLoop = true;
        encoderEnable = true;
        int minBufferSize = AudioRecord.getMinBufferSize(mConfig.sampleRate, mConfig.channelInMask, mConfig.encoding);
        int bufferSize = 2 * minBufferSize;

        mAudioRecord.startRecording();
        if (mMic) {
            mAudioRecordMic.startRecording();
        }

        mCodec.start();

        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // Runs until release clears encoderLoop, or until an enabled pass finds the codec or
        // recorder already freed by stop. Clearing encoderEnable only skips the work inside.
        while (encoderLoop) {

            if (encoderEnable) {
                // Shares the lock with stop, so the recorder and codec cannot be released partway
                // through a pass.
                synchronized (this) {
                if (mCodec == null || mAudioRecord == null) {
                    break;
                }
                long timeout = 10000;
                int inputBufferId = mCodec.dequeueInputBuffer(timeout);
                if (inputBufferId >= 0) {
                    ByteBuffer inputBuffer = mCodec.getInputBuffer(inputBufferId);
                    inputBuffer.clear();
                    int read = 0;
                    // A read never exceeds the codec's free input space or twice the minimum
                    // recorder buffer.
                    int limit = Math.min(inputBuffer.remaining(), bufferSize);
                    byte[] data = new byte[limit];
                    read = mAudioRecord.read(data, 0, data.length);

                    if (read >= 0) {
                        inputBuffer.put(data);
                        inputBuffer.limit(data.length);
                        // 16-bit mono is 2 bytes per sample. After 88200 bytes, pts = 88200 *
                        // 1000000 / 88200 = 1000000 µs, one second.
                        long pts = mTotalBytes * 1000000L / (mConfig.sampleRate * 2L);
                        mCodec.queueInputBuffer(inputBufferId, 0, read, pts, 0);
                        mTotalBytes += read;
                    }
                }

                // Drains every frame ready now. A negative index, such as a timeout or format
                // change, ends the inner loop.
                int index = mCodec.dequeueOutputBuffer(info, timeout);
                while (index >= 0) {

                    ByteBuffer outputBuffer = mCodec.getOutputBuffer(index);
                    outputBuffer.position(info.offset);
                    outputBuffer.limit(info.offset + info.size);

                    // The first 7 bytes are left for the ADTS header, and the encoded payload is
                    // copied after them.
                    byte[] outData = new byte[info.size + 7];
                    addADtoPacket(outData, outData.length);
                    outputBuffer.get(outData, 7, info.size);

                    // 复位
                    outputBuffer.position(info.offset);
                    //创建一个总数据，包含时间戳和 outData
                    byte[] data = new byte[8 + outData.length];
                    //获取到时间戳
                    byte[] timeBytes = long2Bytes(info.presentationTimeUs);
                    //进行复制
                    System.arraycopy(timeBytes, 0, data, 0, timeBytes.length);
                    System.arraycopy(outData, 0, data, 8, outData.length);
                    // The pusher receives [8-byte timestamp][ADTS header][AAC frame] for each
                    // encoded frame.
                    easyPusher.offerAudio(data);

                    mCodec.releaseOutputBuffer(index, false);
                    // Each buffer is returned to the codec before the next is dequeued, or the
                    // encoder would run out of output buffers.
                    index = mCodec.dequeueOutputBuffer(info, timeout);
                }
                }

            }
        }
    }

    @Override
    public void startRecord() {
        // Only re-enables the loop's work; it does not rebuild a recorder or codec freed by stop.
        encoderEnable = true;
    }

    @Override
    public void stop() {
        // Cleared before taking the lock so the loop stops doing work as soon as the current pass
        // finishes.
        encoderEnable = false;

        synchronized (this) {
        if (mAudioRecord != null) {
            mAudioRecord.stop();
            mAudioRecord.release();
            mAudioRecord = null;
        }

        if (mCodec != null) {
            mCodec.stop();
            mCodec.release();
            mCodec = null;
        }
        }
    }

    @Override
    public void release() {
        // The loop exits at its next check; the recorder and codec are freed only by stop.
        encoderLoop = false;
    }


    /**
     * Created with the object and started once, from prepare().
     */
    LoopThread loopThread = new LoopThread();

    private class LoopThread extends Thread {

        @Override
        public void run() {
            start2();
        }
    }


    public static class Config {

        public int channelOutMask = AudioFormat.CHANNEL_OUT_MONO;
        public int channelInMask = AudioFormat.CHANNEL_IN_MONO;

        public int encoding = AudioFormat.ENCODING_PCM_16BIT;

        /**
         * Feeds the recorder, the encoder format and the pts math, but not the fixed ADTS freqIdx.
         */
        public int sampleRate = 44100;
        public int bitRate = 196000;
        public int bufferSizeBytes = 128 * 1024;

        public boolean privileged = true;
        public boolean legacy_app_looback = false;

        @Override
        public String toString() {
            return "channelMask=" + channelOutMask + "\n" +
                    "   encoding=" + encoding + "\n" +
                    " sampleRate=" + sampleRate + "\n" +
                    " bufferSize=" + bufferSizeBytes + "\n" +
                    " privileged=" + privileged + "\n" +
                    " legacy app looback=" + legacy_app_looback;
        }
    }
}
