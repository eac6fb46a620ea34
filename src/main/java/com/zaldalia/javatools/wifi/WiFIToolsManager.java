package com.zaldalia.javatools.wifi;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.zaldalia.javatools.manager.AppManager;

/**
 * Wi-Fi state of the device, read from the WifiManager of the application context that
 * AppManager holds.
 */
public class WiFIToolsManager {

    private static volatile WiFIToolsManager sInstance;

    private WiFIToolsManager() {
    }

    public static WiFIToolsManager getInstance() {
        if (sInstance == null) {
            synchronized (WiFIToolsManager.class) {
                if (sInstance == null) {
                    sInstance = new WiFIToolsManager();
                }
            }
        }
        return sInstance;
    }

    private WifiManager getWifiManager() {
        Context context = AppManager.getInstance().getApplicationContext();
        if (context == null) {
            return null;
        }
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Whether Wi-Fi is switched on.
     */
    public boolean isOpen() {
        WifiManager wifiManager = getWifiManager();
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    /**
     * Whether the Wi-Fi chip can use the 5 GHz band.
     */
    public boolean is5GHzBandSupported() {
        WifiManager wifiManager = getWifiManager();
        return wifiManager != null && wifiManager.is5GHzBandSupported();
    }

    /**
     * SSID of the connected network without the quotes Android adds, or "" when not connected.
     */
    public String getSSID() {
        WifiManager wifiManager = getWifiManager();
        if (wifiManager == null) {
            return "";
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null || info.getSSID() == null || WifiManager.UNKNOWN_SSID.equals(info.getSSID())) {
            return "";
        }
        String ssid = info.getSSID();
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * Whether the device is connected to the network named ssid.
     */
    public boolean isConnectWifi(String ssid) {
        return ssid != null && !ssid.isEmpty() && ssid.equals(getSSID());
    }
}
