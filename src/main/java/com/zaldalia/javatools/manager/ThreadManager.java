/*
 * Offers a lazily created singleton through a holder class, plus one static Handler on the main
 * looper that postUiThread uses to run work on the UI thread.
 */
package com.zaldalia.javatools.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class ThreadManager {

    // Bound to the main looper so posted work always runs on the UI thread
    public static Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    private ThreadManager() {
    }

    public static ThreadManager getInstance(){
        return ThreadManagerHolder.threadManager;
    }

    /**
     * The JVM initializes this holder class only on first access from getInstance, and only once,
     * so exactly one instance is created without locking.
     */
    public static class ThreadManagerHolder {
        public static ThreadManager threadManager = new ThreadManager();
    }

    public void postUiThread(Runnable runnable) {
        // The runnable is always queued, so it runs later even when the caller is already on the
        // main thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                runnable.run();
            }
        });
    }
}
