/*
 * Runs the camera live-push screen. A start tap asks ICELiveManager to open a session, and the
 * reply in the ICEOnLiveListener stores the video and audio ports in DataManager, then builds
 * VideoSizeUtils and starts EasyPusher and the microphone recorder against those ports. Later
 * listener messages toggle audio sending, refresh the count used when picking a resolution, and
 * start video at mSize once a receiver connects. The stop, quit, back and destroy paths share
 * stop() and exit() to halt or release the camera, recorder and pusher. A wake lock held between
 * onResume and onPause keeps the screen on, and onOrientation rotates the controls.
 */
package com.live.hlivesdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.renroria.common.event.EventSDK;
import com.renroria.library.base.mvp.BaseActivity;
import com.renroria.library.data.manager.DataManager;
import com.renroria.library.ice.audio.AudioCtrl;
import com.renroria.library.ice.base.ICEOnLiveListener;
import com.renroria.library.ice.base.bean.ICEBaseBean;
import com.renroria.library.ice.base.bean.MirrorChanged;
import com.renroria.library.ice.live.bean.Live;
import com.renroria.library.ice.live.manager.ICELiveManager;
import com.renroria.library.utils.DeviceUtils;
import com.renroria.library.utils.DoubleClickUtils;
import com.renroria.library.utils.FixMemLeak;
import com.renroria.library.utils.GsonUtils;
import com.renroria.library.utils.StatusBarUtilNew;
import com.renroria.library.utils.Utils;
import com.renroria.library.utils.ZLog;
import com.renroria.zhi.R;
import com.hjq.toast.ToastUtils;
import com.live.hlivesdk.audio.AudioStream;
import com.live.hlivesdk.audio2.AudioRecordStream;
import com.live.hlivesdk.camera.CameraUtils;
import com.live.hlivesdk.configuration.CameraConfiguration;
import com.live.hlivesdk.controller.StreamController;
import com.live.hlivesdk.ui.CameraLivingView;
import com.live.hlivesdk.ui.ImageAndTextView;
import com.live.hlivesdk.ui.VideoSizeUtils;
import com.tencent.mmkv.MMKV;

import org.jalrinix.bean.Size;
import org.jalrinix.push.EasyPusher;
import org.jalrinix.push.InitCallback;
import org.jalrinix.util.OpenCameraFlashUtils;

/**
 * 直播推流页面
 */
