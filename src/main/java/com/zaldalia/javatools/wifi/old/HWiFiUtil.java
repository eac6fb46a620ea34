package com.zaldalia.javatools.wifi.old;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.List;

/**
 * WifiManager helpers used by HWiFiManager and ScanWifiManager.
 */
public class HWiFiUtil {

    /**
     * Asks the system to switch Wi-Fi on; true if the request was accepted.
     */
    public static boolean openWiFi(WifiManager wifiManager) {
        if (wifiManager == null) {
            return false;
        }
        return wifiManager.isWifiEnabled() || wifiManager.setWifiEnabled(true);
    }

    /**
     * Adds a configuration for ssid with the given security; with no type, a password means WPA
     * and no password an open network. Returns the network id, or -1 on failure.
     */
    public static int addNetwork(WifiManager wifiManager, String ssid, String pwd, WiFiType type) {
        if (wifiManager == null || TextUtils.isEmpty(ssid)) {
            return -1;
        }
        if (type == null) {
            type = TextUtils.isEmpty(pwd) ? WiFiType.OPEN : WiFiType.WPA;
        }
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        switch (type) {
            case WEP:
                config.wepKeys[0] = "\"" + pwd + "\"";
                config.wepTxKeyIndex = 0;
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                break;
            case WPA:
                config.preSharedKey = "\"" + pwd + "\"";
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                break;
            case OPEN:
            default:
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
        }
        return wifiManager.addNetwork(config);
    }

    /**
     * The latest scan result whose SSID is ssid, or null when it was not seen.
     */
    public static ScanResult findWiFi(WifiManager wifiManager, String ssid) {
        if (wifiManager == null || TextUtils.isEmpty(ssid)) {
            return null;
        }
        List<ScanResult> results = wifiManager.getScanResults();
        if (results == null) {
            return null;
        }
        for (ScanResult result : results) {
            if (ssid.equals(result.SSID)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Security of a scanned network from its capabilities; null for a null result.
     */
    public static WiFiType getWiFiType(ScanResult scanResult) {
        if (scanResult == null) {
            return null;
        }
        String capabilities = scanResult.capabilities == null ? "" : scanResult.capabilities;
        if (capabilities.contains("WEP")) {
            return WiFiType.WEP;
        }
        if (capabilities.contains("WPA") || capabilities.contains("PSK") || capabilities.contains("SAE")) {
            return WiFiType.WPA;
        }
        return WiFiType.OPEN;
    }
}
