// Stand-in for com.zxy.recovery.core.Recovery (zxy Recovery crash-recovery library, no longer
// served). Plain: keeps the chosen options; init(Context) changes nothing at run time.
package com.zxy.recovery.core;

import android.content.Context;

public class Recovery {
    public enum SilentMode {
        RESTART,
        RECOVER_ACTIVITY_STACK,
        RECOVER_TOP_ACTIVITY,
        RESTART_AND_CLEAR
    }

    private static volatile Recovery sInstance;

    private boolean mDebug;
    private boolean mRecoverInBackground;
    private boolean mRecoverStack;
    private Class<?> mMainPage;
    private boolean mRecoverEnabled;
    private boolean mSilent;
    private SilentMode mSilentMode;
    private Context mContext;

    private Recovery() {
    }

    public static Recovery getInstance() {
        if (sInstance == null) {
            synchronized (Recovery.class) {
                if (sInstance == null) {
                    sInstance = new Recovery();
                }
            }
        }
        return sInstance;
    }

    public Recovery debug(boolean debug) {
        mDebug = debug;
        return this;
    }

    public Recovery recoverInBackground(boolean recoverInBackground) {
        mRecoverInBackground = recoverInBackground;
        return this;
    }

    public Recovery recoverStack(boolean recoverStack) {
        mRecoverStack = recoverStack;
        return this;
    }

    public Recovery mainPage(Class<?> mainPage) {
        mMainPage = mainPage;
        return this;
    }

    public Recovery recoverEnabled(boolean recoverEnabled) {
        mRecoverEnabled = recoverEnabled;
        return this;
    }

    public Recovery silent(boolean silent, SilentMode mode) {
        mSilent = silent;
        mSilentMode = mode;
        return this;
    }

    /**
     * This only keeps the application context. The library installs its crash handler here, so in
     * this stub no crash is caught and none of the options set above has any effect.
     */
    public void init(Context context) {
        mContext = context.getApplicationContext();
    }
}
