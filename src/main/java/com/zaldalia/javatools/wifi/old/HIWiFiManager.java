package com.zaldalia.javatools.wifi.old;

/**
 * Two ways to connect: without a type the target is found by a scan first, and with a type the
 * scan is skipped.
 */
public interface HIWiFiManager {
    /**
     * 不指定WiFi类型进行连接，会先扫描查找目标WiFi以获取其类型
     *
     * @param sid WiFi名
     * @param psw 密码
     */
    void connect(String sid, String psw);

    /**
     * 指定 "WPA/WPA2" 等参数进行WiFi连接，由于是指定了连接的方式，所以不需要先搜索WiFi进行判断
     * 该方式更适合用于指定给定的已知的WiFi进行连接的场景，可以直接WiFi名、密码和指定WiFi类型直接进行连接。
     *
     * @param sid  WiFi名
     * @param psw  密码
     * @param type WiFi类型
     */
    void connect(String sid, String psw, WiFiType type);
}
