/*
 * Turns touches on a text label into commands for PenCommands, in one of two modes chosen by
 * setType. In laser mode a single finger sends its absolute position on each down and move, and
 * any further finger pauses sending. In spotlight mode a single finger sends movement deltas, two
 * fingers send pinch scale ratios, and three or more pause both. The label's hint text is hidden
 * while a finger is down and restored on release. setType should be called before touches arrive,
 * since it also sends the display size to PenCommands.
 */
package com.renroria.hitebridge.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renroria.communication.command.PenCommands;
import com.renroria.hitebridge.R;

public class TouchTextView extends AppCompatTextView {
    // 0 = laser pointer area, 1 = spotlight area
    private int type;
    private Context context;
    private int pointerCount;
    /**
     * Label text saved on the first touch, restored when all fingers lift or, in laser mode, while
     * several fingers are down.
     */
    private String savedText;
    /**
     * Filled by initDisplay with the full physical display size in pixels and passed to
     * PenCommands by setType.
     */
    private Point screenSize = new Point();
    private float lastX = -1, lastY = -1;
    // -1 = none, 0 = move, 1 = zoom
    private int touchMode = 0;
    /**
     * Distance between the two pinch fingers at the last zoom step; each zoom command is the ratio
     * against it.
     */
    private float lastSpacing;

    public TouchTextView(Context context) {
        super(context);
        initDisplay(context);
    }

    public TouchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDisplay(context);
    }

    public TouchTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDisplay(context);
    }

    /**
     * Requires an Activity context; any other context makes the cast below throw
     * ClassCastException during construction.
     */
    private void initDisplay(Context context) {
        this.context = context;
        ((Activity) this.context).getWindowManager().getDefaultDisplay().getRealSize(screenSize);
    }

    public void setType(int type) {
        this.type = type;
        switch (type) {
            case 0:
                setText("单指移动激光笔");
                setBackgroundColor(ContextCompat.getColor(context, R.color.laser_background));
                PenCommands.setLaserScreenSize(screenSize.x, screenSize.y);
                break;
            case 1:
                setText("单指移动聚光灯\n双指缩放聚光灯");
                PenCommands.setSpotlightScreenSize(screenSize.x, screenSize.y);
                setBackgroundColor(ContextCompat.getColor(context, R.color.spolight_background));
                break;
            // Other values leave the text and colour unchanged, and onTouchEvent then hands every
            // event to the superclass.
            default:
                break;
        }
    }

    public int getType() {
        return type;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (type == 0) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    pointerCount = 1;
                    savedText = getText().toString();
                    setText("");
                    sendTouchPoint(event.getX(), event.getY());
                    return true;
                case MotionEvent.ACTION_POINTER_DOWN:
                    pointerCount++;
                    // A second finger restores the hint and stops laser updates until only one
                    // finger remains.
                    if (pointerCount > 1)
                        setText(savedText);
                    return true;
                case MotionEvent.ACTION_POINTER_UP:
                    pointerCount--;
                    if (pointerCount == 1) {
                        setText("");
                        // The lifting pointer is still in this event, so with two fingers down the
                        // remaining one is index 1 if index 0 lifted, otherwise index 0.
                        int idx = event.getActionIndex() == 0 ? 1 : 0;
                        sendTouchPoint(event.getX(idx), event.getY(idx));
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (pointerCount == 1) {
                        setText("");
                        sendTouchPoint(event.getX(), event.getY());
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    pointerCount = 0;
                    setText(savedText);
                    return true;
                // Unhandled actions fall through to the superclass handling.
                default:
                    break;
            }
        } else if (type == 1) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    pointerCount = 1;
                    savedText = getText().toString();
                    setText("");
                    // Move mode is set only if the finger is still alone 200 ms later, so a quick
                    // second finger for a pinch does not first drag the spotlight; the first
                    // gesture after construction is already in move mode because touchMode starts
                    // at 0.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (pointerCount == 1)
                                touchMode = 0;
                        }
                    }, 200);
                    lastX = event.getX();
                    lastY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    pointerCount = 0;
                    // -1 blocks moves and zooms until the next gesture's delayed check or a second
                    // finger sets a mode.
                    touchMode = -1;
                    setText(savedText);
                    lastX = -1;
                    lastY = -1;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    pointerCount++;
                    if (pointerCount == 2) {
                        touchMode = 1;
                        // With exactly two pointers down, indices 0 and 1 are both fingers.
                        lastSpacing = spacing(event);
                    }
                    if (pointerCount > 2)
                        touchMode = -1;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    pointerCount--;
                    if (pointerCount == 2) {
                        touchMode = 1;
                        // Going from three fingers to two, the lifting pointer is still present at
                        // index skip, so a and b pick the other two: skip 0 gives 1 and 2, skip 1
                        // gives 0 and 2, skip 2 gives 0 and 1.
                        int skip = event.getActionIndex();
                        int a = skip == 0 ? 1 : 0;
                        int b = skip <= 1 ? 2 : 1;
                        float dx = event.getX(b) - event.getX(a);
                        float dy = event.getY(b) - event.getY(a);
                        lastSpacing = (float) Math.sqrt(dx * dx + dy * dy);
                    }
                    if (pointerCount > 2)
                        touchMode = -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touchMode == 1) setZoomRect(event);
                    else if (touchMode == 0) {
                        // Sends the change since the last event, not a position; the first delta
                        // after the delayed switch covers all motion since ACTION_DOWN, because
                        // lastX and lastY are only updated in move mode.
                        PenCommands.moveSpotlight(event.getX() - lastX, event.getY() - lastY);
                        lastX = event.getX();
                        lastY = event.getY();
                    }
                    break;
            }
            // Spotlight mode consumes every event, including actions it does not handle.
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void setZoomRect(MotionEvent event) {
        // Ignores move events while a pointer count other than two is present.
        if (event.getPointerCount() != 2) return;
        float newSpace = spacing(event);
        // Spacing of 10 px or less is ignored. Example: lastSpacing 100 and newSpace 120 give
        // scale 1.2, then lastSpacing becomes 120, so each scale is relative to the previous step,
        // not to the pinch start.
        if (newSpace > 10f) {
            float scale = newSpace / lastSpacing;
            lastSpacing = newSpace;
            if (scale != 1) PenCommands.zoomSpotlight(scale);
        }
    }

    private float spacing(MotionEvent event) {
        float x = event.getX(1) - event.getX(0);
        float y = event.getY(1) - event.getY(0);
        return (float) Math.sqrt(x * x + y * y);
    }

    private void sendTouchPoint(float x, float y) {
        // Positions are sent only while the view is visible.
        if (this.getVisibility() == View.VISIBLE)
            PenCommands.moveLaser(x, y);
    }
}
