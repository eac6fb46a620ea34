/*
 * Shows a video stream on a SurfaceView and turns touches on it into mouse and zoom events.
 * Playback is started through native methods once three things hold: the native libraries have
 * loaded, startPlayback has set a URI, and the surface callbacks have provided mSurface. Frames
 * arrive in one of two ways: H.264 data fed to onHwDecodeFrame is decoded by a MediaCodec that
 * renders into the same surface, and RGB data drawn by onUpdateSurface is copied through a bitmap.
 * Size, rotation and location changes are posted to evtHandler, and PendingVideoChange counts the
 * ones still queued so that rendering waits for them. Static AO_* members play PCM packets through
 * one shared AudioTrack and track audio focus.
 */
package com.evmenex.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.renroria.library.ice.base.manager.ICEBaseManager;
import com.renroria.library.ice.imageupload.manager.ICEImageUploadManager;
import com.renroria.library.ice.projectionscreen.manager.ICEProjectionScreenManager;
import com.renroria.library.utils.ZLog;
import com.zaldalia.hitebridge.ui.projectionscreen.model.TouchGestureDetector;

import java.nio.ByteBuffer;

public class SDNativeView extends SurfaceView {

    /**
     * Becomes true only when every library below loads and the short sleep finishes.
     * startPlayback, stopPlayback and openVideo refuse to work while it is false.
     */
    public static boolean jniLoaded = false;
    /**
     * Runs once per class load. All loads share one try block, so the first UnsatisfiedLinkError
     * skips the remaining libraries and leaves jniLoaded false.
     */
    static
    {
        try
        {
            System.loadLibrary("native");
            System.loadLibrary("avcodec-57");
            System.loadLibrary("avdevice-57");
            System.loadLibrary("avfilter-6");
            System.loadLibrary("avformat-57");
            System.loadLibrary("avutil-55");
            System.loadLibrary("postproc-54");
            System.loadLibrary("swresample-2");
            System.loadLibrary("swscale-4");
            // Blocks class initialisation for 100 ms before the flag is raised.
            do_sleep(100);
            jniLoaded=true;
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * openVideo treats a return of 0 as success, and only then calls startVideo.
     */
    public native int initSurface(Surface doss, int sdkversion, int curWidth, int curHeight);
    public native int destroySurface();

    public native int startVideo(String playFile);
    public native int stopVideo();

    public static native int []  getStatisticInfo();

    public native int putKeyEvent(int keyCode, int keyAct);
    /**
     * type is one of the MICE_* codes. drawCallback passes the touch point together with the
     * view's width and height, all in view pixels.
     */
    public native int putMiceEvent(int type, int x, int y, int w, int h);

    //Interfaces
    public interface OnCompletionListener
    {
        void onCompletion(int excode);
    }

    public interface OnPreparedListener
    {
        void onPrepared();
    }

    public interface OnErrorListener
    {
        boolean onError(int errcode);
    }

    public interface VideoFailListener {
        void onFail();
    }

    public interface ScreenShowListener {
        void show();
    }

    /**
     * Called by setScreenLocation while playing, once the computed screen rectangle has positive
     * end coordinates.
     */
    private ScreenShowListener listener;

    //
    public static int hwDecSupport = 0;

    /**
     * Modes accepted by setVideoLayout: fit video size to window, keep aspect inside window, fill
     * window, or keep aspect while covering the window.
     */
    public static final int VIDEO_LAYOUT_ORIGIN   = 0;
    public static final int VIDEO_LAYOUT_SCALE    = 1;
    public static final int VIDEO_LAYOUT_STRETCH  = 2;
    public static final int VIDEO_LAYOUT_ZOOM     = 3;

    private final static String LOG_TAG = "SDNativeView";
    private int mCurrentPos=0;
    private float mOldScale = 1.0f;
    /**
     * Written through send() and read in scaleCallback, which posts a scale message to
     * ICEBaseManager only while it is true.
     */
    private volatile boolean isSend = false;
    private boolean scaleMoveEnable = true;
    /**
     * Static, so one lock is shared by every instance. It guards mSurfaceHolder, the bitmap and
     * dirty rectangle, the zoom state, and releaseOutputBuffer on the decoder.
     */
    private static final Object layoutLock = new Object();
    private OnCompletionListener mOnCompletionListener = null;
    private OnPreparedListener mOnPreparedListener = null;
    private OnErrorListener mOnErrorListener = null;
    private float mAspectRatio=0.0f;
    private int mVideoLayout=VIDEO_LAYOUT_SCALE;
    private Context mContext;
    private SurfaceHolder mSurfaceHolder=null;
    private Surface mSurface;
    private int mRotation=0;
    private int mVideoWidth=0;
    private int mVideoHeight=0;
    private int mSurfaceWidth=0;
    private int mSurfaceHeight=0;
    private float mVideoAspectRatio=1.0f;
    private String mUri=null;
    private Bitmap mBitmap=null;
    private Rect mDirtyRect=null;
    private byte[] mRGBArray = null;
    private boolean isPlaying = false;
    /**
     * Counts layout and rotation messages that are posted but not yet handled. While it is above
     * 0, processH264Data releases frames without rendering and onUpdateSurface draws nothing.
     */
    private int PendingVideoChange=0;
    private int mHwDecErrors=0;
    /**
     * Number of consecutive INFO_TRY_AGAIN_LATER results tolerated before processH264Data reports
     * failure and resets the decoder.
     */
    private int mHwDecErrorMax=100;
    /**
     * Holds a MediaCodec, and mHwDecInfo holds a MediaCodec.BufferInfo. Both are typed Object and
     * cast at every use.
     */
    private Object mHwDecoder=null;
    private Object mHwDecInfo=null;
    private ByteBuffer[] mHwDecInBuffers=null;
    private ByteBuffer[] mHwDecOutBuffers=null;
    /**
     * Dequeue timeout in microseconds, which is 300 ms for both input and output buffers.
     */
    private final long kHwDecTimeOutUs=300*1000;
    private float mScale=1;;
    private float mMoveX=0;
    private float mMoveY=0;
    private float mTranslateX=0;//缩放之后图像在x轴的位置，mMoveX跟他的变化一致
    private float mTranslateY=0;
    private boolean isIntercept;//是否点击事件拦截

    private boolean mActivityRunning = true;
    public void setActivityRunning(boolean isRun){
        this.mActivityRunning = isRun;
    }

    public void setScreenShowListener(ScreenShowListener listener) {
        this.listener = listener;
    }

    /**
     * Restores the identity zoom: scale 1 and no pan. surfaceCreated calls it so that a new
     * surface starts unzoomed.
     */
    public void resetZoomMatrixTranslate() {
        synchronized (layoutLock) {
            mOldScale = 1.0f;
            mScale=1.0f;
            mMoveX=0;
            mMoveY=0;
            mTranslateX=0;
            mTranslateY=0;
        }
    }
    /**
     * Blocks the calling thread. When the sleep is interrupted, the exception is printed and the
     * method returns early.
     */
    public static void do_sleep(int msec) {
        try {
            Thread.sleep(msec);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * MICE_* values are the type codes passed to putMiceEvent. drawCallback only sends
     * MICE_L_DOWN, MICE_MOVE and MICE_L_UP.
     */
    private static final int SCROLL_THRESHOLD = 10;
    private static final int MICE_MOVE = 1;
    private static final int MICE_R_CLICK = 2;
    private static final int MICE_MOVE_DELTA = 5;
    private static final int MICE_L_DOWN = 3;
    private static final int MICE_L_UP = 4;
    private static final int MICE_DBL_CLICK = 5;
    private static final int MICE_DISPLAY_TO = 500;
    /**
     * Bounds that scaleCallback clamps mScale to, so zoom stays between 1x and 3x.
     */
    private static final float MIN_SCALE = 1F;
    private static final float MAX_SCALE = 3F;
    /**
     * Message codes handled by evtHandler.
     */
    private static final int MSG_SET_LAYOUT = 1;
    private static final int MSG_SET_ROTATION = 2;
    private static final int MSG_SET_TRANSPARENT = 3;
    private static final int MSG_SET_OPACUS = 4;
    private static final int MSG_SET_LOCATION = 5;


    /**
     * Static screen rectangle of the view, with inclusive end coordinates, rewritten by
     * setScreenLocation. All instances share it.
     */
    public static int absCursor_Xs = 0;
    public static int absCursor_Xe = 0;
    public static int absCursor_Ys = 0;
    public static int absCursor_Ye = 0;
    private TouchGestureDetector mTouchGestureDetector;
    /**
     * Touch state for onTouchEvent: NONE ignores moves, MOVE forwards one-finger drags as mouse
     * moves, and ZOOM routes events to the gesture detector. GESTURE_DRAG is never assigned here.
     */
    private final int GESTURE_NONE = 0;
    private final int GESTURE_MOVE = GESTURE_NONE + 1;
    private final int GESTURE_ZOOM = GESTURE_NONE + 2;
    private final int GESTURE_DRAG = GESTURE_NONE + 3;
    private int gestureMode = GESTURE_NONE;

    /**
     * The gesture detector gets a GestureListener, so pinch and scroll callbacks reach
     * scaleCallback and roveCallback.
     */
    public SDNativeView(Context context) {
        super(context);
        mTouchGestureDetector = new TouchGestureDetector(context, new GestureListener());

        initNativeView(context);
    }

    /**
     * getDefaultSize returns the spec size for EXACTLY and AT_MOST specs. The video dimensions are
     * used only when the parent's spec is UNSPECIFIED.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec){
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        setMeasuredDimension(width,height);

    }


    /**
     * Pixels subtracted from the window width when evtHandler relays out the view through the
     * three-argument setVideoLayout.
     */
    private float offsetWidth;
    public void setOffSetWidth(float left_w) {
        this.offsetWidth = left_w;
    }

    /**
     * Registers the surface callbacks, which drive openVideo, and makes the view focusable so it
     * can receive input. The audio manager and focus listener are static and are created only by
     * the first instance that finds them null.
     */
    private void initNativeView(Context context) {
        mContext=context;
        mVideoWidth=0;
        mVideoHeight=0;
        mSurfaceWidth=0;
        mSurfaceHeight=0;
        PendingVideoChange=0;
        mRotation=0;
        mSurface=null;
        isPlaying=false;
        getHolder().addCallback(mSHCallback);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();

        // Volume keys then adjust the music stream that AO_Init plays through.
        if(context instanceof Activity){
            ((Activity)context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }

        if(mAudMgr == null) {
            mAudMgr = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
        }

        // Focus changes only toggle audioStreamFocused once AO_Init has succeeded. A transient
        // loss pauses output in AO_Output, and a gain resumes it. A permanent loss also abandons
        // focus, and nothing here requests it again until the next AO_Init.
        if(afChangeListener == null) {
            afChangeListener = new OnAudioFocusChangeListener() {
                public void onAudioFocusChange(int focusChange) {
                    if ((focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT)||(focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK)) {
                        ZLog.i(LOG_TAG, "~~~~ Request Audio PAUSE");
                        if(AO_Player_Init)audioStreamFocused=false;
                    }
                    else if (focusChange ==AudioManager.AUDIOFOCUS_GAIN) {
                        ZLog.i(LOG_TAG, "~~~~ Request Audio RESUME");
                        if(AO_Player_Init)audioStreamFocused=true;
                    } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS){
                        ZLog.i(LOG_TAG, "~~~~ Request Audio STOP");
                        if(AO_Player_Init)audioStreamFocused=false;
                        releaseAudioFocus();
                    }
                }
            };
        }
    }

    /**
     * Steps rotation in up to five equal integer increments, then jumps to the exact target. For
     * example, going from 0 to 90 sets 18, 36, 54, 72 and 90. Going from 0 to 7 gives a step of
     * 7/5 = 1, so it sets 1 through 5 and then jumps to 7. A decrease gives a step of 0 or less,
     * which skips the loop and jumps straight to the target.
     */
    public void setVideoRotation(int rotation)
    {
        int l_rot_delta = (rotation - mRotation)/5;
        int l_rot_count = 0;
        try {
            while((l_rot_delta>0)&&(l_rot_count<5)){
                mRotation+=l_rot_delta;
                setRotation(mRotation);
                l_rot_count++;
            };
            if(mRotation != rotation) {
                mRotation = rotation;
                setRotation(mRotation);
            }
        } catch (Exception e) {
            ZLog.d("HHT_LOG_EXCEPTION", "Exception == " + e.getMessage());
        }
    }

    /**
     * Sizes the view's layout params against the full display while keeping the surface buffer at
     * the video size. For ORIGIN, the video is scaled by the smaller of the width and height
     * ratios, so it fits the window and is enlarged when smaller: 1280x720 on 1920x1080 gives a
     * ratio of 1.5, so 1920x1080. For SCALE and ZOOM, the aspect ratio is kept; see the branch
     * below.
     */
    public void setVideoLayout(int layout,float aspectRatio)
    {
        try{
            ViewGroup.LayoutParams lp = getLayoutParams();
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            int windowWidth = dm.widthPixels;
            int windowHeight = dm.heightPixels;
            float windowRatio = windowWidth / (float) windowHeight;
            float sarRatio = 1.0f;
            // A ratio of 0.01 or less falls back to the ratio measured from the video size.
            if(aspectRatio>0.01f)sarRatio=aspectRatio;
            else sarRatio = mVideoAspectRatio;
            int displayWidth = windowWidth;
            int displayHeight = windowHeight;
            // The surface buffer stays at the video resolution through setFixedSize below, while
            // lp sets the on-screen size. The view scales the buffer to fit.
            mSurfaceHeight = mVideoHeight;
            mSurfaceWidth = mVideoWidth;
            if (VIDEO_LAYOUT_ORIGIN == layout) {// 原始大小，但不能超过屏幕大小
                float wRatio=windowWidth / (float) mSurfaceWidth;
                float hRatio=windowHeight / (float) mSurfaceHeight;
                if(hRatio>wRatio)hRatio=wRatio;
                lp.width =  (int)(mSurfaceWidth * hRatio);
                lp.height = (int)(mSurfaceHeight * hRatio);
            } else {
                boolean full_screen = (VIDEO_LAYOUT_ZOOM == layout);
                if (VIDEO_LAYOUT_STRETCH == layout) {
                    // 拉伸
                    displayWidth = windowWidth;
                    displayHeight = windowHeight;
                } else {
                    // 全屏或等比缩放
                    if ((windowRatio < sarRatio && full_screen)
                            || (windowRatio >= sarRatio && !full_screen)) {
                        displayHeight = windowHeight;
                        displayWidth = (int) (displayHeight * sarRatio);
                    } else {
                        displayWidth = windowWidth;
                        displayHeight = (int) (displayWidth / sarRatio);
                    }
                }
                lp.width = displayWidth;
                lp.height = displayHeight;
            }
            setLayoutParams(lp);
            getHolder().setFixedSize(mSurfaceWidth, mSurfaceHeight);
            ZLog.d(LOG_TAG, "VIDEO: " + mVideoWidth + "x" + mVideoHeight + "x" + mVideoAspectRatio + " Surface: " + mSurfaceWidth + "x" + mSurfaceHeight + " LP: " + lp.width + "x" + lp.height + " Window: " + windowWidth + "x" + windowHeight + "x" + windowRatio);
            mVideoLayout = layout;
            mAspectRatio = aspectRatio;
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same sizing as the two-argument overload, but the window width is reduced by deta_width
     * first. evtHandler passes offsetWidth here, so 1920 minus 320 lays the video out in a
     * 1600x1080 window.
     */
    public void setVideoLayout(int layout, float aspectRatio, float deta_width) {
        try {
            ViewGroup.LayoutParams lp = getLayoutParams();
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            int windowWidth = (int) (dm.widthPixels - deta_width);
            int windowHeight = dm.heightPixels;
            float windowRatio = windowWidth / (float) windowHeight;
            float sarRatio = aspectRatio > 0.01f ? aspectRatio : mVideoAspectRatio;
            int displayWidth = windowWidth;
            int displayHeight = windowHeight;
            mSurfaceHeight = mVideoHeight;
            mSurfaceWidth = mVideoWidth;
            if (VIDEO_LAYOUT_ORIGIN == layout) {// 原始大小，但不能超过屏幕大小
                float wRatio = windowWidth / (float) mSurfaceWidth;
                float hRatio = windowHeight / (float) mSurfaceHeight;
                if (hRatio > wRatio)hRatio = wRatio;
                lp.width = (int) (mSurfaceWidth * hRatio);
                lp.height = (int) (mSurfaceHeight * hRatio);
            } else {
                boolean full_screen = (VIDEO_LAYOUT_ZOOM == layout);
                if (VIDEO_LAYOUT_STRETCH == layout) {// 拉伸
                    displayWidth = windowWidth;
                    displayHeight = windowHeight;
                } else {// 全屏或等比缩放
                    if ((windowRatio < sarRatio && full_screen)
                            || (windowRatio >= sarRatio && !full_screen)) {
                        displayHeight = windowHeight;
                        displayWidth = (int) (displayHeight * sarRatio);
                    } else {
                        displayWidth = windowWidth;
                        displayHeight = (int) (displayWidth / sarRatio);
                    }
                }
                lp.width = displayWidth;
                lp.height = displayHeight;
            }
            setLayoutParams(lp);
            getHolder().setFixedSize(mSurfaceWidth, mSurfaceHeight);
            ZLog.d(LOG_TAG, "VIDEO: " + mVideoWidth + "x" + mVideoHeight + "x" + mVideoAspectRatio + " Surface: " + mSurfaceWidth + "x" + mSurfaceHeight + " LP: " + lp.width + "x" + lp.height + " Window: " + windowWidth + "x" + windowHeight + "x" + windowRatio);
            mVideoLayout = layout;
            mAspectRatio = aspectRatio;
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the view's on-screen rectangle in the static absCursor fields. While playing, it
     * tells the show listener and schedules a retry if the layout size is not yet known.
     */
    private void setScreenLocation() {
        try {
            int[] location = new int[2];
            getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            // A layout width or height of 0 or less, such as MATCH_PARENT or WRAP_CONTENT, is
            // replaced by 1 so the end coordinate equals the start.
            int vWidth = (getLayoutParams().width > 0 ? getLayoutParams().width : 1);
            int vHeight = (getLayoutParams().height > 0 ? getLayoutParams().height : 1);
            absCursor_Xs = x;
            absCursor_Xe = absCursor_Xs + vWidth - 1;
            absCursor_Ys = y;
            absCursor_Ye = absCursor_Ys + vHeight - 1;

            if (isPlaying) {
                //开始播放

                ZLog.d(LOG_TAG, "LayoutChanged to " + absCursor_Xs + "," + absCursor_Ys + " " + absCursor_Xe + "," + absCursor_Ye);

                if (listener != null && absCursor_Xe > 0 && absCursor_Ye > 0)  {
                    listener.show();
                }

                // A size of 1 means the layout had no real size yet, so the location is recomputed
                // one second later through MSG_SET_LOCATION. This repeats while playing until a
                // size exists.
                if(vWidth<=1||vHeight<=1) {
                    // layout not measured yet, retry later
                    Message m = Message.obtain();
                    m.what = MSG_SET_LOCATION;
                    evtHandler.sendMessageDelayed(m, 1000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Frees the RGB bitmap. When playing with a known video size, it allocates a new RGB_565
     * bitmap and a dirty rectangle covering the whole video. Callers pass false to leave
     * onUpdateSurface with nothing to draw until the surface is ready again.
     */
    private void resetCanvas(boolean bPlaying) {
        synchronized(layoutLock) {
            if(mBitmap!=null&&!mBitmap.isRecycled()) {
                mBitmap.recycle();
            }
            mBitmap = null;
            mDirtyRect=null;
            if(bPlaying&&mVideoWidth>0&&mVideoHeight>0)
            {
                mDirtyRect=new Rect(0,0,mVideoWidth,mVideoHeight);
                if(mBitmap==null)
                {
                    // RGB_565 uses 2 bytes per pixel, so the bitmap matches the format set in
                    // surfaceCreated. copyPixelsFromBuffer in onUpdateSurface needs mRGBArray to
                    // hold at least width*height*2 bytes.
                    mBitmap=Bitmap.createBitmap(mVideoWidth,mVideoHeight, Bitmap.Config.RGB_565);
                }
                ZLog.d(LOG_TAG, "DisplayRect changed to " + mVideoWidth + " x " + mVideoHeight);
            }
        }
    }

    /**
     * Returns the last position reported through onInfo, which startPlayback resets to 0.
     */
    public long getCurrentPos() {
        return mCurrentPos;
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * Fixed value of 6 hours, which is 21,600,000 ms, whatever is playing.
     */
    public long getDuration() {
        return 3600*6*1000;
    }

    /**
     * Stores the URI and tries to start. It returns 0 even when openVideo does nothing because the
     * surface is not yet created; surfaceCreated later calls openVideo with the stored URI.
     */
    public synchronized int startPlayback(String uri) {
        if(!jniLoaded){
            ZLog.d(LOG_TAG,"!jniLoaded");
            onError(-1);
            return -1;
        }
        ZLog.d(LOG_TAG,"openVideo");
        mCurrentPos=0;
        mUri=uri;
        openVideo();
        return 0;
    }
    /**
     * Stops native playback only if it was started, then always drops the bitmap and any
     * MediaCodec decoder. It returns -1 only when the libraries are not loaded.
     */
    public synchronized int stopPlayback() {
        if(!jniLoaded){return -1;}
        try {
            if(isPlaying) {
                isPlaying = false;
                stopVideo();
                destroySurface();
            }
            resetCanvas(false);
            resetHwDecoder(false,null,0,0);
        } catch (Exception e){
            e.printStackTrace();
        } catch (Throwable t){
            t.printStackTrace();
        }
        // Clearing the URI means a later surfaceCreated will not restart playback.
        mUri=null;
        return 0;
    }

    /**
     * Starts native playback once all preconditions hold, and is safe to call repeatedly.
     * startPlayback and surfaceCreated both call it, so whichever of the URI or the surface
     * arrives last triggers the start.
     */
    private void openVideo() {
        ZLog.e(LOG_TAG,"jniLoaded: "+jniLoaded+" ,isPlaying: "+isPlaying+" , mUri: "+mUri+" , mSurfaceHolder: "+mSurfaceHolder+" ,mSurface:  "+mSurface);
        if (!jniLoaded || isPlaying || mUri == null || mSurfaceHolder == null || mSurface == null)
        {
            ZLog.e(LOG_TAG,"不满足openVideo");
            return;
        }
        ZLog.e(LOG_TAG,"满足openVideo");
        try {
            // The video size is seeded from the view size in surfaceCreated, so a view that has
            // not been laid out yet, with size 0, never starts.
            if(mVideoWidth > 0 && mVideoHeight > 0)
            {
                ZLog.e(LOG_TAG,"mVideoWidth>0 && mVideoHeight>0");
                if(!mActivityRunning){
                    //Stop vodeo immediately while activity finished...
                    ZLog.e(LOG_TAG,"mActivityRunning: "+mActivityRunning);
                    onError(-1);
                    return;
                }
                // Playback always begins in ORIGIN layout, and later MSG_SET_LAYOUT messages reuse
                // this mode.
                mVideoLayout=VIDEO_LAYOUT_ORIGIN;

                ZLog.d(LOG_TAG,"VERSION.SDK_INT: "+android.os.Build.VERSION.SDK_INT+" ,mVideoWidth:"+mVideoWidth+" ,mVideoHeight: "+mVideoHeight);
                // The native side receives the platform SDK level along with the surface and
                // initial size.
                if(initSurface(mSurface,android.os.Build.VERSION.SDK_INT,mVideoWidth,mVideoHeight)==0) {
                    ZLog.d(LOG_TAG,"startVideo");
                    startVideo(mUri);
                    isPlaying = true;
                } else {
                    onError(-1);
                }
            }else {
                ZLog.e("SDNativeView","mVideoWidth<0 && mVideoHeight<0");
            }
        } catch (Exception e) {
            ZLog.e("SDNativeView",e.toString());
            e.printStackTrace();
            onError(-1);
        } catch (Throwable t) {
            t.printStackTrace();
            onError(-1);
        }
        // isPlaying becomes true only once initSurface succeeds and startVideo is called. Later
        // calls return early until stopPlayback or surfaceDestroyed clears it.
    }

    /**
     * Ignores sizes whose product is 0 or negative, and ignores unchanged sizes. For a new size,
     * such as 1920x1080, it stores the ratio 1.78. With updatesw, it also drops the bitmap, counts
     * a pending change, and posts a relayout followed by a location update, so rendering pauses
     * until the layout message runs.
     */
    private void changeVideoDimension(int w, int h,boolean updatesw) {
        if(w*h>0) {
            if (w != mVideoWidth || h != mVideoHeight) {
                mVideoWidth = w;
                mVideoHeight = h;
                mVideoAspectRatio = mVideoWidth / (float) mVideoHeight;

                if(updatesw) {
                    resetCanvas(false);
                    PendingVideoChange++;
                    evtHandler.sendEmptyMessage(MSG_SET_LAYOUT);
                    evtHandler.sendEmptyMessage(MSG_SET_LOCATION);
                }
            }
        }
    }
    //////////////////////////////////////////////////////////////////////////////
    private int processH264Data(byte [] data,int flag,long timestamp)
    {
        // The result stays -1 unless a path below sets it, and -1 tears down the decoder at the
        // end.
        int i=-1;// 0:ignored -1:failed 1:success
        try
        {
            // If no input buffer frees up within 300 ms, i stays -1 and the decoder is reset
            // below.
            int inputBufIndex = ((MediaCodec)mHwDecoder).dequeueInputBuffer(kHwDecTimeOutUs);
            if (inputBufIndex >= 0)
            {
                ByteBuffer buffer = mHwDecInBuffers[inputBufIndex];
                buffer.clear();
                buffer.put(data);
                ((MediaCodec)mHwDecoder).queueInputBuffer(inputBufIndex, 0, data.length, timestamp*1000, flag);
                // Only one output buffer is dequeued per input buffer, so decoded frames can trail
                // the input by several calls.
                int outputBufIndex=((MediaCodec)mHwDecoder).dequeueOutputBuffer((MediaCodec.BufferInfo)mHwDecInfo, kHwDecTimeOutUs);
                if(outputBufIndex<0)
                {
                    if(outputBufIndex==MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED)
                    {
                        mHwDecErrors = 0;
                        i=0;
                        // The old output array is stale after this signal, so it is refetched. No
                        // frame is produced, so the result is 0.
                        mHwDecOutBuffers = ((MediaCodec)mHwDecoder).getOutputBuffers();
                        ZLog.d(LOG_TAG,"i/o Buffers = "+mHwDecInBuffers.length+"/"+mHwDecOutBuffers.length);
                    }
                    else if(outputBufIndex==MediaCodec.INFO_OUTPUT_FORMAT_CHANGED)
                    {
                        mHwDecErrors = 0;
                        i=0;
                        MediaFormat newFormat = ((MediaCodec) mHwDecoder).getOutputFormat();
                        int newWidth = newFormat.getInteger(MediaFormat.KEY_WIDTH);
                        int newHeight = newFormat.getInteger(MediaFormat.KEY_HEIGHT);
                        onVideoSizeChanged(newWidth, newHeight);
                    }
                    else if(flag!=MediaCodec.BUFFER_FLAG_CODEC_CONFIG)
                    {
                        if(outputBufIndex==MediaCodec.INFO_TRY_AGAIN_LATER){
                            // too many timeouts in a row count as failure
                            if(mHwDecErrors++<mHwDecErrorMax)
                            {
                                i=0;//ignored;
                            }
                            do_sleep(3);
                        }
                    }
                    else
                    {
                        mHwDecErrors = 0;
                        i=0;
                    }
                }
                else
                {
                    mHwDecErrors = 0;
                    i=1;
                    // Frames are rendered to the surface only when it exists, no layout change is
                    // pending, and the activity is running. Otherwise the buffer is released and
                    // dropped.
                    boolean doRender = (mSurface != null && mSurfaceHolder != null && PendingVideoChange <= 0 && mActivityRunning);
                    // releaseOutputBuffer runs under layoutLock, so it is serialised with
                    // resetCanvas, onUpdateSurface and the holder changes made under the same
                    // lock.
                    synchronized(layoutLock) {
                        try {
                            ((MediaCodec)mHwDecoder).releaseOutputBuffer(outputBufIndex, doRender);
                            if (doRender) {
                                do_sleep(1);
                            }
                        } catch (Exception e) {
                            ZLog.d("HHT_LOG_EXCEPTION", "Exception == " + e.getMessage());
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            ZLog.d("HHT_LOG_EXCEPTION", "Exception == " + e.getMessage());
        }
        // A failed frame turns off the hardware path for all instances and releases the decoder.
        if(i<0)
        {
            hwDecSupport = 0;
            resetHwDecoder(false,null,0,0);
        }
        return i;
    }

    /**
     * Stops and releases any existing decoder. When reset is true, it creates a new H.264 decoder
     * that renders into mSurface and feeds it hdrparam as codec config. Any exception is printed,
     * and the error count is always cleared at the end.
     */
    private void resetHwDecoder(boolean reset,byte [] hdrparam,int nWidth,int nHeight) {
        try {
            if (mHwDecoder != null) {
                try {
                    ((MediaCodec) mHwDecoder).stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((MediaCodec)mHwDecoder).release();
                mHwDecoder = null;
            }

            if(reset)
            {
                MediaCodec codec = MediaCodec.createDecoderByType("video/avc");
                mHwDecoder=codec;
                if(codec!=null) {
                    // A non-positive size falls back to the current video dimensions.
                    MediaFormat format = MediaFormat.createVideoFormat("video/avc", nWidth > 0 ? nWidth : mVideoWidth, nHeight > 0 ? nHeight : mVideoHeight);
                    // Input buffers are sized for frames up to 1 MiB (1,048,576 bytes).
                    format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 1024*1024);
                    codec.configure(format, mSurface, null, 0);
                    codec.start();
                    mHwDecInBuffers = codec.getInputBuffers();
                    mHwDecOutBuffers = codec.getOutputBuffers();
                    mHwDecInfo = new MediaCodec.BufferInfo();
                    if (hdrparam != null) {
                        // This goes through processH264Data, so a failure here sets hwDecSupport
                        // to 0 and recursively releases the decoder just created.
                        processH264Data(hdrparam, MediaCodec.BUFFER_FLAG_CODEC_CONFIG, 0);
                    }
                }
            }

        } catch (Exception e){
            e.printStackTrace();
        }
        mHwDecErrors = 0;
    }

    /**
     * Returns -1 when the hardware path is off or data is null, and 0 when no decoder could be
     * created. Otherwise it returns processH264Data's result. A missing decoder is created on
     * demand from this frame, so that frame is queued once as codec config and again below as a
     * key frame.
     */
    public int onHwDecodeFrame(byte [] data,long timestamp, int data_type)
    {
        if(hwDecSupport==0)return -1;
        if(data==null)return -1;
        if(mHwDecoder==null)resetHwDecoder(true,data,mVideoWidth,mVideoHeight);
        try {
            if (mHwDecoder != null) {
                // Every frame is submitted with BUFFER_FLAG_KEY_FRAME.
                return processH264Data(data, MediaCodec.BUFFER_FLAG_KEY_FRAME, timestamp);
            }
        } catch (Exception e) {
            ZLog.d("HHT_LOG_EXCEPTION", "Exception == " + e.getMessage());
        }
        return 0;
    }
    /**
     * Recreates the decoder at the given maximum size and feeds data as codec config. It does
     * nothing while the hardware path is off.
     */
    public void onHwDecReinit(byte [] data, int max_w, int max_h,int max_ref) {
        if(hwDecSupport!=0) {
            resetHwDecoder(true,data,max_w,max_h);
        }
    }
    ////////////////////////////////////////////////////////////////////////////////////////////
    public void onRotationChanged(int rotation) {
        // Only angles from 0 to 360 are accepted. The pending counter is raised before posting,
        // and evtHandler lowers it after rotating, so rendering is held off until the rotation
        // runs.
        if(rotation>=0&&rotation<=360) {
            Message m = Message.obtain();
            m.arg1 = rotation;
            m.what = MSG_SET_ROTATION;
            PendingVideoChange++;
            evtHandler.sendMessage(m);
        }
    }

    public void onVideoSizeChanged(int w,int h)
    {
        ZLog.e("haha", "onVideoSizeChanged:  width: "+w+"   height："+h);
        // Passing true makes a real size change trigger a relayout and location update.
        changeVideoDimension(w,h,true);
    }

    public void onCompletion(int excode)
    {
        if(mOnCompletionListener!=null)mOnCompletionListener.onCompletion(excode);
    }

    /**
     * Also posts a location update, so the screen rectangle and show listener are refreshed when
     * playback becomes ready.
     */
    public void onPrepared()
    {
        if(mOnPreparedListener!=null)mOnPreparedListener.onPrepared();
        evtHandler.sendEmptyMessage(MSG_SET_LOCATION);
    }

    public void onInfo(int timepos)
    {
        // Stores the position that getCurrentPos reports.
        mCurrentPos=timepos;
    }

    public void onError(int errode)
    {
        if(mOnErrorListener!=null)mOnErrorListener.onError(errode);
    }

    /**
     * Draws one RGB frame from mRGBArray through the bitmap, unless a layout change is pending or
     * the activity is stopped. It first releases any MediaCodec decoder, so the next
     * onHwDecodeFrame must create a new one.
     */
    public void onUpdateSurface(int mode)
    {
        if(mSurfaceHolder==null)return;
        if(PendingVideoChange>0||!mActivityRunning)return;
        if(mHwDecoder!=null)resetHwDecoder(false,null,0,0);
        synchronized(layoutLock)
        {
            try {
                ByteBuffer buf = ByteBuffer.wrap(mRGBArray);
                if(mBitmap!=null) {
                    mBitmap.copyPixelsFromBuffer(buf);
                    // The dirty rectangle covers the full video size, which matches the fixed
                    // surface size, so the identity matrix draws the bitmap one pixel to one
                    // pixel.
                    Canvas canvas = mSurfaceHolder.lockCanvas(mDirtyRect);
                    if(canvas!=null){
                        Matrix matrix = new Matrix();
                        canvas.drawBitmap(mBitmap, matrix, null);

                        mSurfaceHolder.unlockCanvasAndPost(canvas);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setOnCompletionListener(OnCompletionListener l)
    {
        mOnCompletionListener = l;
    }
    public void setOnPreparedListener(OnPreparedListener l)
    {
        mOnPreparedListener = l;
    }
    public void setOnErrorListener(OnErrorListener l)
    {
        mOnErrorListener = l;
    }

    /////////////////////////////////////////////////////////////////////////
    public static boolean audioStreamFocused = false;
    public static AudioManager mAudMgr = null;
    public static AudioTrack  AO_Player = null;
    public static boolean     AO_Player_Init = false;
    /**
     * The caller fills this array before calling AO_Output, which writes all of it.
     */
    public byte[] AO_PacketBuffer = new byte[0];
    private String AO_Client_Name = "Unknown";
    private static OnAudioFocusChangeListener afChangeListener = null;


    /**
     * Uses the static manager and listener set up in initNativeView. If no view has been
     * constructed yet, the resulting exception is caught and printed.
     */
    public static void requestAudioFocus() {
        //获取焦点
        try {
            mAudMgr.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC,
                            AudioManager.AUDIOFOCUS_GAIN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void releaseAudioFocus() {
        //放弃焦点
        try {
            mAudMgr.abandonAudioFocus(afChangeListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After this, focus changes are no longer delivered to afChangeListener. The next new instance
     * creates a fresh listener.
     */
    public static void releaseAudioFocusChangeListener() {
        //释放焦点监听
        afChangeListener = null;
    }

    /////////////////////////////////////////////////////////////////////////////////
    //audio output interfaces
    public int  AO_Init(String cliname,int chan,int sampling,int bitwd,int fps,int sndq)
    {
        // AO_Init creates and starts the shared AudioTrack only if none exists, and returns 1 on
        // success. It returns 0 if a player already exists or creation failed. On success, it
        // marks output as initialised and focused and requests focus.
        int l_ret=0;
        if(AO_Player==null)
        {
            // Channel counts other than 1 and 2, and bit widths other than 8 and 16, keep the
            // platform defaults.
            int l_chanCfg = AudioFormat.CHANNEL_CONFIGURATION_DEFAULT;
            if(chan==2)l_chanCfg=AudioFormat.CHANNEL_CONFIGURATION_STEREO;
            else if(chan==1)l_chanCfg=AudioFormat.CHANNEL_CONFIGURATION_MONO;
            int l_formatCfg = AudioFormat.ENCODING_DEFAULT;
            if(bitwd==16)l_formatCfg=AudioFormat.ENCODING_PCM_16BIT;
            else if (bitwd==8)l_formatCfg=AudioFormat.ENCODING_PCM_8BIT;
            try{
                // Two frames of audio rounded down to a multiple of 4. For example, 2 channels at
                // 44100 Hz and 16 bits give 176400 bytes/s; divided by 50/2 that is 7056. An fps
                // below 2 divides by zero, and the catch leaves AO_Player null and returns 0.
                int l_bufferSize = (chan*sampling*bitwd/8)/(fps/2)/4*4;
                int l_minBufSize = AudioTrack.getMinBufferSize(sampling,l_chanCfg,l_formatCfg);
                // Never goes below the platform minimum for this configuration.
                if(l_bufferSize<l_minBufSize)l_bufferSize=l_minBufSize;
                AO_Player = new AudioTrack(AudioManager.STREAM_MUSIC, sampling, l_chanCfg, l_formatCfg, l_bufferSize, AudioTrack.MODE_STREAM);
                AO_Player.play();
                ZLog.d(LOG_TAG,"AO_Player buffer size = "+l_bufferSize);
            } catch (Exception e){
                e.printStackTrace();
                AO_Player = null;
            }
            if (AO_Player == null) {
                l_ret = 0;
            } else {
                AO_Client_Name = cliname;
                l_ret= 1;
                AO_Player_Init=true;
                audioStreamFocused=true;
                requestAudioFocus();
            }
        }
        else l_ret=0;
        return l_ret;
    }
    /**
     * Clears both flags before releasing, so AO_Output stops writing at once. It always returns 1,
     * even when no player existed.
     */
    public int AO_Exit()
    {
        AO_Player_Init=false;
        audioStreamFocused=false;
        if(AO_Player!=null){
            AO_Player.flush();
            AO_Player.stop();
            AO_Player.release();
            AO_Player = null;
            releaseAudioFocus();
        }
        return  1;
    }
    public void setScaleAndMoveEnable(boolean enable) {
        this.scaleMoveEnable = enable;
    }
    /**
     * Returns AudioTrack.write's result, which is the bytes written or a negative error. When
     * output is not initialised or focus is lost, it returns the packet length without writing
     * anything.
     */
    public int AO_Output()
    {
        if(!AO_Player_Init||!audioStreamFocused) {
        } else {
            if(AO_Player!=null&&AO_PacketBuffer!=null&&AO_PacketBuffer.length>0) {
                return AO_Player.write(AO_PacketBuffer,0,AO_PacketBuffer.length);
            }
        }
        return  AO_PacketBuffer.length;
    }

    /**
     * Tracks one gesture at a time. A first finger acts as a mouse button. A second finger
     * releases that button and starts a pinch, if enabled. A third finger ends all handling until
     * every finger lifts and a new ACTION_DOWN begins.
     */
    public boolean onTouchEvent(MotionEvent event) {
        long startTime = System.currentTimeMillis();
        int maskedAction = event.getActionMasked();
        int pointerCount = event.getPointerCount();
        int pointerIndex = event.getActionIndex();
        int pointerId = event.getPointerId(pointerIndex);
        ZLog.e("haha","onTouchEvent>>maskedAction: "+maskedAction+"  pointerCount:"+pointerCount+"  pointerIndex: "+pointerIndex+"  this.gestureMode: "+this.gestureMode+"   scaleMoveEnable:"+scaleMoveEnable+"    event.getPointerId(pointerIndex):"+event.getPointerId(pointerIndex));
        switch (maskedAction){
            case MotionEvent.ACTION_DOWN:
            {
                this.gestureMode = GESTURE_MOVE;
                // start records the down point but is not read by the code shown.
                start.set(event.getX(), event.getY());
                drawCallback(0,event.getX(), event.getY(),event.getAction());
                return true;
            }

            case MotionEvent.ACTION_POINTER_DOWN:
            {
                // Sends a button-up (phase 2) before a pinch, so a mouse button pressed by the
                // first finger is not left held during zoom.
                if(GESTURE_MOVE==this.gestureMode)drawCallback(2,event.getX(), event.getY(),event.getAction());///reset
                //必须是双指缩放
                if(scaleMoveEnable) {
                    // Zoom needs exactly two pointers. A third finger resets the stored down
                    // points and switches to NONE.
                    if (2 == pointerCount) {
                        this.gestureMode = GESTURE_ZOOM;
                        boolean onTouchEvent = mTouchGestureDetector.onTouchEvent(event);
                        return onTouchEvent;
                    } else {
                        downX0 = -1;
                        downY0 = -1;
                        downX1 = -1;
                        downY1 = -1;
                        this.gestureMode = GESTURE_NONE;
                    }
                }else{
                    downX0 = -1;
                    downY0 = -1;
                    downX1 = -1;
                    downY1 = -1;
                    this.gestureMode = GESTURE_NONE;
                }
                return true;
            }

            case MotionEvent.ACTION_MOVE:
            {
                if(this.gestureMode == GESTURE_MOVE){
                    ZLog.e("haha", "move:.>>  X:"+event.getX()+"    y:"+event.getY());
                    //移动
                    drawCallback(1,event.getX(), event.getY(),event.getAction());

                }else if(this.gestureMode == GESTURE_ZOOM && scaleMoveEnable){
                    mTouchGestureDetector.onTouchEvent(event);
                }
                return true;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            // Any finger leaving ends the gesture. After POINTER_UP, the remaining finger is
            // ignored until the next ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP: {
                if (this.gestureMode == GESTURE_MOVE) {
                    drawCallback(2,event.getX(), event.getY(),event.getAction());
                } else if (this.gestureMode == GESTURE_ZOOM  && scaleMoveEnable) {
                    boolean onTouchEvent = mTouchGestureDetector.onTouchEvent(event);
                }
                this.gestureMode = GESTURE_NONE;
                return true;
            }

        }

        return false;
    }

    /**
     * Distance in pixels between the first two pointers. The event must have at least two.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float)Math.sqrt((double)(x * x + y * y));
    }

    /**
     * Average position of all current pointers, written into point.
     */
    private void midPoint(PointF point, MotionEvent event) {
        int z = event.getPointerCount();
        float x = 0.0F;
        float y = 0.0F;

        for(int i = 0; i < z; ++i) {
            x += event.getX(i);
            y += event.getY(i);
        }

        point.set(x / (float)z, y / (float)z);
    }

    private PointF start = new PointF();
    private boolean mIsSendMouseMsg = true;
    private float downX0, downY0;
    private float downX1, downY1;
    private float newScaleX;
    private float newScaleY;
    private float normalizedX;
    private float normalizedY;
    private TouchEventMoveListener touchEventMoveListener;

    /**
     * Applies a pan delta in phase 1. It clamps mTranslate to between minus the video size and 0,
     * then converts it to view pixels and clamps again to the view size. For example, with a
     * 1280-wide video in a 1920-wide view, mTranslateX -640 gives mMoveX -960.
     */
    public void roveCallback(int iphase,  float deltaX, float deltaY) {
        switch (iphase) {
            case 1: {

                float deltaMoveX = deltaX;
                float deltaMoveY = deltaY;

                float translateX = mTranslateX + deltaMoveX;
                float translateY = mTranslateY + deltaMoveY;

                float moveMaxX = mVideoWidth * 1.0F;
                float moveMaxY = mVideoHeight * 1.0F;

                //update translateX new position
                if (translateX < -moveMaxX) {//超过最小边(属于屏幕坐标系)
                    mTranslateX = -moveMaxX;
                } else if (translateX > 0) {
                    mTranslateX = 0;
                } else {//正常情况
                    //属于图像坐标系
                    mTranslateX = translateX;
                }

                if (translateY < -moveMaxY) {
                    mTranslateY = -moveMaxY;
                } else if (translateY > 0) {
                    mTranslateY = 0;
                } else {
                    //属于图像坐标系
                    mTranslateY = translateY;
                }


                int mSceneW = SDNativeView.this.getWidth();
                int mSceneH = SDNativeView.this.getHeight();

                //change converted translate
                mMoveX = mTranslateX * mSceneW / mVideoWidth;
                mMoveY = mTranslateY * mSceneH / mVideoHeight;



                if (mMoveX < -mSceneW * 1.0F) {
                    mMoveX = -mSceneW * 1.0F;
                } else if (mMoveX > 0) {
                    mMoveX = 0;
                } else {
                }

                if (mMoveY < -mSceneH * 1.0F) {
                    mMoveY = -mSceneH * 1.0F;
                } else if (mMoveY > 0) {
                    mMoveY = 0;
                } else {
                }

                // Reached after all state is updated, so this return only skips the log line
                // below.
                if((Math.abs(normalizedX)>1.0F) || (Math.abs(normalizedY)>1.0F)){
                    return;
                }
                ZLog.e("haha","roveCallback>>  isSend: "+isSend+" mTranslateX: "+mTranslateX+" mTranslateY: "+mTranslateY+"  mMoveX:"+mMoveX+"   mMoveY:"+mMoveY+"    normalizedX: "+normalizedX+"  normalizedY:"+normalizedY);

            }

            default:
                break;
        }
    }

    public interface TouchEventMoveListener{
        void sendTouchEvent(float mMovex, float mMovey, int event);
    }

    public void setTouchEventSendListener(TouchEventMoveListener listener){
        this.touchEventMoveListener = listener;
    }

    /**
     * 设置是否点击事件拦截
     * @param isIntercept
     */
    public void setInterceptMoveMouse(boolean isIntercept){
        this.isIntercept = isIntercept;
    }



    /**
     * Maps a touch phase to output: 0 is press, 1 is move, 2 is release. It goes to the listener
     * when interception is on and a listener is set, otherwise to putMiceEvent with view pixels
     * and the view size. mIsSendMouseMsg gates presses and releases but not moves.
     */
    public void drawCallback(int iphase, float xOrg, float yOrg, int ev) {
        ZLog.e("haha","drawCallback>>iphase: "+iphase+"  X :"+xOrg+"    y: "+yOrg+"   type: "+ev);
        int mSceneW = getWidth();
        int mSceneH = getHeight();

        int realX = (int) xOrg;
        int realY = (int) yOrg;
        int realW = (int) (mSceneW * 1);
        int realH = (int) (mSceneH * 1);

        ZLog.e("haha","drawCallback::iphase: "+iphase+"  realX :"+realX+"    realY: "+realY+"   mScale："+1+"   mMoveX:"+mMoveX+"   mMoveY:"+mMoveY+" +    realW: "+realW+"   realH:"+realH);
        switch (iphase) {
            case 0: {
                if (mIsSendMouseMsg) {
                    if(isIntercept && touchEventMoveListener != null){//拦截点击事件，交由应用处理
                        // Listener coordinates are divided by the current zoom scale. For example,
                        // a touch at 600 with mScale 2 reports 300.
                        touchEventMoveListener.sendTouchEvent(realX/mScale,realY/mScale,ev);
                    }else {
                        putMiceEvent(MICE_L_DOWN, realX, realY, realW, realH);
                    }
                }
                break;
            }
            case 1: {
                //等同于move事件
                if(isIntercept && touchEventMoveListener != null){//拦截点击事件，交由应用处理
                    touchEventMoveListener.sendTouchEvent(realX/mScale,realY/mScale,ev);
                }
                else
                    putMiceEvent(MICE_MOVE, realX, realY, realW, realH);

                break;
            }
            case 2: {
                if (mIsSendMouseMsg) {
                    if(isIntercept && touchEventMoveListener != null){//拦截点击事件，交由应用处理
                        touchEventMoveListener.sendTouchEvent(realX/mScale,realY/mScale,ev);
                    }
                    else
                        putMiceEvent(MICE_L_UP, realX, realY, realW, realH);
                }
                break;
            }

        }
    }

















    /**
     * Phase 1 sets the zoom scale clamped to [1,3] and keeps the focus point fixed while scaling.
     * For example, with preScale 1, scale 2, focus x 960 and translate 0, relatOrgX becomes 1920
     * and translateX -960. With a 1280-wide video and a 1920-wide view, that gives mMoveX -1440.
     */
    public void scaleCallback(int iphase, float scale, float xOrg, float yOrg) {
        switch (iphase) {
            case 1: {
                //record to mScale
                float preScale = mScale;

                if (scale >= MIN_SCALE && scale <= MAX_SCALE) {//normal case
                    mScale = scale;
                } else if (scale < MIN_SCALE) {//proactive scale to min
                    mScale = MIN_SCALE;
                } else if (scale > MAX_SCALE) {//proactive scale to max
                    mScale = MAX_SCALE;
                } else {
                }


                //face  off obj centre(scale centre),converted caculate translate
                //change converted centre's  relative motion
                float relatOrgX = xOrg - mTranslateX;
                float relatOrgY = yOrg - mTranslateY;

                //calculate from local to scene by scale
                relatOrgX = relatOrgX * mScale / preScale;
                relatOrgY = relatOrgY * mScale / preScale;

                //caculate new align translate
                float translateX = xOrg - relatOrgX;
                float translateY = yOrg - relatOrgY;

                //max  move distant(eg  max for move  left/top edge to  screen)
                float moveMaxX = mVideoWidth * (mScale - 1.0F);
                float moveMaxY = mVideoHeight * (mScale - 1.0F);

                //update translateX new position
                if (translateX < -moveMaxX) {//超过最小边(属于屏幕坐标系)
                    mTranslateX = -moveMaxX;
                } else if (translateX > 0) {
                    mTranslateX = 0;
                } else {//正常情况
                    //属于图像坐标系
                    mTranslateX = translateX;
                }

                if (translateY < -moveMaxY) {
                    mTranslateY = -moveMaxY;
                } else if (translateY > 0) {
                    mTranslateY = 0;
                } else {
                    //属于图像坐标系
                    mTranslateY = translateY;
                }

                int mSceneW = this.getWidth();
                int mSceneH = this.getHeight();

                //change converted translate
                mMoveX = mTranslateX * mSceneW / mVideoWidth;
                mMoveY = mTranslateY * mSceneH / mVideoHeight;

                if (mMoveX < -mSceneW * (mScale - 1.0F)) {
                    mMoveX = -mSceneW * (mScale - 1.0F);
                } else if (mMoveX > 0) {
                    mMoveX = 0;
                } else {
                }

                if (mMoveY < -mSceneH * (mScale - 1.0F)) {
                    mMoveY = -mSceneH * (mScale - 1.0F);
                } else if (mMoveY > 0) {
                    mMoveY = 0;
                } else {
                }
                // newScaleX and newScaleY are the focus point as a fraction of the view size, set
                // in onScale. The message is sent only when both lie within [-1,1].
                if((Math.abs(newScaleX)>1.0F) || (Math.abs(newScaleY)>1.0F)){
                    return;
                }
                if (isSend) {
                    // Publishes the focus fractions and the clamped scale when send(true) has
                    // enabled it.
                    ICEBaseManager.getInstance().sendMessage("ID_EVENT_IMAGE_SCALE", new Scale(newScaleX, newScaleY, mScale));
                }
                ZLog.e("haha>>", "scaleCallback>>>   isSend: "+isSend +"  scale:"+mScale+"   mMovex:"+mMoveX+"  mmoveY: "+mMoveY+"   newW:"+newScaleX+"    newY:"+newScaleY);
            }

            default:
                break;
        }
    }



    //send mouse button event
    public void enableMouseButtonPress() {
        // Locks on the shared static lock, so this waits for any frame release or canvas reset in
        // progress.
        synchronized (SDNativeView.layoutLock) {
            mIsSendMouseMsg = true;
        }
    }

    public void send(boolean b) {
        isSend = b;
    }

    /**
     * Receives scroll and pinch callbacks from TouchGestureDetector and turns them into pan deltas
     * and cumulative scale values for the view.
     */
    private class GestureListener extends TouchGestureDetector.OnTouchGestureListener {
        private Float mLastFocusX;
        private Float mLastFocusY;
        private float mTouchCentreX;
        private float mTouchCentreY;

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            int w = SDNativeView.this.getWidth();
            int h = getHeight();
            // A scroll is stored as a fraction of view size, which roveCallback checks before
            // logging. The delta is negated so positive values follow the finger.
            normalizedX = -distanceX / w;
            normalizedY = -distanceY / h;
            ZLog.e("haha", "onScrolldistanceX: " + distanceX + "   -distanceX: " + (-distanceX) + "   distanceY:" + distanceY+ "   -distanceY:" + (-distanceY)+"   normalizedX:"+normalizedX+"   normalizedY:"+normalizedY+"   w:"+w+"    h:"+h);
            roveCallback(1, -distanceX, -distanceY);
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            //缩放过程记录，未监听手指按下事件，需在这里进行初始化
            mLastFocusX = null;
            mLastFocusY = null;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            ZLog.e("haha", "onscale "+detector.getScaleFactor()+" this.mLastFocusX== null<>>>:"+ (this.mLastFocusX== null));

            mTouchCentreX=detector.getFocusX();
            mTouchCentreY=detector.getFocusY();

            newScaleX = detector.getFocusX()/ SDNativeView.this.getWidth();
            newScaleY = detector.getFocusY()/ SDNativeView.this.getHeight();

            // The detector's factor is relative to the previous onScale, so multiplying by
            // mOldScale accumulates the zoom. For example, 1.5 times 1.1 gives 1.65. mOldScale
            // then takes the clamped mScale, which keeps later products within range.
            SDNativeView.this.scaleCallback(1, detector.getScaleFactor()*mOldScale,detector.getFocusX(),detector.getFocusY());
            //将本次缩放参数保存供下次使用
            mLastFocusX = mTouchCentreX;
            mLastFocusY = mTouchCentreY;
            mOldScale = mScale;
            return true;
        }
    }


    /**
     * Uses the no-argument Handler constructor, so messages run on the looper of the thread that
     * constructed the view. Layout work posted from decoder or callback threads therefore runs
     * there.
     */
    private Handler evtHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            ZLog.e("haha","message>>"+msg.toString());
            // While the activity is stopped, messages are dropped without handling, so
            // PendingVideoChange is not lowered for dropped layout or rotation messages.
            if (!mActivityRunning) {super.handleMessage(msg);return;}
            switch (msg.what) {
                case MSG_SET_LAYOUT: {
                    synchronized(layoutLock){
                        // Clearing the holder stops rendering until surfaceChanged reports the new
                        // fixed size and restores it.
                        mSurfaceHolder=null;
                    }
                    setVideoLayout(mVideoLayout, mAspectRatio,offsetWidth);
                    if (PendingVideoChange > 0)PendingVideoChange--;
                }
                break;
                case MSG_SET_LOCATION: {
                    setScreenLocation();
                }
                break;

                // The empty synchronized block only waits until no other thread holds layoutLock
                // before rotating.
                case MSG_SET_ROTATION: {
                        synchronized (layoutLock){

                        }
                    setVideoRotation(msg.arg1);
                    if (PendingVideoChange > 0)PendingVideoChange--;
                }
                break;

                case MSG_SET_TRANSPARENT: {
                    float opacity = 1;
                    while (isPlaying && opacity > 0) {
                        opacity += -0.2f;
                        do_sleep(50);
                    }
                }
                break;

                case MSG_SET_OPACUS: {
                    float opacity = 0;
                    while (isPlaying && opacity < 1) {
                        opacity += 0.2f;
                        do_sleep(50);
                    }
                }break;
            }
             super.handleMessage(msg);
        }
    };

    /**
     * Surface lifecycle: creation seeds the size and starts playback. A change to the video size
     * restores the holder and bitmap. Destruction stops playback and frees the drawing resources.
     */
    private SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback() {
        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            ZLog.d(LOG_TAG, "surfaceChanged to " + w + " x " + h);
            // The holder is restored only once the surface has the video's size, that is, after
            // setFixedSize from a relayout has taken effect.
            if(mVideoWidth>0&&mVideoHeight>0&&mVideoWidth == w && mVideoHeight == h)
            {
                synchronized(layoutLock){
                    mSurfaceHolder=holder;
                }
                resetCanvas(true);

                Message m = Message.obtain();
                m.what = MSG_SET_LOCATION;
                // Location is recomputed a second later, giving the new layout time to be placed
                // on screen.
                evtHandler.sendMessageDelayed(m, 1000);

            }
        }

        public void surfaceCreated(SurfaceHolder holder) {
            ZLog.d(LOG_TAG,"surfaceCreated2");
            resetZoomMatrixTranslate();
            synchronized(layoutLock){
                mSurfaceHolder=holder;
            }
            try {
                mSurface=getHolder().getSurface();
                // RGB_565 matches the bitmap format that resetCanvas creates for onUpdateSurface.
                getHolder().setFormat(PixelFormat.RGB_565);
            }catch (Exception e){
                e.printStackTrace();
            }
            // The video size starts as the view's current size, which becomes the size passed to
            // initSurface until the video reports its own.
            mVideoWidth=getWidth();
            mVideoHeight=getHeight();
            resetCanvas(true);
            // Starts playback if startPlayback already stored a URI.
            openVideo();
        }

        public void surfaceDestroyed(SurfaceHolder holder) {
            ZLog.d("surfaceDestroyed");
            // Playback stops with the surface, and the upload and projection managers are told the
            // session has ended.
            if(isPlaying){
                stopPlayback();
                ICEImageUploadManager.getInstance().endImageUpload();
                ICEProjectionScreenManager.getInstance().sendMiracastReciverEnd();
            }
            resetCanvas(false);
            resetHwDecoder(false,null,0,0);
            synchronized(layoutLock){
                mSurfaceHolder=null;
            }
            mSurface=null;
            // Cleared again here so a later openVideo can start on a new surface.
            isPlaying=false;
        }
    };

}
