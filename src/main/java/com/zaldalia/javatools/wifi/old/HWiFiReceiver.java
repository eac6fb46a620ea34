/*
 * Broadcast receiver registered by HWiFiManager that turns Wi-Fi state and scan-result broadcasts,
 * plus network state below API 21, into HWiFiReceiverCallback calls. Scan results always notify.
 * State changes notify only on WIFI_STATE_ENABLED, and network state notifies only on CONNECTED;
 * DISCONNECTED is just logged.
 */
package com.zaldalia.javatools.wifi.old;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

/**
 * WiFi广播接收类，在WiFi状态发生变化时接收广播事件。
 * <p>
 * 网络连接状态在5.0及以上由 HNetworkReceiver 监听，
 * 在5.0以下由 HWiFiReceiver 监听
 */

public class HWiFiReceiver extends BroadcastReceiver {
    private final String TAG = "WiFiLib-" + getClass().getSimpleName();
    private final HWiFiReceiverCallback callback;

    public HWiFiReceiver(HWiFiReceiverCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
            //这个是 WiFi 扫描结果可用的逻辑
            Log.d(TAG, "onReceive: 接收到扫描结果可用的广播");
            if (callback != null) {
                callback.onScanResultEnabled();
            }
        } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            //当WiFi状态发生变化，会触发该回调
            //这个是 WiFi 当前是否可用的逻辑
            int extraWifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            Log.d(TAG, "onReceive: 接收到WiFi状态变化的广播，WIFI_STATE=" + extraWifiState);
            // Other states, and a missing extra, which falls back to 0, produce no callback.
            if (extraWifiState == WifiManager.WIFI_STATE_ENABLED) {
                if (callback != null) {
                    callback.onWiFiEnabled();
                }
            }
        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            //这个是 当前网络被断开或者网络切换的逻辑
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            // The extra may be absent, in which case the broadcast is ignored.
            if (info != null) {
                if (info.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                    Log.d(TAG, "onReceive: 接收到网络状态改变的广播，WiFi断开");
                } else if (info.getState().equals(NetworkInfo.State.CONNECTED)) {
                    Log.d(TAG, "onReceive: 接收到网络状态改变的广播，WiFi连接");
                    // This is the only route to onWiFiConnected below API 21, where no network
                    // callback is registered.
                    if (callback != null) {
                        callback.onWiFiConnected();
                    }
                }
            }
        }
    }
}
