/*
 * Camera preview view that adds live-stream control on top of CameraView. Construction wraps the
 * inherited renderer in a CameraVideoController and a StreamController, and routes camera-open
 * results to an optional outer listener. start(), stop(), pause(), resume() and setVideoBps()
 * delegate to the stream controller. Camera actions such as switching, focus, torch and
 * configuration go to CameraHolder.instance(). start() reports its outcome to LivingStartListener
 * by posting through a handler rather than calling it directly, and it holds a wake lock, when one
 * is set, while streaming.
 */
package com.live.hlivesdk.ui;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.util.AttributeSet;

import com.live.hlivesdk.camera.CameraData;
import com.live.hlivesdk.camera.CameraHolder;
import com.live.hlivesdk.camera.CameraListener;
import com.live.hlivesdk.configuration.CameraConfiguration;
import com.live.hlivesdk.configuration.VideoConfiguration;
import com.live.hlivesdk.controller.OpenLightStatusListener;
import com.live.hlivesdk.controller.StreamController;
import com.live.hlivesdk.controller.video.CameraVideoController;

/**
 * A class:  预览视图
 */

public class CameraLivingView extends CameraView {
    private static final String TAG = "SopCast";

    /**
     * Result codes for start(): NO_ERROR takes the streaming path, and any other value is passed
     * to LivingStartListener.startError.
     */
    public static final int NO_ERROR = 0;
    public static final int VIDEO_TYPE_ERROR = 1;
    public static final int AUDIO_TYPE_ERROR = 2;
    public static final int VIDEO_CONFIGURATION_ERROR = 3;
    public static final int AUDIO_CONFIGURATION_ERROR = 4;
    public static final int CAMERA_ERROR = 5;
    public static final int AUDIO_ERROR = 6;
    public static final int AUDIO_AEC_ERROR = 7;
    public static final int SDK_VERSION_ERROR = 8;


    private Context mContext;//上下文
    private StreamController mStreamController;//视频流 控制器
    private WeakHandler mHandler = new WeakHandler();
    private PowerManager.WakeLock mWakeLock;
    private CameraListener mOutCameraOpenListener;
    private VideoConfiguration mVideoConfiguration;

    /**
     * Forwards open success and failure to the listener given to setCameraOpenListener; camera
     * changes are reported by switchCamera() instead, so onCameraChange is empty here.
     */
    private CameraListener mCameraOpenListener = new CameraListener() {

        @Override
        public void onOpenSuccess() {
            if (mOutCameraOpenListener != null) {
                mOutCameraOpenListener.onOpenSuccess();
            }

        }

        @Override
        public void onCameraChange() {

        }

        @Override
        public void onOpenFail(int error) {
            if (mOutCameraOpenListener != null) {
                mOutCameraOpenListener.onOpenFail(error);
            }
        }
    };

    public void init() {
        PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
    }

    public CameraLivingView(Context context) {
        super(context);
        // initView runs after super has already created mRenderer; mContext is set afterwards
        // because initView does not read it.
        initView();
        mContext = context;
    }

    public CameraLivingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        mContext = context;

    }

    public CameraLivingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        mContext = context;
    }

    private void initView() {
        // Builds the chain StreamController -> CameraVideoController -> mRenderer, so settings and
        // lifecycle calls on this view reach the renderer and its recorder.
        CameraVideoController videoProcessor = new CameraVideoController( mRenderer);
        mStreamController = new StreamController(videoProcessor);

        mRenderer.setCameraOpenListener(mCameraOpenListener);


    }

    public interface LivingStartListener {
        void startSuccess();

        void startError(int error);
    }

    private LivingStartListener mLivingStartListener;

    public void setLivingStartListener(LivingStartListener livingStartListener) {
        mLivingStartListener = livingStartListener;
    }

    public void setVideoConfiguration(VideoConfiguration videoConfiguration) {
        mVideoConfiguration = videoConfiguration;
        mStreamController.setVideoConfiguration(videoConfiguration);
    }

    public VideoConfiguration getmVideoConfiguration() {
        return mVideoConfiguration;
    }

    public void setCameraConfiguration(CameraConfiguration cameraConfiguration) {
        CameraHolder.instance().setConfiguration(cameraConfiguration);
    }

    public void start(int is_orientation) {
        // On NO_ERROR, the success callback is posted, the wake lock is taken and the stream
        // starts; otherwise only startError is posted with the code, and nothing starts.
        final int result = check();
        if (result == NO_ERROR) {
            if (null != mLivingStartListener) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mLivingStartListener.startSuccess();
                    }
                });
            }
            screenOn();
            mStreamController.start(is_orientation);
        } else {
            if (null != mLivingStartListener) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mLivingStartListener.startError(result);
                    }
                });
            }
        }
    }

    private int check() {
        return NO_ERROR;
    }

    public void stop() {
        screenOff();
        mStreamController.stop();
    }

    private void screenOn() {
        // Acquires only when a wake lock exists and is not already held, so repeated start() calls
        // take it once.
        if (mWakeLock != null && !mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }

    }

    private void screenOff() {
        // Releases only a held lock, since WakeLock.release() on an unheld lock throws.
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }

    }

    public void pause() {
        mStreamController.pause();

    }

    public void resume() {
        mStreamController.resume();

    }

    /**
     * Returns false when no recorder exists or the API level is below 19, as decided by
     * CameraVideoController.
     */
    public boolean setVideoBps(int bps) {
        return mStreamController.setVideoBps(bps);
    }

    private boolean isCameraOpen() {
        return mRenderer.isCameraOpen();
    }


    public void setCameraOpenListener(CameraListener cameraOpenListener) {
        mOutCameraOpenListener = cameraOpenListener;
    }

    public void switchCamera() {
        // The outer listener receives onCameraChange only when CameraHolder reports that the
        // switch succeeded.
        if (CameraHolder.instance().switchCamera()) {
            if (mOutCameraOpenListener != null) {
                mOutCameraOpenListener.onCameraChange();
            }
        }
    }

    public boolean isBackCamera() {
        return CameraHolder.instance().isBackCamera();
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

     public CameraData getCameraData(){
        return CameraHolder.instance().getCameraData();
    }

    public void switchFocusMode(){
        CameraHolder.instance().switchFocusMode();
    }
    public void switchTorch(OpenLightStatusListener listener){
        CameraHolder.instance().switchLight(listener);
    }



    /**
     * Order: release the wake lock, release the stream (which detaches and frees the recorder),
     * then release the camera and finally the holder itself.
     */
    public void release() {
        screenOff();
        mStreamController.release();
        mWakeLock = null;
        CameraHolder.instance().releaseCamera();
        CameraHolder.instance().release();
    }
}