public class NewStartLivingActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "NewStartLivingActivity";

    private ImageAndTextView quit;

    private TextView overturn , hightVision;

    private ImageView livingStart,  hand;

    /**
     * Portrait defaults that seed mSize in onCreate, so video starts at 1080x1920 until the HD
     * toggle replaces mSize.
     */
    private int width = 1080 ,height = 1920;

    public static String livePort = "15630";
    public static String mAudioPort = "";

    /**
     * Assigned only in initEasyPush, so before the first successful start reply every
     * setAudioEnable call in the listener is skipped by its null check.
     */
    public EasyPusher mEasyPusher;

    public  boolean isStreaming = false;

    private ICEOnLiveListener mICEOnLiveListener;

    private CameraLivingView cameraLivingView;

    /**
     * Starts true to match the HD background that intView sets, and each high_vision tap flips it.
     */
    private boolean mIsHD = true;

    /**
     * Filled by mirror_changed through getCount and passed to getSize on each HD toggle; it stays
     * 0 until the first mirror_changed message.
     */
    private int mLivingCount;

    private Size mSize;

    /**
     * Toggled by the start button, forced back to false when a start reply fails, and checked in
     * onDestroy to decide whether to send a stop.
     */
    private boolean mIsLive;

    private ImageAndTextView mute;

    private View mButtonView;

    private TextView livingStartTV;

    private VideoSizeUtils videoSizeUtils;
    /**
     * Created with the activity on the main thread and set to null in onDestroy, which is what
     * makes the push init callback drop results that arrive after destruction.
     */
    private Handler handler = new Handler();
    private PowerManager.WakeLock mWakeLock;
    /**
     * Last angle handled by onOrientation. It starts at 0, so the first non-zero angle always
     * reaches the rotation switch.
     */
    private int mCurrentAngle;
    private PowerManager powerManager;
    /**
     * Created lazily by either a mute tap or initEasyPush. Both use the same instance, so a mute
     * chosen before streaming starts keeps its send flag.
     */
    private AudioRecordStream audioStream;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Static setting shared by all CameraConfiguration users, assigned before the layout
        // (which holds the camera view) is inflated.
        CameraConfiguration.DEFAULT_ORIENTATION = CameraConfiguration.Orientation.PORTRAIT;
        //视频分辨率参数
        mSize = new Size();
        mSize.width = width;
        mSize.height = height;
        setContentView(R.layout.activity_new_live_main_new);
        //设置状态栏透明
        StatusBarUtilNew.setTransparentForWindow(this);
        //保持屏幕常亮
        PowerManager systemService = (PowerManager) getSystemService(POWER_SERVICE);
        if (systemService != null) {
            mWakeLock = systemService.newWakeLock(PowerManager.FULL_WAKE_LOCK, "WakeLock");
        }
        // Views are looked up before the listener is registered, because the start reply posts
        // work onto cameraLivingView.
        intView();
        initLive();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //保持屏幕常亮
        if (mWakeLock != null) mWakeLock.acquire();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //取消保持屏幕常亮
        if (mWakeLock != null) mWakeLock.release();
    }


    private void initLive() {
        mICEOnLiveListener = new ICEOnLiveListener() {
            @Override
            public void start(String message) {
                ZLog.e(TAG, "setLive start message: " + message);
                // The reply is JSON parsed into ICEBaseBean<Live>; the success flag chooses
                // between setting up the push and reporting failure.
                ICEBaseBean<Live> liveICEBaseBean = GsonUtils.fromJson(message, new TypeToken<ICEBaseBean<Live>>() {
                }.getType());
                if (liveICEBaseBean.getProperty().isSuccess()) {
                    int port = liveICEBaseBean.getProperty().getPort();
                    int audioPort = liveICEBaseBean.getProperty().getAudioPort();
                    ZLog.e(TAG, "liveICEBaseBean port: " + port);
                    ZLog.e(TAG, "liveICEBaseBean audioPort: " + audioPort);
                    // The ports are saved before initEasyPush runs, because initEasyPush reads
                    // them back from DataManager rather than from this message.
                    DataManager.getInstance().setPhoneProjectionScreenPort(port);
                    DataManager.getInstance().setPhoneProjectionScreenAudioPort(audioPort);
                    int max = liveICEBaseBean.getProperty().getNumber();
                    // A number above 1 turns pusher audio off and exactly 1 turns it on; 0 or a
                    // negative number leaves it as it was.
                    if (max > 1) {
                        if (mEasyPusher != null) {
                            mEasyPusher.setAudioEnable(false);
                        }
                    } else if (max == 1) {
                        if (mEasyPusher != null) {
                            mEasyPusher.setAudioEnable(true);
                        }
                    }
                    ZLog.d("nana" , "number:" + max);
                    // Posting onto the view runs init() and then initEasyPush() on the UI thread
                    // in that order, so VideoSizeUtils exists before a newConnect can use it.
                    cameraLivingView.post(new Runnable() {
                        @Override
                        public void run() {
                            init();
                            initEasyPush();
                        }
                    });
                } else {
                    // errorno 7 gets its own string resource and every other code gets the generic
                    // failure text; in both cases the button is reset and streaming is stopped.
                    int errorno = liveICEBaseBean.getProperty().getErrorno();
                    NewStartLivingActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (errorno == 7) {
                                ToastUtils.show(getString(R.string.live_error_max));
                            } else {
                                ToastUtils.show("直播失败");
                            }
                            mIsLive = false;
                            livingStart.setImageResource(R.mipmap.ic_live_start);
                            stop(false);
                        }
                    });
                }
            }

            @Override
            public void end(String message) {
                ZLog.e(TAG, "setLive end message: " + message);
                // A session end from the manager stops all media and closes the screen, switching
                // to the UI thread because the callback thread is not known.
                NewStartLivingActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stop(false);
                        finish();
                    }
                });


            }

            @Override
            public void newConnect(String message) {
                ZLog.e("newConnect: " +message);
                // Acts only after init() has built videoSizeUtils, then starts video at the
                // current mSize, for example 1080x1920 if HD was never toggled.
                if(videoSizeUtils != null){
                    ZLog.e("直播成功");
                    videoSizeUtils.start(mSize.width, mSize.height);
                    EventSDK.getInstance().event("APP_LIVINGSTART");
                }

            }

            @Override
            public void mirror_changed(String message) {
                ICEBaseBean<MirrorChanged> liveICEBaseBean = GsonUtils.fromJson(message, new TypeToken<ICEBaseBean<MirrorChanged>>() {
                }.getType());
                ZLog.e(TAG, "liveICEBaseBean: " + liveICEBaseBean.toString());
                // Refreshes mLivingCount, so the next HD toggle picks its size from the latest
                // number.
                mLivingCount = OpenCameraFlashUtils.getCount(liveICEBaseBean.getProperty().getNumber());
                int max = liveICEBaseBean.getProperty().getNumber();
                if (max > 1) {
                    if (mEasyPusher != null) {
                    }
                } else if (max == 1) {
                    if (mEasyPusher != null) {
                        mEasyPusher.setAudioEnable(true);
                    }
                }
            }

            @Override
            public void audioCtrl(String message) {
                ICEBaseBean<AudioCtrl> liveICEBaseBean = GsonUtils.fromJson(message, new TypeToken<ICEBaseBean<AudioCtrl>>() {}.getType());
                ZLog.d("nana" , "audioCtrl:" + message + " \n " +liveICEBaseBean.getProperty().getEnable());
                if(mEasyPusher != null) {
                    // A null enable value leaves audio unchanged. Otherwise only the exact string
                    // "true" enables audio, and any other text disables it.
                    if (liveICEBaseBean.getProperty().getEnable() != null) {
                        mEasyPusher.setAudioEnable(liveICEBaseBean.getProperty().getEnable().equals("true"));
                    }
                }
            }

        };
        // Registered on the shared manager singleton and cleared in onDestroy, so a finished
        // activity no longer receives live messages.
        ICELiveManager.getInstance().setIceOnLiveListener(mICEOnLiveListener);
    }

    private void intView() {
        livingStartTV = findViewById(R.id.start_living_tv);
        livingStart = (ImageView)findViewById(R.id.living_start);
        hand = (ImageView)findViewById(R.id.living_hand);
        overturn = (TextView)findViewById(R.id.overturn);
        quit = (ImageAndTextView)findViewById(R.id.quit);
        mute = (ImageAndTextView)findViewById(R.id.living_mute);
        hightVision = (TextView) findViewById(R.id.high_vision);
        cameraLivingView = findViewById(R.id.liveView);
        hightVision.setBackgroundResource(R.drawable.ic_tabbar_hd_default);
        hightVision.setOnClickListener(this);
        livingStart.setOnClickListener(this);
        // The flip button goes through fastClickChecked instead of a plain listener, while the
        // other buttons rely on DoubleClickUtils inside onClick.
        Utils.fastClickChecked(overturn, this);
        quit.setText(getResources().getString(R.string.p_leave));
        quit.setBackgroundResource(R.drawable.ic_quit);
        quit.setOnClickListener(this);
        mute.setText(getResources().getString(R.string.mute));
        mute.setBackgroundResource(R.drawable.ic_unmute);
        mute.setOnClickListener(this);
    }

    public void init() {
        // Binds video sizing to cameraLivingView. This runs on every successful start reply, so
        // each session gets a new instance.
        videoSizeUtils = new VideoSizeUtils();
        videoSizeUtils.init(this , cameraLivingView);
        livingStart.setOnClickListener(this);
        // Resets the static send flag on AudioStream, which is shared beyond this activity, along
        // with this screen's isStreaming.
        AudioStream.isSend = false;
        isStreaming = false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.overturn) {
            // Switching needs both a front and a back camera; if either is missing a toast is
            // shown and the camera stays as it is.
            if (!CameraUtils.hasFrontFacingCamera() || !CameraUtils.hasBackFacingCamera()){
                ZLog.e(TAG, "相机损坏，无法切换。。。");
                ToastUtils.show(getString(R.string.camera_excaption));
            }else {
                cameraLivingView.switchCamera();
            }
        } else if (id == R.id.living_mute) {
            // The mute button only flips the send flag on audioStream and updates its icon and
            // label to match; recording itself continues.
            if (audioStream == null) {
                audioStream = new AudioRecordStream();
            }
            if (audioStream.getSendEnable()) {
                audioStream.setSendEnable(false);
                mute.setBackgroundResource(R.drawable.ic_mute);
                mute.setText(R.string.unmute);
            } else {
                audioStream.setSendEnable(true);
                mute.setBackgroundResource(R.drawable.ic_unmute);
                mute.setText(R.string.mute);
            }
        } else if (id == R.id.quit) {
            // Resources are released and the stop is sent before media is halted and the screen
            // closed.
            exit();
            stop(false);
            finish();
        } else if (id == R.id.living_start) {
            // Taps inside the double-click window are ignored before any state changes, so a quick
            // double tap cannot send a start and then a stop.
            if (DoubleClickUtils.isFastDoubleClick()) return;
            hand.setVisibility(View.INVISIBLE);
            hand.setAnimation(null);
            livingStartTV.setVisibility(View.INVISIBLE);
            // The icon is updated right away; if the start reply fails, that reply flips mIsLive
            // and the icon back.
            mIsLive = !mIsLive;
            if (mIsLive) {
                livingStart.setImageResource(R.mipmap.ic_live_stop);
                ICELiveManager.getInstance().sendStartLive();
                ZLog.e(TAG, "发送直播");

            } else {
                livingStart.setImageResource(R.mipmap.ic_live_start);
                ICELiveManager.getInstance().sendStopLive();
                stop(false);
                if(videoSizeUtils != null){
                    videoSizeUtils.release();
                }
            }
        } else if (id == R.id.high_vision) {
            if (DoubleClickUtils.isFastDoubleClick()) return;
            ZLog.d(TAG, "high_vision");
            mIsHD = !mIsHD;
            // The size comes from getSize with the current count and HD flag, and is applied at
            // once only if a session has already built videoSizeUtils.
            mSize = OpenCameraFlashUtils.getSize(mLivingCount, mIsHD);
            if (mIsHD) {
                hightVision.setBackgroundResource(R.drawable.ic_tabbar_hd_default);
            } else {
                hightVision.setBackgroundResource(R.drawable.ic_fluent);
            }
            ZLog.d(TAG, "调整分辨率： width:  " + mSize.width + " ,height： " + mSize.height);
            if (videoSizeUtils != null){
                ZLog.d(TAG , "videoSizeUtils!=null");
                videoSizeUtils.start(mSize.width,mSize.height);
            }
        }
    }

    private void exit() {
        // Each resource is null-checked because exit can run before any session has created it,
        // for example on back right after opening.
        if(videoSizeUtils!=null){
            videoSizeUtils.release();
        }
        if (cameraLivingView != null) {
            cameraLivingView.release();
        }
        if (audioStream != null) {
            audioStream.release();
        }
        //记录退出直播时间
        long timeMillis = System.currentTimeMillis();
        MMKV defaultMMKV = MMKV.defaultMMKV();
        // The exit time is stored in the default MMKV store under "exit_live_time" in milliseconds
        // since the epoch.
        defaultMMKV.encode("exit_live_time", timeMillis);
        ICELiveManager.getInstance().sendStopLive();

    }

    /**
     * With isKeepPusher true the camera, microphone and pusher still stop, but isStreaming and the
     * button icon stay as they were. Every caller here passes false.
     */
    public void stop(boolean isKeepPusher) {
        // Camera, recorder and pusher are each stopped only if they exist, so stop is a no-op
        // before the first session.
        if (cameraLivingView != null) {
            cameraLivingView.stop();
        }
        if (audioStream != null) {
            audioStream.stop();
        }
        if (mEasyPusher != null) {
            mEasyPusher.stop();
            if (!isKeepPusher) {
                isStreaming = false;
                livingStart.setImageResource(R.mipmap.ic_live_start);
            }
        }
    }

    public void initEasyPush() {
        if (mEasyPusher == null) {
            // Reuses the EasyPusher singleton; later calls initialize it again with the ports
            // stored by the latest start reply.
            mEasyPusher = EasyPusher.getInstance();
        }
        ZLog.e("IP: " + DataManager.getInstance().getReceivingIp() + " , livePort: " + DataManager.getInstance().getPhoneProjectionScreenPort() + " , ID: " + DataManager.getInstance().getId()
                + " , AudioPort:" + DataManager.getInstance().getPhoneProjectionScreenAudioPort());
        // The int ports are turned into strings by appending "". The callback may arrive on
        // another thread, so it reposts its work to handler.
        mEasyPusher.initPush(DataManager.getInstance().getReceivingIp(), DataManager.getInstance().getPhoneProjectionScreenPort() + "", DataManager.getInstance().getPhoneProjectionScreenAudioPort() + "", DataManager.getInstance().getId(), this, new InitCallback() {
            @Override
            public void onCallback(final int code) {
                // After onDestroy the handler is null and late init results are dropped.
                if (handler == null) return;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 推流初始化失败的回调码
                        if (code == 3 || code == 4 || code == 7 || code == -2) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ZLog.e("直播失败");
                                    ToastUtils.show("直播失败");
                                }
                            });
                        } else if (code == 2) {
                            // 发送设备UUID命令
                            byte[] buff = DeviceUtils.getUUID().getBytes();
                            long objPush = mEasyPusher.getPusherObj();
                            // 创建4字节长度的字节数组，存储int 码类型
                            byte[] intBuff = intToByteArray(toLittleEndian(1));

                            // 创建4字节长度的字节数组，存储int 码数据长度
                            // 注意字节序转换
                            byte[] intTimestampBuff = intToByteArray(toLittleEndian(buff.length));

                            // 创建4 + 4 + 数据长度 字节数长度的字节数组，用来存放发送数据
                            byte[] sendCmdBuff = new byte[8 + buff.length];

                            // 复制码种类数据
                            System.arraycopy(intBuff, 0, sendCmdBuff, 0, intBuff.length);

                            // 复制码数据长度数据
                            System.arraycopy(intTimestampBuff, 0, sendCmdBuff, intBuff.length, intTimestampBuff.length);

                            // 复制UUID数据
                            System.arraycopy(buff, 0, sendCmdBuff, intBuff.length + intTimestampBuff.length, buff.length);

                            // Sent through the native pusher handle fetched above, with the full
                            // buffer length.
                            mEasyPusher.sendCmd(objPush, sendCmdBuff, sendCmdBuff.length);
                        }
                    }
                });
            }
        });
        if (audioStream == null) {
            audioStream = new AudioRecordStream();
        }
        // The recorder is attached to the pusher and started right after initPush, without waiting
        // for the init callback.
        audioStream.prepare(mEasyPusher, null);
        audioStream.startRecord();
    }

    /**
     * 大小端转换，将4个字节的顺序前后颠倒
     */
    public static int toLittleEndian(int value) {
        // Example: 0x00000024 has its four bytes reversed to 0x24000000, and each byte is masked
        // after shifting so sign extension cannot leak in.
        return ((value & 0xFF) << 24) | (((value >> 8) & 0xFF) << 16) | (((value >> 16) & 0xFF) << 8) | ((value >> 24) & 0xFF);
    }
    /**
     * 将32位整数转换为长度为4的字节数组
     */
    public static byte[] intToByteArray(int a) {
        // Bytes are written high to low, so feeding it toLittleEndian output yields little-endian
        // bytes: 0x24000000 becomes 24 00 00 00.
        return new byte[]{(byte) ((a >> 24) & 0xFF), (byte) ((a >> 16) & 0xFF), (byte) ((a >> 8) & 0xFF), (byte) (a & 0xFF)};
    }

    @Override
    public void onBackPressed() {
        // Releases and stops before the default back handling finishes the activity.
        exit();
        stop(false);
        super.onBackPressed();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ZLog.d(TAG, "onDestroy");
        // The listener is cleared and pending handler work removed before exit(), so no callback
        // can touch views during teardown.
        ICELiveManager.getInstance().setIceOnLiveListener(null);
        mICEOnLiveListener = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        exit();
        StreamController.setmListener(null);
        FixMemLeak.fixLeak(this);
        // A stop is sent again only if the session was still marked live.
        if (mIsLive) {
            ICELiveManager.getInstance().sendStopLive();
        }
    }

    public void onOrientation(int orientation) {
        ZLog.d(TAG, String.valueOf(orientation));
        // Repeated angles return early, so the hand animation and rotations run only on a change.
        if (mCurrentAngle == orientation) return;
        if (hand.getVisibility() == View.VISIBLE) {
            Animation scale_shake = AnimationUtils.loadAnimation(this, R.anim.hand_shake);
            hand.startAnimation(scale_shake);
            scale_shake.start();
        }
        mCurrentAngle = orientation;
        // Angles 1 and 4 reset controls upright, 2 turns them 90 degrees and 3 turns them 270; any
        // other value updates mCurrentAngle but rotates nothing.
        switch (orientation) {
            case 1:
            case 4:
                overturn.setRotation(0);
                quit.setRotation(0);
                mute.setRotation(0);
                hightVision.setRotation(0);
                livingStartTV.setRotation(0);
                livingStartTV.setGravity(Gravity.BOTTOM);
                break;
            case 2:
                overturn.setRotation(90);
                quit.setRotation(90);
                mute.setRotation(90);
                hightVision.setRotation(90);
                livingStartTV.setRotation(90);
                livingStartTV.setGravity(Gravity.CENTER);
                break;
            case 3:
                overturn.setRotation(270);
                quit.setRotation(270);
                mute.setRotation(270);
                hightVision.setRotation(270);
                livingStartTV.setRotation(270);
                livingStartTV.setGravity(Gravity.CENTER);
                break;
        }
    }
}
