// Stand-in for org.webrtc.SurfaceViewRenderer (WebRTC for Android; renders through native EGL): a
// SurfaceView that, as a VideoSink, reports the first frame and size changes to its events.
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView implements VideoSink {
    private EglBase.Context sharedContext;
    private RendererCommon.RendererEvents events;
    private int frameWidth;
    private int frameHeight;
    private boolean firstFrame = true;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stores the context and events; unlike WebRTC, this stub creates no EGL renderer and
     * never draws frames.
     */
    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        this.sharedContext = sharedContext;
        this.events = rendererEvents;
        firstFrame = true;
    }

    public void setMirror(boolean mirror) {
        setScaleX(mirror ? -1f : 1f);
    }

    @Override
    public void onFrame(VideoFrame frame) {
        int w = frame.getBuffer().getWidth();
        int h = frame.getBuffer().getHeight();
        if (events != null) {
            if (firstFrame) {
                events.onFirstFrameRendered();
            }
            if (w != frameWidth || h != frameHeight) {
                events.onFrameResolutionChanged(w, h, frame.getRotation());
            }
        }
        firstFrame = false;
        frameWidth = w;
        frameHeight = h;
    }
}
