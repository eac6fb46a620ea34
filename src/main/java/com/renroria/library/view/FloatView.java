/*
 * Shows a 56dp draggable icon as an overlay window, starting at the right edge 60% of the way down
 * the screen. showFloatingWindow adds the icon only when overlay permission is granted, replacing
 * any earlier icon, and fades it to 60% opacity after 2.5 s; removeFloatView takes it down. The
 * touch listener moves the window with the finger, snaps it to the left or right edge on release
 * and reports a short, still press as a click. switchRotation rescales the position when the
 * screen turns, using the cached screen sizes and the last rotation, which it shares with the snap
 * logic.
 */
package com.renroria.library.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.renroria.library.R;
import com.renroria.library.utils.AppUtils;
import com.renroria.library.utils.ZLog;

public class FloatView {
    private OnClickFloatListener onClickFloatListener;

    public void setOnClickFloatListener(OnClickFloatListener listener) {
        onClickFloatListener = listener;
    }

    /**
     * 系统界面分辨率
     */
    private int mScreemWidth, mScreemHeight, mIconWidth;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private Context mContext;
    private ImageView imageView;
    /**
     * Bound to the main looper, so the fade always runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Fades the icon to 60% opacity; the null check covers an icon that was removed before the
     * delay ran out.
     */
    private Runnable mAlphaRunnable = new Runnable() {
        @Override
        public void run() {
            if (imageView != null) {
                imageView.setAlpha(0.6f);
            }
        }
    };

    /**
     * Last rotation applied; it starts at 0, which is Surface.ROTATION_0 and which switchRotation
     * and refreshLayoutLocation treat as portrait.
     */
    private int mRotation;
    //锚点比例
    private float mRatioX, mRatioY;

    public FloatView(Context context) {
        mContext = context;
        init();
    }

