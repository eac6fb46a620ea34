/*
 * Events HWiFiManager implements to learn of Wi-Fi enabled, connected and scan-ready broadcasts.
 */
package com.zaldalia.javatools.wifi.old;

public interface HWiFiReceiverCallback {
    /**
     * WiFi已打开（可用）的回调
     */
    void onWiFiEnabled();

    /**
     * WiFi已连接的回调
     */
    void onWiFiConnected();

    /**
     * 用于判断本次申请的WiFi扫描结果的回调是否已经可用了
     */
    void onScanResultEnabled();
}
