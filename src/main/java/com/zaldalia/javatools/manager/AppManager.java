package com.zaldalia.javatools.manager;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * Holds the application context for javatools code that has no Context of its own.
 */
public class AppManager {
    private static volatile AppManager sAppManager;

    @SuppressLint("StaticFieldLeak")
    private Context mApplicationContext;

    private AppManager() {
    }

    public static AppManager getInstance() {
        if (sAppManager == null) {
            synchronized (AppManager.class) {
                if (sAppManager == null) {
                    sAppManager = new AppManager();
                }
            }
        }
        return sAppManager;
    }

    /** Keeps the application context of whatever context is given. */
    public void setApplicationContext(Context context) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        mApplicationContext = app != null ? app : context;
    }

    public Context getApplicationContext() {
        return mApplicationContext;
    }
}
