package com.zaldalia.hitebridge.ui.projectionscreen.model;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Feeds every touch event to both a GestureDetector (scroll, tap, fling) and a
 * ScaleGestureDetector (pinch), and reports both kinds of gesture to one listener.
 */
public class TouchGestureDetector {

    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleGestureDetector;

    public TouchGestureDetector(Context context, OnTouchGestureListener listener) {
        mGestureDetector = new GestureDetector(context, listener);
        mScaleGestureDetector = new ScaleGestureDetector(context, listener);
    }

    /**
     * Returns true when either detector used the event.
     */
    public boolean onTouchEvent(MotionEvent event) {
        boolean scaleHandled = mScaleGestureDetector.onTouchEvent(event);
        boolean gestureHandled = mGestureDetector.onTouchEvent(event);
        return scaleHandled || gestureHandled;
    }

    /**
     * Listener for both detectors; override only the callbacks needed. Pinch callbacks do nothing
     * unless overridden, and onScaleBegin then declines the pinch.
     */
    public static abstract class OnTouchGestureListener extends GestureDetector.SimpleOnGestureListener
            implements ScaleGestureDetector.OnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return false;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }
    }
}
