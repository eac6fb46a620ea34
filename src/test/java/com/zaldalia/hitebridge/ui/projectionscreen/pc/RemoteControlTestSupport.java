package com.zaldalia.hitebridge.ui.projectionscreen.pc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.evmenex.video.SDNativeView;

import com.zaldalia.hitebridge.BoardLink;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** What the PC-screen tests share: connecting, waiting on the main looper, the video surface. */
final class RemoteControlTestSupport {
    static final String IP = "127.0.0.5";

    private RemoteControlTestSupport() {
    }

    /**
     * Connects the app to the board at IP through its own Ice path; the service URLs point at an
     * unused local port so nothing leaves the host.
     */
    static void connect() throws InterruptedException {
        for (String service : new String[]{"update", "events", "base", "signal"}) {
            System.setProperty("hitebridge." + service + ".url", "http://" + IP + ":9/");
        }
        BoardLink.connectIce(IP);
    }

    /** Runs the main looper until the condition holds (Ice replies arrive on Ice threads). */
    static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Waits for the board's RECIVER_START reply to build the player and for its first layout,
     * then creates its surface as the window system would. Robolectric's holder has no Surface,
     * so the view is given one and playback is started again, as the activity's onResume does.
     */
    static SDNativeView startSurface(HHRemoteControlActivity activity) throws Exception {
        until(() -> activity.sDNativeView != null && activity.sDNativeView.getWidth() > 0);
        SDNativeView view = activity.sDNativeView;
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        Field surface = SDNativeView.class.getDeclaredField("mSurface");
        surface.setAccessible(true);
        surface.set(view, new Surface(new SurfaceTexture(0)));
        activity.startPlayback();
        return view;
    }

    static MotionEvent twoFingers(int action, float x0, float x1, float y) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        float[] xs = {x0, x1};
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = y;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        long now = android.os.SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** A pinch that spreads two fingers apart around the middle of the view. */
    static void pinchOut(SDNativeView view) {
        float mid = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, mid - 50, y, 0));
        view.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), mid - 50, mid + 50, y));
        for (int step = 1; step <= 5; step++) {
            view.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, mid - 50 - 20 * step, mid + 50 + 20 * step, y));
        }
        view.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), mid - 150, mid + 150, y));
    }
}
