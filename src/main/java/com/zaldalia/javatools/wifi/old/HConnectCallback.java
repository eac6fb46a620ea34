package com.zaldalia.javatools.wifi.old;

/**
 * 连接WiFi的回调接口
 */
public interface HConnectCallback {
    /**
     * 连接成功
     */
    void onConnectSuccess();

    /**
     * 连接失败
     */
    void onConnectFailed(ConnectResult result);
}
