/*
 * Animates a tick inside a circle: each onDraw advances a frame counter, draws an arc that grows
 * with it, and from frame 100 extends the tick's two strokes by a pixel per frame. The counter and
 * the stroke offsets live in fields across calls, and the delayed invalidate at the end keeps
 * frames coming without outside calls.
 */
package com.renroria.hitebridge.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.renroria.hitebridge.R;

/**
 * 勾选的效果
 */
public class DrawHookView extends View
{
    private int mCount = 0;// 已绘制的帧数
    private int mHook_bottomX = 0;
    private int mHook_bottomY = 0;
    private int mHook_shortX = 0;
    private int mHook_shortY = 0;
    public DrawHookView(Context context)
    {
        super(context);
    }

    public DrawHookView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    public DrawHookView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        mCount++;
        // 定义mPaint
        Paint mPaint = new Paint();
        mPaint.setColor(getResources().getColor(R.color.arc_blue));
        mPaint.setStrokeWidth(15);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        // 勾子的左坐标
        int hook_LIFT = getWidth() / 2 - getWidth() / 5;
        // 勾子中心坐标
        int hook_TOP = getWidth() / 2;
        // 圆弧半径
        int radius = getWidth() / 2 - 15;
        final RectF oval = new RectF(hook_TOP - radius - 1, hook_TOP - radius - 1, hook_TOP + radius + 1, hook_TOP + radius + 1);// 设置个新的长方形，扫描测量
        // Integer sweep: with width 300 (radius 135), frame 50 gives -180, a half circle drawn
        // counterclockwise from 235 degrees.
        canvas.drawArc(oval, 235, (-360 * mCount) / 100, false, mPaint);
        if (mCount >= 100)
        {
            if (mHook_bottomX < radius / 3)
            {
                mHook_bottomX++;
                mHook_bottomY++;
            }
            // 渲染勾子的底部
            canvas.drawLine(hook_LIFT, hook_TOP, hook_LIFT + mHook_bottomX, hook_TOP + mHook_bottomY, mPaint);
            // Runs once: bumping the lower offsets past radius/3 stops this branch and the growth
            // above, and the upper stroke starts from that end point.
            if (mHook_bottomX == radius / 3)
            {
                mHook_shortX = mHook_bottomX;
                mHook_shortY = mHook_bottomY;
                mHook_bottomX = mHook_bottomX + 1;
                mHook_bottomY = mHook_bottomY + 1;
            }
            if (mHook_bottomX >= radius / 3)
            {
                if (mHook_shortX <= radius)
                {
                    // 渲染勾子的顶部
                    mHook_shortX = mHook_shortX + 1;
                    mHook_shortY--;
                }
            }
            // Before the tick starts, the upper offsets are zero, so this segment runs back over
            // the lower stroke to its start.
            canvas.drawLine(hook_LIFT + mHook_bottomX - 1, hook_TOP + mHook_bottomY, hook_LIFT + mHook_shortX, hook_TOP + mHook_shortY, mPaint);
        }
        // 延时刷新
        postInvalidateDelayed(10);
    }
}
