/*
 * Runs a foreground service that mirrors the screen as H.264 video to a receiver, with internal
 * audio from Android 10. A live-control listener drives it: newConnect starts pushing and
 * mirror_changed rebuilds capture, while onStartCommand either prepares the pusher, capture
 * settings and encoder or stops pushing. Frames flow from a MediaProjection virtual display into
 * the encoder's input surface. A loop on a dedicated push thread drains encoded buffers, puts
 * stored parameter sets before key frames and an 8-byte timestamp before every unit, and hands
 * them to EasyPusher. The volatile flags isPush, isInitSuccess and isScreenRotate coordinate the
 * main thread with that loop, and a configuration receiver and a small draggable overlay view
 * complete the service.
 */
package org.jalrinix.easypusher;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.google.gson.reflect.TypeToken;
import com.renroria.library.data.manager.DataManager;
import com.renroria.library.ice.base.ICEOnLiveListener;
import com.renroria.library.ice.base.bean.ICEBaseBean;
import com.renroria.library.ice.live.bean.Live;
import com.renroria.library.ice.live.manager.ICELiveManager;
import com.renroria.library.ice.projectionscreen.bean.PhoneProjectionScreen;
import com.renroria.library.utils.DeviceUtils;
import com.renroria.library.utils.GsonUtils;
import com.renroria.library.utils.ZLog;
import com.tencent.mmkv.MMKV;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;

import org.jalrinix.audio2.AudioInternalStream;
import org.jalrinix.audio2.AudioStream;
import org.jalrinix.push.EasyPusher;
import org.jalrinix.push.InitCallback;
import org.jalrinix.util.Settings;
import org.jalrinix.util.WakeLockUtil;

public class RecordService extends Service {
    /**
     * Keys for onStartCommand: the extra named RECORD_SERVICE_ACTION must equal
     * RECORD_SERVICE_START, case ignored, to prepare a push. Any other value, a missing extra or a
     * null intent takes the stop branch.
     */
    public static final String RECORD_SERVICE_ACTION = "RECORD_SERVICE_ACTION";
    public static final String RECORD_SERVICE_START = "RECORD_SERVICE_START";
    private static final String ID = "channel_1";
    private static final String NAME = "前台服务";

    /**
     * Static, so other classes can reach it. initEasy creates it lazily, and the stop branch of
     * onStartCommand and releasePushThread null it, which is why the push loop checks it for null
     * before each offer.
     */
    public static EasyPusher mEasyPusher;
    public static int tmp = 1;
    /**
     * Default only: createEnvironment overwrites it and FRAME when the stored vision setting is
     * middle_vision or high_vision, and configureMedia reads both.
     */
    private int bit_rate = 3000000;//视频码率
    private static int FRAME = 15;//帧率

    private MediaCodec mMediaCodec;
    private MediaProjectionManager mMpmngr;
    private MediaProjection mMpj;
    private MediaProjection.Callback mMpjCallback;
    private static final String TAG = "RecordService";
    /**
     * Holds the last codec-config buffer seen by the push loop (NAL type 7 or 8). It is copied in
     * front of every key frame so a receiver can decode from that frame on, and onDestroy clears
     * it.
     */
    private byte[] mPpsSps;
    /**
     * Built when the service is constructed, which Android does on the main thread, so everything
     * posted here runs on the main looper: init callbacks, rotation rebuilds, projection callbacks
     * and stopSelf.
     */
    private Handler mHandler = new Handler();


    public int WIDTH = 1080;
    public int HEIGH = 1920;

    private Surface mSurface;
    private VirtualDisplay mVirtualDisplay;
    private int screenDensity;
    /**
     * Capture and encode size in pixels, shared by configureMedia and the virtual display.
     * createEnvironment sets it, and rotation handling swaps the two values in place.
     */
    private int windowWidth;
    private int windowHeight;

    /**
     * Written on the main thread and read by the push loop on another thread, hence volatile. It
     * is true while the loop runs, and clearing it makes the loop return.
     */
    private static volatile boolean isPush;
    /**
     * Becomes true only when EasyPusher reports callback code 2. Until then the push loop idles
     * and does not drain the encoder.
     */
    private static volatile boolean isInitSuccess;

