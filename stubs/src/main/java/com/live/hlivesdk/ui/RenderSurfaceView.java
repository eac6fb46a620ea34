// Stand-in for the live SDK's GL preview surface (a GLSurfaceView running MyRenderer). It is a
// plain SurfaceView that tells its renderer when the surface appears and goes away.
package com.live.hlivesdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class RenderSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private final MyRenderer mRenderer = new MyRenderer();

    public RenderSurfaceView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public RenderSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public MyRenderer getRenderer() {
        return mRenderer;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mRenderer.onSurfaceCreated();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mRenderer.onSurfaceDestroyed();
    }
}
