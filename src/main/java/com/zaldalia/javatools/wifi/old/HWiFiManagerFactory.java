package com.zaldalia.javatools.wifi.old;

import android.content.Context;

/**
 * WiFi连接辅助工具二次封装的工厂类，用于生成WiFi连接管理类。
 */
public class HWiFiManagerFactory {
    /**
     * 创建连接WiFi事件处理类
     *
     * @param context  上下文
     * @param type     管理类型
     * @param callback 返回回调
     */
    public static HIWiFiManager createWiFiManager(Context context, ManagerType type, HConnectCallback callback) {
        // type is not used: every ManagerType yields the same HWiFiManager.
        return new HWiFiManager(context, callback);
    }
}
