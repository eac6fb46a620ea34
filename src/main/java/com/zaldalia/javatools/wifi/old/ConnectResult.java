package com.zaldalia.javatools.wifi.old;

/**
 * 连接结果枚举
 */
public enum ConnectResult {
    /**
     * 连接成功
     */
    SUCCESS,
    /**
     * 传参有误
     */
    PARAMS_ERROR,
    /**
     * 打开WiFi失败
     */
    OPEN_FAILED,
    /**
     * 查找WiFi失败，未指定type时才会走此逻辑
     */
    FIND_FAILED,
    /**
     * 添加WiFi失败
     */
    ADD_FAILED,
    /**
     * 启用WiFi失败
     */
    ENABLE_FAILED,
    /**
     * 连接WiFi失败
     */
    CONNECT_FAILED,
}
