/*
 * Relays Wi-Fi broadcasts: radio state changes go to the registered WifiCallBack as open or close
 * and update the enabled flag, while Wi-Fi network state changes only log the SSID from
 * WiFIToolsManager. Register the callback before changes arrive, since radio events without one
 * are dropped.
 */
package com.zaldalia.javatools.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

public class WifiReceiver extends BroadcastReceiver {

    private final String TAG = "WifiReceiver";

    /**
     * True after an ENABLED broadcast, false after DISABLED; transitional states leave it as is.
     */
    private boolean isEnabled;

    private WifiCallBack mWifiCallBack;

    public WifiReceiver() {
        Log.d(TAG, "WifiReceiver 创建");
    }

    public void setWifiCallBack(WifiCallBack wifiCallBack) {
        Log.d(TAG, "setWifiCallBack： " + wifiCallBack);
        mWifiCallBack = wifiCallBack;
    }

    public void setEnabled(boolean enabled) {
        Log.d(TAG, "setEnabled： " + enabled);
        this.isEnabled = enabled;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
            Log.e(TAG, "WIFI发生变化");

            if (mWifiCallBack == null) {
                return;
            }

            // A missing extra defaults to 0, matching neither branch, so nothing fires.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
                mWifiCallBack.openWifi();
                setEnabled(true);
            }
            if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
                mWifiCallBack.closeWifi();
                setEnabled(false);
            }
        }

        // Each broadcast has one action, so at most one block runs.
        if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (null == info) {
                Log.e(TAG, "info == null");
                return;
            }


            // Connection changes only log; no callback fires.
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                Log.e(TAG, "WIFI 连接变化： " + WiFIToolsManager.getInstance().getSSID());
            }
        }
    }
}
