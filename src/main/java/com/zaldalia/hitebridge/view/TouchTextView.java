/*
 * Text view used as a touch pad in laser or spotlight mode. setType picks the mode and sets its
 * hint text and background. A finger going down hides the hint, and lifting every finger restores
 * it. Laser mode counts pointers and acts only while exactly one finger is down. Spotlight mode
 * keeps mMode as 0 for a one-finger drag, 1 for a two-finger pinch and -1 when idle, and records
 * the last position and the pinch distance. The constructor reads the real display size into
 * point.
 */
package com.zaldalia.hitebridge.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.zaldalia.hitebridge.R;

public class TouchTextView extends AppCompatTextView {
    private Context mContext;
    private int pointNum;
    private String text;
    private int type;
    public static final int LASER = 0;
    public static final int SPOTLIGHT = 1;
    private Point point = new Point();
    private float lastDownX = -1;
    private float lastDownY = -1;
    /**
     * The starting value 0 means a drag is allowed before the first touch.
     */
    private int mMode = 0;
    private float mStartDis;

    public TouchTextView(Context context) {
        super(context);
        init(context);
    }

    public TouchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The context must be an Activity, or the cast throws ClassCastException. getRealSize
        // includes the system bars.
        mContext = context;
        ((Activity) context).getWindowManager().getDefaultDisplay().getRealSize(point);
    }

    public void setType(int type) {
        this.type = type;
        // Any other value is stored, but neither the text nor the color changes, and onTouchEvent
        // then falls back to the default handling.
        switch (type) {
            case LASER:
                setText("单指移动激光笔");
                setBackgroundColor(ContextCompat.getColor(mContext, R.color.laser_background));
                break;
            case SPOTLIGHT:
                setText("单指移动聚光灯\n双指缩放聚光灯");
                setBackgroundColor(ContextCompat.getColor(mContext, R.color.spolight_background));
                break;
        }
    }

    public int getType() {
        return type;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (type == LASER) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    pointNum = 1;
                    // Saves the hint shown at touch-down so the up or cancel case can put it back.
                    text = getText().toString();
                    setText("");
                    setLaserMove(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    pointNum = 0;
                    setText(text);
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    pointNum++;
                    //display text,没有移动激光
                    if (pointNum > 1) {
                        setText(text);
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    pointNum--;
                    // Example: two fingers down, one lifts, the count drops to 1 and the hint
                    // hides again.
                    if (pointNum == 1) {
                        setText("");
                        setLaserMove(event.getX(), event.getY());
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (pointNum == 1) {
                        setText("");
                        setLaserMove(event.getX(), event.getY());
                    }
                    break;
                default:
                    return super.onTouchEvent(event);
            }
            return true;
        } else if (type == SPOTLIGHT) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    pointNum = 1;
                    text = getText().toString();
                    setText("");
                    // Switches to drag mode 200 ms after touch-down, but only if one finger is
                    // still down. Until then mMode keeps its old value, which is -1 after an
                    // earlier up, so moves in that window do nothing.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (pointNum == 1) {
                                mMode = 0;
                            }
                        }
                    }, 200);
                    lastDownX = event.getX();
                    lastDownY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    pointNum = 0;
                    mMode = -1;
                    setText(text);
                    lastDownX = -1;
                    lastDownY = -1;
                    break;
                // Going from three fingers to two resumes the pinch with a new start distance.
                // Going from two to one leaves mMode at 1, and setZoomRect then ignores the
                // one-pointer moves.
                case MotionEvent.ACTION_POINTER_UP:
                    pointNum--;
                    if (pointNum == 2) {
                        mMode = 1;
                        mStartDis = distance(event);
                    }
                    if (pointNum > 2) {
                        mMode = -1;
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    pointNum++;
                    // With exactly two pointers, getX(1) is valid for distance().
                    if (pointNum == 2) {
                        mMode = 1;
                        mStartDis = distance(event);
                    }
                    if (pointNum > 2) {
                        mMode = -1;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mMode == 1) {
                        setZoomRect(event);
                    } else if (mMode == 0) {
                        float x = event.getX();
                        float y = event.getY();
                        lastDownX = x;
                        lastDownY = y;
                    }
                    break;
            }
            return true;
        }
        // Types other than LASER and SPOTLIGHT get the default text-view touch handling.
        return super.onTouchEvent(event);
    }

    private void setZoomRect(MotionEvent event) {
        if (event.getPointerCount() != 2) {
            return;
        }
        float dis = distance(event);
        // Distances of 10 pixels or less keep the previous value.
        if (dis > 10) {
            mStartDis = dis;
        }
    }

    private float distance(MotionEvent event) {
        // Straight-line distance between the first two pointers: (0,0) and (30,40) give 50.
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }


    private void setLaserMove(final float x, final float y) {
        getVisibility();
    }


}
