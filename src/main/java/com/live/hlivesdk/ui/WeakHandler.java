package com.live.hlivesdk.ui;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the thread that created it (the main thread when that thread has no looper). It
 * keeps no reference to its owner, so a pending post cannot keep a view or screen alive beyond
 * the runnable itself.
 */
public class WeakHandler {
    private final Handler mHandler;

    public WeakHandler() {
        Looper looper = Looper.myLooper();
        mHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public boolean post(Runnable runnable) {
        return mHandler.post(runnable);
    }
}
