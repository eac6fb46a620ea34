/*
 * Started service that listens for device configuration changes, such as orientation, while it is
 * alive: it registers a ConfigurationBroadcastReceiver in onCreate and unregisters it in
 * onDestroy.
 */
package com.renroria.library.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import com.renroria.library.broadcast.ConfigurationBroadcastReceiver;

public class ConfigService extends Service {
    private static final String TAG = "ConfigService";

    private ConfigurationBroadcastReceiver mOrientationReciver;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate: ");
        registerBroadcast();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy: ");
        unRegisterBroadcast();
    }

    private void registerBroadcast() {
        Log.i(TAG, "registerBroadcast: ");
        // The receiver is kept in a field so onDestroy unregisters the same instance that was
        // registered.
        mOrientationReciver = new ConfigurationBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        registerReceiver(mOrientationReciver, filter);
    }

    private void unRegisterBroadcast() {
        Log.i(TAG, "unRegisterBroadcast: ");
        unregisterReceiver(mOrientationReciver);
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service runs only when started.
        return null;
    }
}