    /**
     * Raised for the span of a rotation rebuild so that stopUnlessRotating does not treat the
     * loop's exit as a stop.
     */
    private static volatile boolean isScreenRotate;

    //推流线程
    private Handler pushHander;
    /**
     * A single thread whose looper runs the blocking push loop. Any other task posted to
     * pushHander waits until that loop returns.
     */
    private HandlerThread pushThread;
    private int retryCount = 0;
    private WindowManager wm;
    DisplayMetrics displayMetrics;
    private WindowManager.LayoutParams layoutParams;
    private TextView button;
    private WindowManager windowManager;
    private ScreenReceiver screenReceiver;
    private ICEOnLiveListener mICEOnLiveListener;
    private AudioStream audioStream;


    /**
     * Full teardown in onDestroy runs only while this is true, the value onCreate gives it.
     */
    public boolean isOnDes = true;//默认是onDestroy的


    /**
     * Internal audio capture needs the MediaProjection and is only attempted from API 29. The
     * stream is built once and kept until stopAudioStream clears it, so repeated calls from
     * startVirtualDisplay after a rotation do not create a second recorder.
     */
    public void audioPrepare(EasyPusher pusher) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            if (audioStream == null) {
                audioStream = new AudioInternalStream();
                audioStream.prepare(pusher, mMpj);
                audioStream.startRecord();
            }
        }

    }

    /**
     * Called from onDestroy and from the projection's onStop. Nulling the field lets a later
     * audioPrepare build a fresh stream.
     */
    public void stopAudioStream() {
        if (audioStream != null) {
            audioStream.release();
            audioStream = null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mICEOnLiveListener = new ICEOnLiveListener() {
            @Override
            public void start(String result) {
                ZLog.d(TAG, "start: " + result);
                Type type = new TypeToken<ICEBaseBean<Live>>() {
                }.getType();
                ICEBaseBean<Live> fromJson = GsonUtils.fromJson(result, type);
                // Only a successful start reply updates the stored port. A failed reply leaves the
                // previous value in place.
                if (fromJson.getProperty().isSuccess()) {
                    Settings.setPort(fromJson.getProperty().getPort() + "");
                }
                fromJson.getProperty().getNumber();
            }

            @Override
            public void newConnect(String result) {
                ZLog.d(TAG, "newConnect: " + result);
                // Starts the loop that onStartCommand prepared. startPush ignores the call while a
                // loop is already running or before any push thread exists.
                startPush();
            }

            @Override
            public void audioCtrl(String result) {
                ZLog.d(TAG, "audioCtrl: " + result);
            }

            @Override
            public void mirror_changed(final String result) {
                if (!isPush) {
                    return;
                    //这个过程可能两个阶段，配置链路的时候有初始化isPush=false，点击开始没有设置为false，会导致长宽尺寸配反
                    //这时候销毁页面，接口状态为true，会导致自动执行竖屏操作，需要屏蔽掉
                }
                // Set before isPush is cleared, so the push loop's exit counts as part of the
                // rebuild rather than as a stop.
                isScreenRotate = true;
                isPush = false;
                // Forces a landscape shape, e.g. 720x1280 becomes 1280x720. createEnvironment
                // recomputes both values anyway once the delay fires.
                if (windowWidth < windowHeight) {
                    int temp = windowWidth;
                    windowWidth = windowHeight;
                    windowHeight = temp;
                }
                // Drops every pending main-thread task, including an earlier rebuild or a queued
                // stopSelf, so only the latest change runs.
                mHandler.removeCallbacksAndMessages(null);
                // The delay lets the push loop, which rechecks isPush every 10 ms while idle,
                // return before the encoder under it is released.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        releaseMedia();
                        Type type = new TypeToken<ICEBaseBean<PhoneProjectionScreen>>() {
                        }.getType();
                        ICEBaseBean<PhoneProjectionScreen> fromJson = GsonUtils.fromJson(result, type);
                        int number = fromJson.getProperty().getNumber();
                        ZLog.d(TAG, "mirror_changed: " + result);
                        // The number from the message selects the bitrate in createEnvironment (1
                        // gives 4 Mbps). This call also replaces the push thread, configureMedia
                        // then builds the new encoder, and startPush restarts the loop on the new
                        // thread.
                        createEnvironment(0, 0, number);
                        configureMedia();
                        startPush();
                        isScreenRotate = false;
                    }
                }, 200);
            }
        };
        ICELiveManager.getInstance().setIceOnLiveListener(mICEOnLiveListener);


        // Held for the service's life; onDestroy releases it.
        WakeLockUtil.acquireWakeLock(this);
        mMpmngr = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);


        isOnDes = true;

        // On each configuration change the receiver calls swiScreenLand or swiScreenPort.
        // onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        screenReceiver = new ScreenReceiver();//注意屏幕切换
        RecordService.this.registerReceiver(screenReceiver, intentFilter);
        // Only prepares the overlay's layout parameters; showFloatingWindow adds the view itself.
        init();

        //前台服务
        initForeground();
    }

    /**
     * Puts the service in the foreground with notification id 1. From Android 8 the channel must
     * exist before the notification is posted, and the id passed to setChannelId must match the
     * one created here.
     */
    private void initForeground() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "5996773";
            String channelName = "ScreenCast";
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.GREEN);
            notificationChannel.setShowBadge(false);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        builder.setContentTitle("示例投屏");
        builder.setContentText("正在使用投屏功能，点击可以打开结束投屏页");
        builder.setWhen(System.currentTimeMillis());
        builder.setChannelId("5996773");
        Intent intent = new Intent(this, EasyPusherToPcActivity.class);
        // FLAG_IMMUTABLE is required for PendingIntents from Android 12. Tapping the notification
        // opens EasyPusherToPcActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(pendingIntent);
        startForeground(1, builder.build());
    }

    /**
     * 开始推流
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // An extra showpupwindow of 1 only makes sure the overlay exists and leaves the push state
        // alone. Every other command also shows the overlay before handling the action.
        int id = intent != null ? intent.getIntExtra("showpupwindow", 0) : 0;
        if (id == 1) {
            showFloatingWindow();//开启浮动窗口
            return super.onStartCommand(intent, flags, startId);
        } else {
            showFloatingWindow();
        }

        String action = intent != null ? intent.getStringExtra(RECORD_SERVICE_ACTION) : "";
        if (RECORD_SERVICE_START.equalsIgnoreCase(action)) {//开启推流
            // The start branch only prepares the pusher, capture settings and encoder; newConnect
            // later starts the loop through startPush. isPush is reset first so that startPush
            // does not refuse that later call.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isPush = false;
                    initEasy();
                    // Number 1 selects the 4 Mbps bitrate under either vision setting.
                    createEnvironment(0, 0, 1);
                    configureMedia();
                }
            }, 50);

        } else {//停止推流
            // Clearing isPush ends a running push loop. Its exit path then posts stopSelf because
            // no rotation is in progress.
            isInitSuccess = false;
            isPush = false;
            if (mEasyPusher != null) {
                mEasyPusher.stop();
                mEasyPusher = null;
            }
        }


        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Creates the pusher only once; while mEasyPusher is set, further calls do nothing. Receiver
     * address, video and audio ports and stream id come from DataManager, and the stream name is
     * the id plus _s.sdp, e.g. id abc gives abc_s.sdp.
     */
    public void initEasy() {
        if (mEasyPusher == null) {

            mEasyPusher = EasyPusher.getInstance();

            String ip = DataManager.getInstance().getReceivingIp();
            String VPort = DataManager.getInstance().getPhoneProjectionScreenPort() + "";
            String APort = DataManager.getInstance().getPhoneProjectionScreenAudioPort() + "";
            String suffix = DataManager.getInstance().getId();
            // Reset so the push loop idles until this pusher reports success.
            isInitSuccess = false;
            ZLog.i("接收端的IP地址===。。。。。。" + ip);
            ZLog.i("接收端的视频端口号。。。。。。" + VPort);
            ZLog.i("接收端的音频端口号。。。。。。" + APort);
            ZLog.i("推流的ID。。。。。。" + suffix);
            mEasyPusher.initPush(ip, VPort, APort
                    , String.format("%s_s.sdp", suffix), getApplicationContext(), new InitCallback() {
                        @Override
                        public void onCallback(final int code) {
                            // The result is reposted to the main thread, so the flag and the
                            // command below are handled there.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    //发送协议
                                    switch (code) {
                                        // Only code 2 is acted on. Every other code leaves
                                        // isInitSuccess false and sends nothing.
                                        case 2:
                                            //初始化成功
                                            isInitSuccess = true;
                                            byte[] deviceByte = DeviceUtils.getUUID().getBytes();
                                            long pusherObj = mEasyPusher.getPusherObj();
                                            // The command is a 4-byte header, a 4-byte length and
                                            // the device UUID bytes. Each int is byte-reversed by
                                            // toLittleEndian and then written high byte first, so
                                            // it goes out little-endian: header 1 becomes 01 00 00
                                            // 00, and a 36-byte UUID gives length bytes 24 00 00
                                            // 00 and 44 bytes in all.
                                            int head = 0x01;//字节的头
                                            int roomLength = deviceByte.length;
                                            head = toLittleEndian(head);
                                            roomLength = toLittleEndian(roomLength);
                                            byte[] headByte = intToByteArray(head);
                                            byte[] lengthByte = intToByteArray(roomLength);
                                            int totalLength = headByte.length + lengthByte.length + deviceByte.length;
                                            byte[] sendBuff = new byte[headByte.length + lengthByte.length + deviceByte.length];
                                            System.arraycopy(headByte, 0, sendBuff, 0, headByte.length);
                                            System.arraycopy(lengthByte, 0, sendBuff, headByte.length, lengthByte.length);
                                            System.arraycopy(deviceByte, 0, sendBuff, headByte.length + lengthByte.length, deviceByte.length);
                                            mEasyPusher.sendCmd(pusherObj, sendBuff,
                                                    totalLength);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });

                        }
                    }
            );
            ZLog.d(TAG, "initPush");
        }
    }


    /**
     * Reads the screen density, replaces the push thread and picks the encode size, bitrate and
     * frame rate. The screen's pixel size is the starting size. It is kept, along with the
     * previous bitrate and frame rate, when the stored vision setting matches neither known value.
     */
    private void createEnvironment(int width, int height, int number) {


        wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        DisplayMetrics metric = Resources.getSystem().getDisplayMetrics();
        int width2 = metric.widthPixels;  // 宽度（PX）
        int height2 = metric.heightPixels;  // 高度（PX）
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        screenDensity = displayMetrics.densityDpi;

        // A new push thread is started on every call, and the previous one is quit.
        if (pushThread != null) {
            // quitSafely does not interrupt a running push loop. The old thread ends only after
            // its loop sees isPush false and its already-due messages have run.
            pushThread.quitSafely();
        }
        pushThread = new HandlerThread("push");
        pushThread.start();
        pushHander = new Handler(pushThread.getLooper());
        windowWidth = width2;
        windowHeight = height2;
        ZLog.d("HHT_LOG_PUSH", "横屏时的宽高 == " + windowWidth);
        ZLog.d("HHT_LOG_PUSH", "横屏时的宽高 == " + windowHeight);
        // The vision preset comes from MMKV and defaults to middle_vision. Orientation is judged
        // from the display's real size, not from the configuration.
        String current_vision = MMKV.defaultMMKV().decodeString("vision", "middle_vision");

        if (isDeviceLandscape()) {
            if (current_vision.equals("middle_vision")) {
                ZLog.d("HHT_LOG_PUSH", "设置为横屏720P");
                windowWidth = 1280;
                windowHeight = 720;
                // Example: landscape with middle_vision and number 1 gives 1280x720 at 4 Mbps and
                // 15 fps. Any other number gives 1.2 Mbps.
                if (number == 1) {
                    bit_rate = 4000000;
                } else {
                    bit_rate = 1200000;
                }
                FRAME = 15;
            } else if (current_vision.equals("high_vision")) {
                ZLog.d("HHT_LOG_PUSH", "设置为横屏1080P");
                windowWidth = 1920;
                windowHeight = 1080;
                if (number == 1) {
                    bit_rate = 4000000;
                } else {
                    bit_rate = 3000000;
                }
                FRAME = 24;
            }
        } else {
            if (current_vision.equals("middle_vision")) {
                ZLog.d("HHT_LOG_PUSH", "设置为竖屏720P");
                windowWidth = 720;
                windowHeight = 1280;
                if (number == 1) {
                    bit_rate = 4000000;
                } else {
                    bit_rate = 1200000;
                }
                FRAME = 15;
            } else if (current_vision.equals("high_vision")) {
                ZLog.d("HHT_LOG_PUSH", "设置为竖屏1080P");
                windowWidth = 1080;
                windowHeight = 1920;
                if (number == 1) {
                    bit_rate = 4000000;
                } else {
                    bit_rate = 3000000;
                }
                FRAME = 24;
            }
        }
    }


    /**
     * Compares the full physical size, system bars included, so 2400x1080 counts as landscape.
     * Without a WindowManager it reports portrait.
     */
    private boolean isDeviceLandscape(){
        boolean isLandscape;
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        if(wm == null){
            return false;
        }
        Display defaultDisplay = wm.getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getRealSize(point);
        isLandscape = point.x>point.y;
        return isLandscape;
    }

    /**
     * Must run before startVirtualDisplay, which needs the input surface made here. An existing
     * encoder is reset and reused rather than created again.
     */
    private void configureMedia() {
        ZLog.i("windowWidth == " + windowWidth + ";  windowHeight === " + windowHeight);
        ZLog.i("bit_rate == " + bit_rate);
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", windowWidth, windowHeight);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bit_rate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME);//帧数
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        // Requests a key frame every second, and the push loop puts the stored parameter sets
        // before each one.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        format.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR);
        format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 1);
        format.setInteger(MediaFormat.KEY_CAPTURE_RATE, FRAME);
        // If no new frame arrives within one frame interval, the encoder repeats the last one, so
        // a still screen keeps producing output. At 15 fps the interval is 1000000 / 15 = 66666
        // µs.
        format.setLong(MediaFormat.KEY_REPEAT_PREVIOUS_FRAME_AFTER, 1000000L / FRAME);

        try {
            if (mMediaCodec == null) {
                mMediaCodec = MediaCodec.createEncoderByType("video/avc");
            } else {
                mMediaCodec.reset();
            }
            // createInputSurface is only valid between configure and start, so this order cannot
            // change.
            mMediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

            mSurface = mMediaCodec.createInputSurface();
            mMediaCodec.start();
        } catch (Exception e) {
            ZLog.e("手机投屏参数设置出现异常 == " + e.getMessage());
            // retryCount only grows, so the 800x480 retry happens at most once per service
            // instance.
            retryCount++;
            if (retryCount < 2) {
                // 降低分辨率重试一次
                windowWidth = 800;
                windowHeight = 480;
                configureMedia();
                startPush();
            }
        }
    }

    /**
     * Refuses while no push thread exists or a loop is already running. The display is set up on
     * the calling thread, then the blocking loop is queued on the push thread. If the loop throws,
     * the service stops unless a rotation is in progress.
     */
    private void startPush() {
        if (pushHander == null) return;
        if (isPush) return;
        startVirtualDisplay();
        pushHander.post(new Runnable() {
            @Override
            public void run() {
                try {
                    RecordService.this.start();
                } catch (Exception e) {
                    e.printStackTrace();
                    stopUnlessRotating();
                }
            }
        });
    }

    private MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();

    /**
     * Runs on the push thread until isPush is cleared, then stops the service unless a rotation is
     * under way.
     */
    public void start() {
        isPush = true;
        while (isPush) {
            if (isInitSuccess) {
                // The loop owns the encoder output until isPush is cleared. While init has not
                // succeeded, nothing is dequeued and the loop waits 10 ms between checks. With a
                // timeout of 0 the call returns at once, so the 10 ms sleep below is what paces
                // the thread when no frame is ready.
                int index = mMediaCodec.dequeueOutputBuffer(mBufferInfo, 0);
                if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        ZLog.d("HHT_LOG_EXCEPTION", "Exception == " + e.getMessage());
                    }
                } else if (index >= 0) {
                    // The data is copied out because the buffer goes back to the codec at the end
                    // of this iteration.
                    ByteBuffer outputBuffer = mMediaCodec.getOutputBuffer(index);
                    byte[] outData = new byte[mBufferInfo.size];
                    outputBuffer.get(outData);
                    //记录pps和sps
                    int type = outData[4] & 0x1F;
                    if (type == 7 || type == 8) {
                        mPpsSps = outData;
                    } else if (type == 5) {
                        //在关键帧前面加上pps和sps数据
                        if (mPpsSps != null) {
                            // Example: a 20-byte config buffer and a 5000-byte key frame give a
                            // 5020-byte unit with the config first.
                            byte[] iframeData = new byte[mPpsSps.length + outData.length];
                            System.arraycopy(mPpsSps, 0, iframeData, 0, mPpsSps.length);
                            System.arraycopy(outData, 0, iframeData, mPpsSps.length, outData.length);
                            outData = iframeData;
                        }
                    }
                    if (mEasyPusher != null) {
                        // 数据前加8字节的时间戳（毫秒）
                        byte[] data = new byte[outData.length + 8];
                        byte[] timeByte = long2Bytes(mBufferInfo.presentationTimeUs / 1000);
                        System.arraycopy(timeByte, 0, data, 0, timeByte.length);
                        System.arraycopy(outData, 0, data, timeByte.length, outData.length);
                        mEasyPusher.offerVideo(data);
                    }

                    try {
                        // Each dequeued buffer is handed back whether or not a pusher exists, so
                        // the encoder can reuse it.
                        mMediaCodec.releaseOutputBuffer(index, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    ZLog.d("HHT_LOG_EXCEPTION", "Exception == " + e.getMessage());
                }
            }
        }
        stopUnlessRotating();
    }

    /**
     * A rotation sets isScreenRotate before clearing isPush, so its exit from the push loop is not
     * treated as a stop. Any other exit stops the service on the main thread.
     */
    private void stopUnlessRotating() {
        if (!isScreenRotate) {
            isPush = false;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    RecordService.this.stopSelf();
                }
            });
        }
    }

    /**
     * ByteBuffer's default order is big-endian, so the high byte comes first. flip only moves the
     * position and leaves the returned array as written.
     */
    public static byte[] long2Bytes(long num) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(8);
        byteBuffer.putLong(num);
        byteBuffer.flip();
        return (byteBuffer.array());
    }

    private void save2file(byte[] data, String path) {
        try {
            FileOutputStream fos = new FileOutputStream(path, true);
            fos.write(data);
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Obtains the projection once from the stored permission result, which is then cleared so it
     * cannot be used a second time; later calls reuse mMpj. With no projection the method returns
     * before any display or audio is set up.
     */
    private void startVirtualDisplay() {
        if (mMpj == null) {
            mMpj = mMpmngr.getMediaProjection(Settings.mResultCode, Settings.mResultIntent);
            Settings.mResultCode = 0;
            Settings.mResultIntent = null;
            // 这两行确保本次会话的权限被消耗掉
        }
        if (mMpj == null) return;

        // The callback must be registered before capture starts (API 34+).
        if (mMpjCallback != null) {
            // Only one callback stays registered: the old one is removed before the new one is
            // added.
            mMpj.unregisterCallback(mMpjCallback);
        }
        mMpjCallback = new MediaProjection.Callback() {
            @Override
            public void onStop() {
                // Stopping the projection ends the push loop, and the encoder is freed on the
                // push thread once the loop has exited.
                // Because isScreenRotate stays false, the loop's exit path then stops the service.
                super.onStop();
                isPush = false;
                stopAudioStream();
                if (pushHander != null) {
                    pushHander.post(new Runnable() {
                        @Override
                        public void run() {
                            releaseMedia();
                        }
                    });
                } else {
                    releaseMedia();
                }
                ZLog.e(TAG, "MediaProjection stopped by system or user");
            }
        };
        // Callbacks are delivered on the main thread through mHandler.
        mMpj.registerCallback(mMpjCallback, mHandler);

        // Needs mSurface from configureMedia, so configureMedia must run first. After a rotation,
        // the existing display is resized and given the new surface.
        if (mVirtualDisplay == null) {
            mVirtualDisplay = mMpj.createVirtualDisplay("record_screen",
                    windowWidth, windowHeight, screenDensity,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR
                            | DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION
                            | DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC,
                    mSurface, null, null);
        } else {
            mVirtualDisplay.resize(windowWidth, windowHeight, screenDensity);
            mVirtualDisplay.setSurface(mSurface);
        }


        // Audio starts after the display and uses the same projection.
        audioPrepare(mEasyPusher);
    }


    /**
     * Drags the overlay by how far the finger moved since the last event. Down at (100, 200) and
     * then a move to (110, 195) shifts the window by +10, -5. Returning false leaves the event
     * unconsumed.
     */
    private class FloatingOnTouchListener implements View.OnTouchListener {


        private int x;
        private int y;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    x = (int) event.getRawX();
                    y = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int nowX = (int) event.getRawX();
                    int nowY = (int) event.getRawY();
                    int movedX = nowX - x;
                    int movedY = nowY - y;
                    x = nowX;
                    y = nowY;
                    layoutParams.x = layoutParams.x + movedX;
                    layoutParams.y = layoutParams.y + movedY;
                    // 更新悬浮球控件位置
                    windowManager.updateViewLayout(view, layoutParams);
                    break;
                default:
                    break;
            }
            return false;
        }
    }

    /**
     * 竖屏
     */
    private void swiScreenPort() {

        // Acts only while pushing. The size is made to match the display's real shape, e.g.
        // 1280x720 on a portrait display becomes 720x1280, and bitrate, frame rate and the push
        // thread are kept. The new loop is posted to the same push thread, so it starts only after
        // the old loop has returned.
        if (!isPush) return;
        isScreenRotate = true;
        isPush = false;

        // 方向改变的时候做处理
        if (isDeviceLandscape()) {
            if (windowWidth < windowHeight) {//切换横屏
                int temp = windowWidth;
                windowWidth = windowHeight;
                windowHeight = temp;
            }
        } else {
            if (windowWidth > windowHeight) {//切换竖屏
                int temp = windowWidth;
                windowWidth = windowHeight;
                windowHeight = temp;
            }
        }
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                releaseMedia();
                configureMedia();
                startPush();
                isScreenRotate = false;
            }
        }, 20);
    }

    /**
     * 横屏
     */
    private void swiScreenLand() {

        // Same steps as swiScreenPort. Both take the shape from the display's real size rather
        // than from which method was called, so either one ends in the same state.
        if (!isPush) return;
        isScreenRotate = true;
        isPush = false;

        // 方向改变的时候做处理
        if (isDeviceLandscape()) {
            if (windowWidth < windowHeight) {//切换横屏
                int temp = windowWidth;
                windowWidth = windowHeight;
                windowHeight = temp;
            }
        } else {
            if (windowWidth > windowHeight) {//切换竖屏
                int temp = windowWidth;
                windowWidth = windowHeight;
                windowHeight = temp;
            }
        }

        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                releaseMedia();
                configureMedia();
                startPush();
                isScreenRotate = false;
            }
        }, 20);

    }

    private void releaseMedia() {
        // The display is detached first so nothing draws into the surface while the codec stops.
        // It is kept for reuse, since a projection may create only one; onDestroy releases it.
        if (mVirtualDisplay != null) {
            mVirtualDisplay.setSurface(null);
        }

        try {
            if (mMediaCodec != null) {
                // Ending the input stream before stop lets the encoder finish its work. On
                // failure, stop and release are tried separately so that a failing stop does not
                // skip the release.
                mMediaCodec.signalEndOfInputStream();
                mMediaCodec.stop();
                mMediaCodec.release();
                mMediaCodec = null;
            }
        } catch (Exception e) {

            try {
                mMediaCodec.stop();
            } catch (Exception e1) {
                ZLog.e("Exception", "Exception ===  " + e1.toString());
            }
            try {
                mMediaCodec.release();
                mMediaCodec = null;
            } catch (Exception e1) {
                ZLog.e("Exception", "Exception ===  " + e.toString());
            }

        }

        // The input surface belongs to the codec that made it, so it is released along with that
        // codec and configureMedia makes a fresh one.
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }

    }

    /**
     * Stops the pusher and drops queued push tasks before quitting the thread. quit does not
     * interrupt a running loop, which ends once isPush is false.
     */
    private void releasePushThread() {
        if (mEasyPusher != null) {
            mEasyPusher.stop();
            mEasyPusher = null;
        }
        if (pushHander != null) {
            pushHander.removeCallbacksAndMessages(null);
            pushHander = null;
        }
        if (pushThread != null) {
            pushThread.quit();
            pushThread = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Audio, the listener, the wake lock and the overlay are released on every call; the rest
        // runs only while isOnDes is true.
        ZLog.e("HHT_LOG", "onDestroy");
        stopAudioStream();
        ICELiveManager.getInstance().setIceOnLiveListener(null);
        mICEOnLiveListener = null;
        WakeLockUtil.releaseWakeLock();
        if (windowManager != null && button != null) {
            windowManager.removeViewImmediate(button);
        }


        if (!isOnDes) {//isOnDes = false时提前返回
            isOnDes = false;
            return;
        }
        // Clearing isPush before the thread quits lets a running loop return. Stopping the
        // projection later fires onStop on the main handler; by then releaseMedia has nulled
        // everything it frees, so that run finds nothing left to free.
        isPush = false;
        mPpsSps = null;
        unregisterReceiver(screenReceiver);
        try {
            releasePushThread();
            if (mMpj != null) {
                mMpj.stop();
                mMpj = null;
            }
        } catch (Exception e) {
            ZLog.e("Exception", "Exception ===  " + e.toString());
        }

        try {
            releaseMedia();
            if (mVirtualDisplay != null) {
                mVirtualDisplay.release();
                mVirtualDisplay = null;
            }
        } catch (Exception e) {
            ZLog.e("Exception", "Exception ===  " + e.toString());
        }
    }


    /**
     * Prepares a 50x10 px overlay placed at (30, 30) from the top-left. It takes no focus and lets
     * touches outside it pass through, and from Android 8 it must use TYPE_APPLICATION_OVERLAY.
     */
    private void init() {
        //获得WindowManager对象，从系统服务中获取
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        //获得WindowManager.LayoutParams()对象。
        layoutParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            //设置好悬浮窗的参数
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_FOCUSABLE 该Window不能获得输入焦点
        // FLAG_NOT_TOUCH_MODAL 不阻塞事件传递到后面的窗口
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // 设置悬浮窗口长宽数据
        layoutParams.width = 50;
        layoutParams.height = 10;
        layoutParams.x = 30;
        layoutParams.y = 30;
    }

    /**
     * show FloatingWindow
     */
    private void showFloatingWindow() {
        // Without overlay permission no view is added, and onDestroy's removal is skipped because
        // button stays null. The view is added once; later start commands keep it.
        if (button == null && android.provider.Settings.canDrawOverlays(this)) { //需要悬浮窗权限
            button = new TextView(getApplicationContext());
            button.setText("A");
            button.setBackgroundColor(Color.TRANSPARENT);
            windowManager.addView(button, layoutParams);
            button.setOnTouchListener(new FloatingOnTouchListener());
        }

    }


    //将int转换成字节数组，高位在前，低位在后
    public static byte[] intToByteArray(int i) {
        // Example: 0x01020304 gives the bytes 01 02 03 04.
        byte[] bytes = new byte[4];
        bytes[0] = (byte) ((i >> 24) & 0xFF);
        bytes[1] = (byte) ((i >> 16) & 0xFF);
        bytes[2] = (byte) ((i >> 8) & 0xFF);
        bytes[3] = (byte) (i & 0xFF);
        return bytes;
    }

    /**
     * 高位在前，低位在后->低位在前，高位在后
     */
    public static int toLittleEndian(int i) {
        // Reverses the byte order: 0x00000024 becomes 0x24000000, and applying it twice returns
        // the input.
        byte[] bytes = new byte[4];
        bytes[0] = (byte) ((i >> 24) & 0xFF);
        bytes[1] = (byte) ((i >> 16) & 0xFF);
        bytes[2] = (byte) ((i >> 8) & 0xFF);
        bytes[3] = (byte) (i & 0xFF);
        return bytes[0] & 0xFF |
                (bytes[1] & 0xFF) << 8 |
                (bytes[2] & 0xFF) << 16 |
                (bytes[3] & 0xFF) << 24;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; start commands control the service.
        return null;
    }

    /**
     * Maps the new configuration's orientation to swiScreenLand or swiScreenPort and ignores an
     * undefined orientation. Both calls do nothing unless a push is running.
     */
    class ScreenReceiver extends BroadcastReceiver {
        private final static String ACTION = "android.intent.action.CONFIGURATION_CHANGED";


        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION.equals(intent.getAction())) {
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    swiScreenLand();
                } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    swiScreenPort();
                }
            }

        }
    }


}
