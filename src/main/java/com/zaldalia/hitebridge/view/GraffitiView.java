/*
 * Turns touches into strokes: a down starts a new stroke at the touch point, each move extends it
 * with a straight segment, and up or cancel ends it. Every stroke stays in the list. onDraw
 * repaints all of them on each invalidate, setting up one shared Paint for each stroke.
 */
package com.zaldalia.hitebridge.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Freehand annotation canvas: each finger stroke becomes a GraffitiPath drawn in the current pen
 * colour and width. Options keeps stacks of these paths per image.
 */
public class GraffitiView extends View {

    /**
     * The copy-on-write list lets onDraw iterate while strokes are added without a
     * ConcurrentModificationException; each add copies the backing array.
     */
    private final CopyOnWriteArrayList<GraffitiPath> mPaths = new CopyOnWriteArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The stroke under the finger; null between gestures.
     */
    private GraffitiPath mCurrentPath;
    /**
     * The pen colour and width are copied into each new stroke at touch down, so a change affects
     * only later strokes.
     */
    private int mPenColor = Color.RED;
    private float mPenWidth = 6f;

    public GraffitiView(Context context) {
        this(context, null);
    }

    public GraffitiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The stroke joins the list at once, so it is drawn while the finger is still
                // moving.
                mCurrentPath = new GraffitiPath(mPenColor, mPenWidth);
                mCurrentPath.path.moveTo(event.getX(), event.getY());
                mPaths.add(mCurrentPath);
                break;
            case MotionEvent.ACTION_MOVE:
                // Ignores a move that arrives without a preceding down.
                if (mCurrentPath != null) {
                    mCurrentPath.path.lineTo(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mCurrentPath = null;
                break;
            default:
                // Pointer-down and other actions are not consumed and cause no redraw; getX and
                // getY read only the first pointer.
                return false;
        }
        invalidate();
        // Returning true on down is what makes the view receive the following move and up events.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (GraffitiPath graffitiPath : mPaths) {
            // The shared Paint is reset for each stroke, so each stroke keeps the colour and width
            // it was made with.
            mPaint.setColor(graffitiPath.color);
            mPaint.setStrokeWidth(graffitiPath.width);
            canvas.drawPath(graffitiPath.path, mPaint);
        }
    }

    /**
     * One stroke: its outline, pen colour and pen width.
     */
    public static class GraffitiPath {
        public final Path path = new Path();
        public final int color;
        public final float width;

        public GraffitiPath(int color, float width) {
            this.color = color;
            this.width = width;
        }
    }
}
