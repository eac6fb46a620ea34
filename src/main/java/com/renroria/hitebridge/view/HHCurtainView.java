package com.renroria.hitebridge.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class HHCurtainView extends View{

    /**
     * Bounds captured at touch down and then edited in place by the resize helpers; -1 outside a
     * gesture.
     */
    private int left = -1, right = -1, top = -1, bottom = -1;

    private int direction = -1;

    /**
     * Raw screen coordinates are used because the view itself moves during a drag, which would
     * shift view-relative ones; -1 means no drag is active.
     */
    private int downRawX = -1 ,downRawY = -1;
    // 画笔
    private Paint paint = null;
    // 效果
    private PathEffect dashEffect = null;
    // 路径
    private Path path = null;

    public HHCurtainView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public HHCurtainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HHCurtainView(Context context) {
        super(context);
        init();
    }


    private void init(){
        paint = new Paint();
        dashEffect = new DashPathEffect(new float[] { 10, 5, 10, 5 }, 1);
        path = new Path();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2.0f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(dashEffect);
    }

    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);
        int mWidth = getWidth();
        int mHeight = getHeight();
        path.reset();
        /**
         * 初始化水平框
         */
        // 画第一条线
        path.moveTo(0, 40);
        // The 40 px inset matches the edge band that getDirection2 treats as a grab zone.
        path.lineTo(mWidth, 40);
        canvas.drawPath(path, paint);

        /**
         * 初始化垂直框
         */
        // 画第二条线
        path.moveTo(40, 0);
        path.lineTo(40, mHeight);
        canvas.drawPath(path, paint);
        // 画第三条线
        path.moveTo(mWidth - 40, 0);
        path.lineTo(mWidth - 40, mHeight);
        canvas.drawPath(path, paint);

        /**
         * 初始化水平框
         */
        // 画第四条线
        path.moveTo(0, mHeight - 40);
        path.lineTo(mWidth, mHeight - 40);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        performClick();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = (int) event.getRawX();
                downRawY = (int) event.getRawY();
                left = getLeft();
                top = getTop();
                right = getRight();
                bottom = getBottom();
                //关键是降落地点，在自己的View上的，还值进行处理
                direction = getDirection2(this, (int)event.getX(), (int)event.getY());
                Log.d("CurtainView", "" + direction);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (downRawX != -1 && downRawY != -1) {
                    int nowX = (int) event.getRawX();
                    int nowY = (int) event.getRawY();
                    Log.d("CurtainView", "onTouchEvent-ACTION_MOVE: " + "x = " + nowX + " , y = " + nowY);
                    int moveX = nowX - downRawX;
                    int moveY = nowY - downRawY;
                    // Small moves are skipped without moving the baseline, so they add up: two 2
                    // px moves are applied once as a single 4 px drag.
                    if (Math.abs(moveX) < 3 && Math.abs(moveY) < 3) {
                        Log.d("CurtainView", "onTouchEvent-ACTION_MOVE: "
                                + "return " + "moveX" + moveX + " , moveY = " + moveY);
                        return true;
                    }
                    dragBy(moveX, moveY);
                    postInvalidate();
                    Log.d("CurtainView", "onTouchEvent-ACTION_MOVE: "
                            + "drag " + "moveX" + moveX + " , moveY = " + moveY);
                    // The baseline advances only after a drag is applied, so each delta is
                    // measured from the last applied position.
                    downRawX = nowX;
                    downRawY = nowY;
                }
                return true;
            case MotionEvent.ACTION_UP:
                downRawX = -1;
                downRawY = -1;
                left = -1;
                right = -1;
                top = -1;
                bottom = -1;
                direction = -1;
                return true;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
    /**
     * Takes the raw delta since the last applied move. Corner codes combine two edge helpers, e.g.
     * code 8 with delta (10, -5) widens the right side by 10 and raises the bottom by 5.
     */
    private void dragBy(int rawX, int rawY) {

        switch (direction)
        {
            case 1:    // top
                resizeTop(rawY);
                break;
            case 2: // left
                resizeLeft(rawX);
                break;
            case 3:// bottom
                resizeBottom(rawY);
                break;
            case 4: // right
                resizeRight(rawX);
                break;
            case 5: // left_top
                resizeLeft(rawX);
                resizeTop(rawY);
                break;
            case 6: // right_top
                resizeRight(rawX);
                resizeTop(rawY);
                break;
            case 7: // left_bottom
                resizeLeft(rawX);
                resizeBottom(rawY);
                break;
            case 8: // right_bottom
                resizeRight(rawX);
                resizeBottom(rawY);
                break;
            case 9: // center
                moveBy(rawX, rawY);
                break;
            default:
                break;
        }

        // moveBy already called layout; every other code lays out the stored bounds.
        if (direction != 9)
            layout(left, top, right, bottom);


    }
    /**
     * Keeps the size and reads the current position rather than the stored bounds, which stay as
     * they were.
     */
    private void moveBy(int deltaX, int deltaY) {
        int l = getLeft();
        int t = getTop();
        l += deltaX;
        t += deltaY;
        layout(l, t, l + getWidth(), t + getHeight());
    }

    /**
     * Shrinking stops only once the view is under 120 px; the check uses the size before the
     * change, so height 125 with delta -10 still gives 115.
     */
    private void resizeBottom(int delta) {
        if (getHeight() < 120 && delta < 0)
            return;
        bottom += delta;
    }

    private void resizeRight(int delta) {
        if (getWidth() < 120 && delta < 0)
            return;
        right += delta;
    }

    /**
     * For top and left a positive delta shrinks the view, so the sign test is reversed.
     */
    private void resizeTop(int delta) {
        if (getHeight() < 120 && delta > 0)
            return;
        top += delta;
    }

    private void resizeLeft(int delta) {
        if (getWidth() < 120 && delta > 0)
            return;
        left += delta;
    }

    /**
     * 根据触摸点在View内的位置判断拖动方向
     *
     * @param view
     * @param x    当前位置
     * @param y    位置
     * @return 方向：1-上 2-左 3-下 4-右 5-左上 6-右上 7-左下 8-右下 9-中间
     */
    protected int getDirection2(View view, int x, int y) {
        // Corners are tested first, then left, top, right and bottom, so a point in two bands
        // resolves to the corner: with width and height 300, x 280 and y 10 give 6, and y 100
        // gives 4. Bands are measured from the given view's bounds.
        int left = view.getLeft();
        int right = view.getRight();
        int bottom = view.getBottom();
        int top = view.getTop();
        Log.d("CurtainView", "getDirection( x= " + x +" , y= " + y);
        if(x < 40 && y < 40){
            return 5;
        }
        if(y < 40 && (right - left - x) < 40) {
            return 6;
        }
        if(x < 40 && (bottom - top - y) < 40){
            return 7;
        }
        if((right - left - x)< 40 && (bottom - top - y) < 40){
            return 8;
        }
        if (x < 40 ) {
            return 2;    // left
        }
        if (y < 40) {
            return 1; // top
        }
        if ((right - left - x)< 40) {
            return 4; // right
        }
        if ((bottom - top - y) < 40) {
            return 3;// bottom
        }
        return 9;//center
    }
}
