/*
 * Holds one process-wide instance that adds a single draggable overlay view, inflated from a
 * layout, to the window manager. showView places the view at the position saved in default shared
 * preferences, falling back to the right margin at mid-height, and returns at once if the view is
 * already shown. A gesture detector drives the drag: onDown records the window origin, and
 * onScroll moves the window by the finger's offset from the down event once that travel passes the
 * touch slop. Nothing here writes the saved position or removes the view.
 */
package com.renroria.library.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.renroria.library.R;

public class FloatViewNew {
    private View mLayout;

    private FloatViewNew() {

    }

    /**
     * Double-checked locking; the volatile field makes the constructed instance visible to other
     * threads.
     */
    public static FloatViewNew getInstance() {

        if (instance == null) {
            synchronized (FloatViewNew.class) {
                if (instance == null) {
                    instance = new FloatViewNew();
                }
            }
        }
        return instance;
    }

    private static volatile FloatViewNew instance;

    public void showView(final Context context) {
        // mLayout doubles as the shown flag and is never reset here, so every call after the first
        // does nothing.
        if (mLayout != null)//窗口已经显示
            return;
        // Fetched through the application context and captured by the drag callbacks below.
        final WindowManager mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        mLayout = LayoutInflater.from(context).inflate(R.layout.float_image_view, null);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;// 系统提示类型,重要
        // API 26 and above replace the alert type with a different window type.
        if(Build.VERSION.SDK_INT >= 26){
            params.type = 2038;
        }
        params.format = PixelFormat.RGBA_8888;// 背景透明
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;// 焦点
        params.flags = params.flags | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;// 不能抢占聚焦点
        params.flags = params.flags | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;//可以超屏

        params.alpha = 1.0f;// 透明度

        params.gravity = Gravity.LEFT | Gravity.TOP;// 调整悬浮窗口至左上角
        // 以屏幕左上角为原点，设置x、y初始值，相对于gravity

        params.width = (int) (50 *context.getResources().getDisplayMetrics().density);
        // The view is 50x40 dp, so a density of 3 gives 150x120 px.
        params.height = (int) (40 * context.getResources().getDisplayMetrics().density);

        // By default the right edge sits one horizontal margin in from the screen edge, and the
        // view is centered vertically: 1080x1920 at density 3 with a 48 px margin gives x=882,
        // y=900.
        params.x = context.getResources().getDisplayMetrics().widthPixels - params.width - context.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        params.y = context.getResources().getDisplayMetrics().heightPixels/2 - params.height/2;
        //恢复按钮上次的位置
        params.x = PreferenceManager.getDefaultSharedPreferences(context).getInt("float_btn_x",params.x);
        // Saved keys override the defaults only when they are present.
        params.y = PreferenceManager.getDefaultSharedPreferences(context).getInt("float_btn_y", params.y);
        mWindowManager.addView(mLayout, params);

        final GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            public boolean mScroll;
            int x, y;

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Distance is measured from the down event, not from the previous scroll, so a
                // slow drag still passes the slop once its total travel exceeds it.
                if (!mScroll) {
                    if (Math.sqrt((e1.getX() - e2.getX()) * (e1.getX() - e2.getX()) + (e1.getY() - e2.getY()) * (e1.getY() - e2.getY()))
                            > ViewConfiguration.get(context).getScaledTouchSlop())
                        mScroll = true;
                }
                if (!mScroll)
                    return false;
                // The position is the origin recorded in onDown plus the total raw offset, so
                // rounding does not pile up across moves.
                WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) mLayout.getLayoutParams();
                layoutParams.x = (int) (x + e2.getRawX() - e1.getRawX());
                layoutParams.y = (int) (y + e2.getRawY() - e1.getRawY());

                mWindowManager.updateViewLayout(mLayout, layoutParams);
                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                // Guards against a touch arriving without a view.
                if (mLayout == null)
                    return true;
                // Each new press resets the drag state and records the window origin for onScroll.
                mScroll = false;
                WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) mLayout.getLayoutParams();
                x = layoutParams.x;
                y = layoutParams.y;
                return super.onDown(e);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Reports taps as handled.
                return true;
            }
        });

        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch event on the view is passed through the detector.
                return gestureDetector.onTouchEvent(event);
            }
        };

        mLayout.setOnTouchListener(onTouchListener);
    }
}
