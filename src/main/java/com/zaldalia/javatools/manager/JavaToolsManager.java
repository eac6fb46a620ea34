/*
 * Configures a process-wide singleton from a fluent builder and, when wifi() is chosen, registers
 * one broadcast receiver on the Application for network-state, wifi-state and connectivity
 * changes. Build only collects flags and the Application. Its build() hands itself to the
 * singleton, which copies the settings, may register the receiver, and then passes the Application
 * to AppManager. setWifiCallBack and setWifiReceiverEnabled act only while the receiver is
 * registered, so they must follow a build with wifi() and precede unregisterWifiReceiver.
 */
package com.zaldalia.javatools.manager;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.zaldalia.javatools.base.MyLifecycleObserver;
import com.zaldalia.javatools.wifi.WifiCallBack;
import com.zaldalia.javatools.wifi.WifiReceiver;
import com.zaldalia.hitebridge.BuildConfig;

public class JavaToolsManager implements MyLifecycleObserver {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile JavaToolsManager sJavaToolsManager;
    private boolean mIsDebug;
    private static final String TAG = "JavaToolsManager";
    public static class Build {
        private boolean mIsDebug;
        private Application mApplication;
        private Class<BuildConfig> buildConfig;
        private boolean isWifi;
        private boolean isLog;

        public Build setIsDebug(boolean isDebug) {
            mIsDebug = isDebug;
            return this;
        }
        public Build setApplication(Application application) {
            mApplication = application;
            return this;
        }

        public Build data() {
            return this;
        }

        public Build log() {
            isLog = true;
            return this;
        }

        public Build wifi() {
            isWifi = true;
            return this;
        }

        /**
         * Always returns the shared singleton, so calling build() again reconfigures that same
         * instance rather than making a new one.
         */
        public JavaToolsManager build() {
            return JavaToolsManager.getInstance().build(this);
        }
    }

    private Application mApplication;

    private JavaToolsManager() {
    }

    public static JavaToolsManager getInstance() {
        // The unlocked check skips synchronization once the instance exists; the second check
        // inside the lock stops two racing threads from each creating one.
        if (sJavaToolsManager == null) {
            synchronized (JavaToolsManager.class) {
                if (sJavaToolsManager == null) {
                    sJavaToolsManager = new JavaToolsManager();
                }
            }
        }
        return sJavaToolsManager;
    }

    public JavaToolsManager build(Build build) {
        init(build);
        // Runs after init, so the settings are already copied by the time AppManager receives the
        // Application.
        AppManager.getInstance().setApplicationContext(build.mApplication);
        return getInstance();
    }

    private void init(Build build) {
        mIsDebug = build.mIsDebug;
        // setApplication must be called before build() when wifi() is set, because
        // registerWifiReceiver calls registerReceiver on this field.
        mApplication = build.mApplication;
        mIsWifi = build.isWifi;
        mIsLog = build.isLog;
        if (mIsWifi) {
            registerWifiReceiver();
        }
    }

    private boolean mIsWifi;
    private WifiReceiver mWifiReceiver;
    private boolean mIsLog;

    private void registerWifiReceiver() {
        Log.e(TAG, "开始全局监听wifi");

        // Because of this guard, a repeated build() with wifi() does not register a second
        // receiver.
        if (mWifiReceiver != null) {
            Log.e(TAG, "mWifiReceiver 已经注册");
            return;
        }
        mWifiReceiver = new WifiReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mApplication.registerReceiver(mWifiReceiver, intentFilter);

        Log.e(TAG, "application.registerReceiver mWifiReceiver");
    }

    public void unregisterWifiReceiver() {
        if (mWifiReceiver == null) {
            return;
        }
        Log.e(TAG, "application.unregisterReceiver mWifiReceiver");
        mApplication.unregisterReceiver(mWifiReceiver);
        // Clearing the field makes further unregister calls no-ops and lets a later build register
        // again.
        mWifiReceiver = null;
    }

    public void setWifiCallBack(WifiCallBack wifiCallBack) {
        if (mWifiReceiver != null) {
            // wifiCallBack must be non-null, since toString() is called on it here before it is
            // handed to the receiver.
            Log.e(TAG, "setWifiCallBack. wifiCallBack: " + wifiCallBack.toString());
            mWifiReceiver.setWifiCallBack(wifiCallBack);
        }
    }

    public void setWifiReceiverEnabled(boolean isEnabled) {
        if (mWifiReceiver != null) {
            Log.e(TAG, "setWifiReceiverEnabled. isEnabled: "+ isEnabled);
            mWifiReceiver.setEnabled(isEnabled);
        }
    }

}
