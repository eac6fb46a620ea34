/*
 * Receives ConnectivityManager network callbacks for HWiFiManager on API 21 and above, where it is
 * registered with a default NetworkRequest. Only onAvailable reaches the owner, as
 * onWiFiConnected, and it fires for any network the request matches, not only Wi-Fi. The owner
 * ignores it unless it is in its connecting step, and then confirms the target SSID itself. The
 * other overrides only log, so loss, unavailability and capability changes never end a connection
 * attempt.
 */
package com.zaldalia.javatools.wifi.old;

import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.util.Log;

/**
 * Wi-Fi监听类，监听连接状态的变化并回调方法。
 */

public class HNetworkReceiver extends ConnectivityManager.NetworkCallback {
    private final String TAG = "WiFiLib-" + getClass().getSimpleName();
    private final HWiFiReceiverCallback callback;

    public HNetworkReceiver(HWiFiReceiverCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAvailable(Network network) {
        Log.d(TAG, "onAvailable: 网络连接成功");
        super.onAvailable(network);
        // The constructor accepts a null callback, in which case forwarding is skipped instead of
        // failing.
        if (callback != null) {
            callback.onWiFiConnected();
        }
    }

    @Override
    public void onLosing(Network network, int maxMsToLive) {
        Log.d(TAG, "onLosing: 网络正在断开连接");
        super.onLosing(network, maxMsToLive);
    }

    @Override
    public void onLost(Network network) {
        Log.d(TAG, "onLost: 网络已断开连接");
        super.onLost(network);
    }

    @Override
    public void onUnavailable() {
        Log.d(TAG, "onUnavailable: 网络连接超时或者网络连接不可达");
        super.onUnavailable();
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities);
        Log.d(TAG, "onCapabilitiesChanged: net status change! 网络连接改变" + networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED));
        // The transport is logged only once the network is validated; unvalidated changes log just
        // the flag.
        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                Log.d(TAG, "onCapabilitiesChanged: 当前在使用WiFi上网");

            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                Log.d(TAG, "onCapabilitiesChanged: 当前在使用数据网络上网");

            } else {
                Log.d(TAG, "onCapabilitiesChanged: 当前在使用其他网络");
            }
        }
    }

    @Override
    public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
        super.onLinkPropertiesChanged(network, linkProperties);
        Log.d(TAG, "onLinkPropertiesChanged: 当网络连接属性发生变化时调用");
    }
}
