/*
 * Connects the device to a given Wi-Fi network and reports the result through WifiResultCallback.
 * From Android 10 on, it requests a matching Wi-Fi network from the ConnectivityManager held by
 * NetworkManager and binds to that network through NetworkManager when it becomes available. It
 * also posts a main-thread timeout that unregisters the request and reports failure. Older
 * versions add and enable a WifiConfiguration instead. The singleton keeps the current request's
 * callback in a field, so a new attempt or disconnectWifi can unregister it and a stale timeout
 * stays silent.
 */
package com.zaldalia.hitebridge.ui.scancode;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.NetworkSpecifier;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.renroria.library.utils.ZLog;

/**
 * 连接wifi
 */
public class WifiConnector {

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile WifiConnector instance;
    private Network joinedNetwork;
    /**
     * Callback of the latest Android 10+ request, replaced on each connectWifi call and nulled by
     * disconnectWifi. The timeout compares against it to know whether its attempt is still
     * current.
     */
    private ConnectivityManager.NetworkCallback networkCallback;

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static WifiConnector getInstance() {
        if (instance == null) {
            synchronized (WifiConnector.class) {
                if (instance == null) {
                    instance = new WifiConnector();
                }
            }
        }
        return instance;
    }


    /**
     * timeOut is in seconds and is turned into milliseconds for both the system request and the
     * posted timeout, e.g. 15 gives 15000 ms. On Android 10+ the network and timeout results
     * arrive on the main thread, while the older path calls back before returning.
     */
    public void connectWifi(Activity activity, String SSID, String password, int timeOut, boolean isHiddenSSID, WifiResultCallback callback) {

        // A new handler per call carries this attempt's network callbacks and timeout, so
        // removeCallbacksAndMessages(null) on it cancels only this attempt's pending work.
        Handler handler = new Handler(Looper.getMainLooper());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                WifiNetworkSpecifier.Builder wifiNetworkSpecifierBuilder = new WifiNetworkSpecifier.Builder()
                        .setSsid(SSID)
                        .setIsHiddenSsid(isHiddenSSID);
                if (password != null && !password.isEmpty()) {
                    wifiNetworkSpecifierBuilder.setWpa2Passphrase(password);
                }
                NetworkSpecifier specifier = wifiNetworkSpecifierBuilder.build();
                // Removing VALIDATED and INTERNET lets a local Wi-Fi without internet access match
                // the request, which otherwise requires an internet-capable network.
                NetworkRequest request = new NetworkRequest.Builder()
                        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                        .removeCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                        .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        .setNetworkSpecifier(specifier)
                        .build();
                // An earlier attempt's callback is unregistered so it stops reporting before the
                // field is overwritten.
                if (networkCallback != null) {
                    try {
                        NetworkManager.getInstance(activity).cm.unregisterNetworkCallback(networkCallback);
                    } catch (IllegalArgumentException e) {
                        //unregisterNetworkCallback 重复的时候会报错
                    }
                }
                networkCallback = new ConnectivityManager.NetworkCallback() {
                    boolean sent = false; // 结果是否已经发送

                    /**
                     * 连接到某WiFi成功的回调 每一次需要重新连接WiFi的时候，都会回调此方法
                     */
                    @Override
                    public void onAvailable(Network network) {
                        super.onAvailable(network);
                        ZLog.d("WiFiTest","onAvailable: ");
                        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                        // 绑定到当前这个WiFi的网络，用于Socket通信
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            NetworkManager.getInstance(activity).bindWifi(network);
                        } else {
                            ConnectivityManager.setProcessDefaultNetwork(network);
                        }
                        if (handler != null) {
                            // Cancels the pending timeout so it cannot report failure after
                            // success.
                            handler.removeCallbacksAndMessages(null);
                        }
                        if (!sent) {
                            joinedNetwork = network;
                            callback.onResult(true, "");
                            sent = true;
                        }
                    }

                    /**
                     * 第一次连接到某WiFi时调用，可以认为连接到指定WiFi失败。
                     * 有一个不常见的情况是，有些厂商或者机型第二次连接到某WiFi也会回调此方法。
                     */
                    @Override
                    public void onUnavailable() {
                        super.onUnavailable();
                        ZLog.d("WiFiTest","onUnavailable: ");
                        // The callback is unregistered here only on API level 29. On later levels
                        // it stays registered until the next attempt or disconnectWifi.
                        if (Build.VERSION.SDK_INT == 29) {
                            NetworkManager.getInstance(activity).cm.unregisterNetworkCallback(this);
                        }
                        if (handler != null) {
                            handler.removeCallbacksAndMessages(null);
                        }
                        if (!sent) {
                            callback.onResult(false, "请求网络时没有可用网络");
                            sent = true;
                        }
                    }

                    /**
                     * 手动将当前连接的网络断开（手机关闭WiFi也算）,与指定wifi断开时，回调此方法
                     */
                    @Override
                    public void onLost(Network network) {
                        super.onLost(network);
                        ZLog.d("WiFiTest","onLost: ");
                        if (Build.VERSION.SDK_INT == 29) {
                            NetworkManager.getInstance(activity).cm.unregisterNetworkCallback(this);
                        }
                        // Cancels the pending timeout but reports nothing, so a drop after success
                        // does not reach the caller.
                        if (handler != null) {
                            handler.removeCallbacksAndMessages(null);
                        }
                    }

                    @Override
                    public void onLosing(Network network, int maxMsToLive) {
                        // 预警将要断网，例如信号变弱
                        ZLog.d("WiFiTest NetworkCallback", "onLosing: network=" + network + ", maxMsToLive=" + maxMsToLive);
                    }

                    @Override
                    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                        ZLog.d("WiFiTest NetworkCallback", "onCapabilitiesChanged: network=" + network + ", capabilities=" + networkCapabilities);

                        // 检查网络是否支持互联网访问
                        boolean hasInternet = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                        // 检查网络是否已经被验证具有互联网连接
                        boolean isValidated = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
                        // 是否为系统信任的网络
                        boolean isSystem = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_TRUSTED);

