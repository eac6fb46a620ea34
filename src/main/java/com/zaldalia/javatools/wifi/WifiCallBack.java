/*
 * Listener for Wi-Fi being switched on or off and for connection success or failure.
 */
package com.zaldalia.javatools.wifi;

public interface WifiCallBack {

    void openWifi();

    void closeWifi();

    void connectWifiSuccess();

    void connectWifiFail();
}
