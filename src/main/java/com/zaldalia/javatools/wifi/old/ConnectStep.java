package com.zaldalia.javatools.wifi.old;

/**
 * 连接各步骤标记
 */
public enum ConnectStep {
    //打开WiFi中
    OPENING_WIFI,

    //WiFi已打开
    WIFI_OPENED,

    //正在查找目标WiFi
    FINDING_WIFI,

    //已找到目标WiFi
    WIFI_FIND,

    //正在连接WIFI
    CONNECTING_WIFI,

    //WiFi已连接上
    WIFI_CONNECTED,
}
