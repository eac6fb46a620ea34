/*
 * FrameLayout that inflates a layout holding a RenderSurfaceView and exposes that view's renderer
 * to subclasses. Hiding the container removes the surface view, and showing it re-adds the view at
 * the back, tracked by isRenderSurfaceViewShowing. Measurement keeps a 9:16 width-to-height shape
 * when one side is exact and the other only bounded. A pinch listener maps the scale direction to
 * camera zoom steps through CameraHolder and reports the resulting zoom.
 */
package com.live.hlivesdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

import com.renroria.zhi.R;
import com.live.hlivesdk.camera.CameraHolder;
import com.live.hlivesdk.camera.CameraZoomListener;

/**
 * A class:  Container with camera display
 */

public class CameraView extends FrameLayout {
    protected RenderSurfaceView mRenderSurfaceView;
    protected MyRenderer mRenderer;
    private boolean isMediaOverlay;
    private CameraZoomListener mZoomListener;
    /**
     * True at first because inflation already attached the surface view; it stops add and remove
     * from running twice.
     */
    private boolean isRenderSurfaceViewShowing = true;
    private Context mContext;

    public CameraView(Context context) {
        super(context);
        mContext=context;
        initView();
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        initView();
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext=context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_camera_view, this, true);
        new WeakHandler();
        mRenderSurfaceView = (RenderSurfaceView) findViewById(R.id.render_surface_view);
        // isMediaOverlay is still false here, because the constructor runs before any setter;
        // setZOrderMediaOverlay applies later values.
        mRenderSurfaceView.setZOrderMediaOverlay(isMediaOverlay);
        mRenderer = mRenderSurfaceView.getRenderer();
    }

    @Override
    public void setVisibility(int visibility) {
        // An unchanged visibility returns before touching the surface view, so repeated calls do
        // not remove or re-add it.
        if (visibility == getVisibility()) {
            return;
        }
        switch (visibility) {
            case View.VISIBLE:
                addRenderSurfaceView();
                break;
            case View.INVISIBLE:
                removeRenderSurfaceView();
                break;
            case View.GONE:
                removeRenderSurfaceView();
                break;
            default:
                break;
        }
        super.setVisibility(visibility);

    }

    private void addRenderSurfaceView() {
        if (!isRenderSurfaceViewShowing) {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // Index 0 places the surface view behind any other children, filling the container.
            addView(mRenderSurfaceView, 0, layoutParams);
            isRenderSurfaceViewShowing = true;
        }

    }

    private void removeRenderSurfaceView() {
        if (isRenderSurfaceViewShowing) {
            removeView(mRenderSurfaceView);
            isRenderSurfaceViewShowing = false;
        }
    }

    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
        this.isMediaOverlay = isMediaOverlay;
        if (null != mRenderSurfaceView) {
            mRenderSurfaceView.setZOrderMediaOverlay(isMediaOverlay);
        }
    }

    private class ZoomGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // While mIsFocusing is true, the gesture is consumed without zooming; a scale factor
            // of exactly 1 returns false, so the detector keeps accumulating the change.
            if (!mIsFocusing) {
                float zoom;
                if (detector.getScaleFactor() > 1) {
                    zoom =CameraHolder.instance().cameraZoom(true);
                } else if (detector.getScaleFactor() < 1) {
                    zoom = CameraHolder.instance().cameraZoom(false);
                } else {
                    return false;
                }
                if (mZoomListener != null) {
                    mZoomListener.onZoomProgress(zoom);
                }
            }
            return true;
        }
    }

    private boolean mIsFocusing;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // 0.5625 is 9/16. An exact width of 720 with an at-most height gives an exact height of
        // 720 / 0.5625 = 1280, and an exact height of 1280 with an at-most width gives 1280 *
        // 0.5625 = 720. The cast truncates, so a width of 1000 gives 1777. Other mode combinations
        // pass through unchanged.
        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.AT_MOST) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (widthSize / 0.5625F), MeasureSpec.EXACTLY);
        } else if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.EXACTLY) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (heightSize * 0.5625F), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
