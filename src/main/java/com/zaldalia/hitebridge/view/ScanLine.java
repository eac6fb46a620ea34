/*
 * Draws a bitmap as a scanning line, centered horizontally. It moves down 7 pixels each frame from
 * a quarter of the view's height and jumps back to the start once it reaches two thirds. Each
 * onDraw calls invalidate, so the redraws keep coming.
 */
package com.zaldalia.hitebridge.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zaldalia.hitebridge.R;

public class ScanLine extends View {
    private static final String TAG = "ScanLine";
    private Paint mPaint;
    private Bitmap mScanBitmap;
    private float mWidth;
    private float mHeight;
    private float left;
    private float top;

    public ScanLine(Context context) {
        super(context);
        init();
    }

    public ScanLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScanLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 0xAA of 255 draws the bitmap partly transparent.
        mPaint.setAlpha(0xAA);
        mScanBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_scan_line);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        // Centers the bitmap: a 1080-pixel view with a 600-pixel bitmap gives left 240.
        left = (mWidth - mScanBitmap.getWidth()) / 2f;
        top = mHeight / 4f;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The step is counted per frame, not per time, so at 60 frames a second the line moves 420
        // pixels a second.
        int speed = 7;

        top += speed;
        // With height 1200 the line starts at 300 and restarts once it reaches 800, so one sweep
        // takes 72 frames.
        if (top >= ((mHeight / 3f) * 2)) {
            top = mHeight / 4f;
        }
        canvas.drawBitmap(mScanBitmap, left, top, mPaint);


        //持续刷新界面
        invalidate();
    }


}