    /**
     * Builds the one layout params object shared by showing, dragging, snapping and rotation; on a
     * 1080x1920 screen the start is x=1080, y=1152.
     */
    private void init() {
        windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // API 26 and above get a different window type from the TYPE_PHONE used on older releases.
        if(Build.VERSION.SDK_INT >= 26){
            layoutParams.type = 2038;
        }else{
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        mIconWidth = AppUtils.dp2Px(mContext,56);
        layoutParams.width = mIconWidth;
        layoutParams.height = mIconWidth;

        // Sizes are read once, at the rotation of that moment; the later math treats them as
        // portrait width and height.
        mScreemWidth = windowManager.getDefaultDisplay().getWidth();
        mScreemHeight = windowManager.getDefaultDisplay().getHeight();

        int xDistance = mScreemWidth;
        int yDistance = (int) (mScreemHeight * 0.6);

        layoutParams.x = xDistance;
        layoutParams.y = yDistance;

    }

    public void showFloatingWindow() {
        // Without overlay permission nothing is shown and no fade is scheduled.
        if (Settings.canDrawOverlays(mContext)) {
            if (windowManager != null && imageView != null) {
                // Any icon already shown is removed first, so repeated calls leave a single icon
                // on screen.
                windowManager.removeViewImmediate(imageView);
            }
            imageView = new ImageView(mContext);
            imageView.setImageResource(R.drawable.icon_touping_home);
            windowManager.addView(imageView, layoutParams);
            imageView.setOnTouchListener(new FloatingOnTouchListener());
            // The fade is only scheduled here; touching the icon does not restore full opacity.
            mHandler.postDelayed(mAlphaRunnable,2500);
        }
    }

    public void removeFloatView(){
        if (windowManager != null && imageView != null) {
            windowManager.removeViewImmediate(imageView);
            // Cancels a pending fade that belongs to the removed icon.
            mHandler.removeCallbacks(mAlphaRunnable);
            imageView = null;
        }
    }


    /**
     * Tracks one gesture from down to up; x and y hold the last raw pointer position, so each move
     * shifts the window by the step since the previous event.
     */
    private class FloatingOnTouchListener implements View.OnTouchListener {
        private int x;
        private int y;
        private long downTIme;
        private long upTime;
        private int upX, upY;
        boolean mIsClick = true;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    x = (int) event.getRawX();
                    y = (int) event.getRawY();
                    downTIme = System.currentTimeMillis();
                    mIsClick = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int nowX = (int) event.getRawX();
                    int nowY = (int) event.getRawY();
                    int movedX = nowX - x;
                    int movedY = nowY - y;
                    x = nowX;
                    y = nowY;
                    ZLog.i("ACTION_MOVE  movedX====" + movedX);
                    ZLog.i("ACTION_MOVE movedY ====" + movedY);
                    // The test applies to a single step, not total travel: a step over 10 px on
                    // either axis makes the gesture a drag, while steps of 4 px each never cancel
                    // the click, however far they add up.
                    if (Math.abs(movedX) > 10 || Math.abs(movedY) > 10){
                        mIsClick = false;
                    }
                    layoutParams.x = layoutParams.x + movedX;
                    layoutParams.y = layoutParams.y + movedY;
                    windowManager.updateViewLayout(view, layoutParams);
                    break;
                case MotionEvent.ACTION_UP:
                    ZLog.i("ACTION_UP");
                    windowManager.updateViewLayout(view, layoutParams);
                    upTime = System.currentTimeMillis();
                    upX = (int) event.getRawX();
                    upY = (int) event.getRawY();

                    long timeDiff = upTime - downTIme;

                    // Snaps using the dragged x, then pushes the snapped position to the window.
                    refreshLayoutLocation();
                    windowManager.updateViewLayout(view, layoutParams);
                    // Counts as a click only if released within 500 ms and no single step exceeded
                    // 10 px.
                    if (timeDiff < 500 && mIsClick) {
                        ZLog.i("点击了悬浮按钮");
                        onClickFloatListener.onClick();
                    }
                    break;
            }
            return false;
        }
    }

    /**
     * Snaps x to 0 or to the far edge and leaves y unchanged; portrait splits at half of
     * mScreemWidth, any other rotation at half of mScreemHeight, the landscape width. With width
     * 1080, x=540 goes to 0 and x=541 goes to 1080.
     */
    private void refreshLayoutLocation() {

        ZLog.i("ConfigService", "refreshLayoutLocation: 初始  layoutParams.x="+layoutParams.x + "  layoutParams.y ="+layoutParams.y);

        if (mRotation == Surface.ROTATION_0) {
            if ((layoutParams.x) <= (mScreemWidth / 2)) {
                layoutParams.x= 0;
            } else {
                layoutParams.x = mScreemWidth;
            }

            ZLog.i("ConfigService", "refreshLayoutLocation: 竖屏  layoutParams.x="+layoutParams.x + "  layoutParams.y ="+layoutParams.y);

        } else {

            if ((layoutParams.x) <= (mScreemHeight / 2)) {
                layoutParams.x= 0;
            } else {
                layoutParams.x = mScreemHeight;
            }

            ZLog.i("ConfigService", "refreshLayoutLocation: 横屏  layoutParams.x="+layoutParams.x + "  layoutParams.y ="+layoutParams.y);

        }
    }


    /**
     * Receives the clicks detected by the touch listener.
     */
    public interface OnClickFloatListener {
        void onClick();
    }

    public void switchRotation(int rotation) {
        // On API 30+ the sizes are re-read before the ratios are taken, in portrait terms like the
        // rest of this math: in landscape (rotation 1) the display's width is mScreemHeight.
        if (Build.VERSION.SDK_INT >= 30) {
            Display display = mContext.getDisplay();
            boolean portrait = rotation == Surface.ROTATION_0;
            mScreemWidth = portrait ? display.getWidth() : display.getHeight();
            mScreemHeight = portrait ? display.getHeight() : display.getWidth();
        }
        if (imageView == null || windowManager == null) {
            Log.e("FloatView", "switchRotation skipped: imageView or windowManager is null");
            return;
        }
        ZLog.i("ConfigService", "switchRotation: rotation="+rotation + " mRotation="+mRotation);
        // Same rotation as last time, so the position stays as it is.
        if(mRotation == rotation){
            ZLog.i("ConfigService", "switchRotation: return");
            return;
        }
        // Ratios are taken against the sizes of the old orientation; in portrait 1080x1920 with
        // x=1080, y=1152 they are ratioX=1.0 and ratioY=0.6.
        double ratioY=0,ratioX = 0;
        if (mRotation == Surface.ROTATION_0) {
            ratioY = Double.valueOf(layoutParams.y) / Double.valueOf(mScreemHeight);
            ratioX = Double.valueOf(layoutParams.x) / Double.valueOf(mScreemWidth);
        } else {
            ratioY = Double.valueOf(layoutParams.y) / Double.valueOf(mScreemWidth);
            ratioX = Double.valueOf(layoutParams.x) / Double.valueOf(mScreemHeight);
        }

        // The swap is the result only when the old rotation is neither 0 nor 90, because those two
        // cases overwrite both coordinates below.
        int tmp = layoutParams.x;
        layoutParams.x = layoutParams.y;
        layoutParams.y = tmp;

        // Ratios are applied to the new orientation's sizes; from the portrait example, x becomes
        // 1.0*1920=1920 and y becomes 0.6*1080=648, and the snap then keeps x at the far edge.
        if(mRotation == Surface.ROTATION_0){
            layoutParams.x = (int) (ratioX * mScreemHeight);
            layoutParams.y = (int) (ratioY * mScreemWidth);
        }else if(mRotation == Surface.ROTATION_90){
            layoutParams.x = (int) (ratioX * mScreemWidth);
            layoutParams.y = (int) (ratioY * mScreemHeight);
        }

        // Updated before snapping, so refreshLayoutLocation picks the edge for the new
        // orientation.
        mRotation = rotation;

        refreshLayoutLocation();
        Log.i("ConfigService", "refreshLayoutLocation: return");

        windowManager.updateViewLayout(imageView,layoutParams);
    }

}
