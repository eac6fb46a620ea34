/*
 * Draws a grey overlay with a clear circular hole and a red ring around it; dragging on the ring
 * resizes the hole and dragging outside it moves the hole. onTouchEvent sets the centre, radius,
 * drag mode and last pointer position that onDraw reads, and until the first touch the centre
 * follows the view's middle.
 */
package com.renroria.hitebridge.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class HHFocusLampView extends View{

    // 画圆环用的画笔
    private Paint lampPaint = null;

    //透明画笔，是用来设置叠加模式的
    private Paint clearPaint = null;

    // 触摸的标记
    private boolean touching = false;

    // 中心坐标是否需要与View的中心对齐
    private boolean centered = true;

    // 透明区域半径
    private float radius = 100f;

    // 中心坐标
    private float centerX = -1;
    private float centerY = -1;

    // 拖动方式： 1-无  2-移动  3-调节光圈半径  4-圆内
    private int dragMode = 1;

    // 上一次触摸事件的坐标
    private float lastX = -1;
    private float lastY = -1;

    public HHFocusLampView(Context context) {
        super(context);
        init();
    }

    public HHFocusLampView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HHFocusLampView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init(){
        lampPaint = new Paint();
        lampPaint.setAntiAlias(true);
        lampPaint.setColor(0xFFFF0000);
        lampPaint.setStyle(Paint.Style.STROKE);
        lampPaint.setStrokeWidth(20f);

        clearPaint = new Paint();
        // DST_OUT removes the destination wherever this paint draws, so the circle punches a hole
        // in the grey.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(centered){
            centerX = getWidth() / 2;
            centerY = getHeight() / 2;
        }
        // The offscreen layer confines the erase to the grey drawn here, leaving whatever lies
        // behind the view visible through the hole.
        int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        canvas.drawColor(0xFFA9A9A9);
        canvas.drawCircle(centerX, centerY, radius, clearPaint);
        canvas.restoreToCount(count);

        if(!touching){
            // Drawn at radius + 9 with a 20 px stroke, the ring spans radius - 1 to radius + 19,
            // the same band hitTest treats as the resize zone; it is hidden during a drag.
            canvas.drawCircle(centerX, centerY, radius - 1 + 10, lampPaint);
        }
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
                touching = true;

                // 触摸后不再自动居中
                if(centered){
                    centered = false;
                }

                float downX = event.getX();
                float downY = event.getY();
                dragMode = hitTest(downX, downY);

                // Only moves and resizes keep the gesture; a press inside the hole clears touching
                // and falls through to the default handling.
                if(dragMode == 2 || dragMode == 3){
                    lastX = downX;
                    lastY = downY;
                    return true;
                }
                touching = false;
                break;

            case MotionEvent.ACTION_UP:
                lastX = -1;
                lastY = -1;
                dragMode = 1;
                touching = false;
                postInvalidate();
                return true;

            // In modes 1 and 4 a move only updates the last position and redraws.
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                float moveY = event.getY();
                if(dragMode == 2){
                    // 移动位置
                    centerX += (moveX - lastX);
                    centerY += (moveY - lastY);
                }
                // Radius changes by how much the pointer's distance from the centre changed:
                // radius 100 with distance 110, then 125, gives 115. A radius at or below 0 is
                // reset to 1.
                if(dragMode == 3 ){
                    // 计算出移动的距离，可正负
                    float dLast = distanceToCenter(lastX, lastY);
                    float dNow = distanceToCenter(moveX, moveY);
                    radius += (dNow - dLast);
                    if(radius <= 0){
                        radius = 1;
                    }
                }
                lastX = moveX;
                lastY = moveY;
                postInvalidate();
                return true;

            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * With radius 100, distance 50 is inside the hole (4), 110 is on the ring (3) and 130 is
     * outside (2).
     */
    private int hitTest(float x, float y){
        float d = distanceToCenter(x, y);
        if(d < radius - 1){
            return 4;  // 圆内
        }else if(d <= radius + 20 - 1){
            return 3; // 调节直径
        }else if(d > radius + 20 - 1){
            return 2; // 移动
        }else{
            return 1; // 其它
        }
    }

    private float distanceToCenter(float x, float y){
        float dx = Math.abs(x - centerX);
        float dy = Math.abs(y - centerY);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