                        ZLog.d("WiFiTest", "网络能力变化：" + networkCapabilities);
                        ZLog.d("WiFiTest", "是否具备外网访问: " + hasInternet);
                        ZLog.d("WiFiTest", "是否已验证外网可用: " + isValidated);
                        ZLog.d("WiFiTest", "是否系统信任网络: " + isSystem);
                    }

                    @Override
                    public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
                        ZLog.d("WiFiTest NetworkCallback", "onLinkPropertiesChanged: network=" + network + ", linkProperties=" + linkProperties);
                    }

                    @Override
                    public void onBlockedStatusChanged(Network network, boolean blocked) {
                        ZLog.d("WiFiTest NetworkCallback", "onBlockedStatusChanged: network=" + network + ", blocked=" + blocked);
                    }
                };
                // The system request gets the same timeout. When that expires first, onUnavailable
                // reports failure and clears the handler, which removes the posted timeout.
                NetworkManager.getInstance(activity).cm.requestNetwork(request, networkCallback, handler, timeOut * 1000);
                final ConnectivityManager.NetworkCallback requestCallback = networkCallback;
                handler.postDelayed(() -> {
                    // Compares the field with this attempt's callback. After disconnectWifi sets it
                    // to null or a newer attempt replaces it, the timeout reports nothing.
                    if (networkCallback == requestCallback) {
                        try {
                            NetworkManager.getInstance(activity).cm.unregisterNetworkCallback(requestCallback);
                        } catch (Exception e) {
                            //unregisterNetworkCallback 重复的时候会报错
                        }
                        ZLog.d("WiFiTest","超时: ");
                        callback.onResult(false, "网络连接超时");
                    }
                }, timeOut * 1000L);
            } catch (SecurityException e) {
                // A SecurityException while building or registering the request, such as from a
                // missing permission, is reported as failure with the literal text extraParam.
                e.printStackTrace();
                ZLog.d("WiFiTest","connectWifi:exception: "+e.toString());
                callback.onResult(false, "extraParam");
            }
        } else {
            // Below API 29 (Android 10)
            WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiConfiguration conf = new WifiConfiguration();
            // The legacy API takes the SSID and key wrapped in double quotes, e.g. MyNet becomes
            // "MyNet".
            conf.SSID = "\"" + SSID + "\"";
            if (password != null && !password.isEmpty()) {
                conf.preSharedKey = "\"" + password + "\"";
            }

            // enableNetwork with true also disables the other configured networks. Its boolean
            // goes straight to the callback, so true means the enable was accepted, not that the
            // link is up.
            int netId = wifiManager.addNetwork(conf);
            boolean result = wifiManager.enableNetwork(netId, true);
            callback.onResult(result, "extraParam");
        }
    }


    /**
     * 断开当前wifi
     */
    public void disconnectWifi(Activity mActivity) {
        // Releases the process binding on every API level, even when no callback is registered.
        NetworkManager.getInstance(mActivity).cm.bindProcessToNetwork(null);
        // Unregistering and nulling the callback also makes a pending timeout from connectWifi
        // report nothing.
        if (networkCallback != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                NetworkManager.getInstance(mActivity).cm.unregisterNetworkCallback(networkCallback);
                ZLog.d("解除网络绑定");
            } catch (Exception e) {
                // Ignore if not registered
            }
            networkCallback = null;
        }
    }

    /**
     * On the Android 10+ path, success carries an empty string and failures carry a reason text.
     * The SecurityException and pre-Android 10 paths pass the literal extraParam.
     */
    public interface WifiResultCallback {
        void onResult(boolean success, String extraParam);
    }
}
