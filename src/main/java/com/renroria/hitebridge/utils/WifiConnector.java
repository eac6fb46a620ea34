/*
 * Joins a Wi-Fi network on a background thread and reports the outcome back on the thread that
 * built the connector. connect starts a ConnectTask for each call. The task turns Wi-Fi on if
 * needed, builds a configuration for the chosen cipher type, removes any saved network with the
 * same quoted SSID, then adds and enables the new one. It posts 1000 on success or 1001 on
 * failure. The Handler turns those codes into onConnected or onConnectFailed. The callback is read
 * when the message is handled, and with no callback set the result is dropped.
 */
package com.renroria.hitebridge.utils;

import android.annotation.SuppressLint;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.util.Iterator;
import java.util.List;

public class WifiConnector {

    WifiManager wifiManager;
    /**
     * Only the success path writes this, setting it to false.
     */
    public boolean connecting = false;

    public WifiConnector(WifiManager mgr) {
        wifiManager = mgr;
    }

    /**
     * Each call starts its own thread, with no coordination between concurrent calls.
     */
    public void connect(String SSID, String Password, WifiCipherType Type) {
        Thread thread = new Thread(new ConnectTask(SSID,Password,Type));
        thread.start();
    }

    public enum WifiCipherType {
        WIFICIPHER_WEP, WIFICIPHER_WPA, WIFICIPHER_NOPASS, WIFICIPHER_INVALID
    }

    class ConnectTask implements Runnable{
        private String ssid;
        private String password;
        private WifiCipherType cipherType;
        public ConnectTask(String SSID, String Password, WifiCipherType Type) {
            ssid = SSID;
            password = Password;
            cipherType = Type;
        }

        @Override
        public void run() {
            try {
                // If Wi-Fi is off, waits 3 s after enabling it, then polls every 100 ms until the
                // state reads ENABLED. A failed enable, a DISABLED or UNKNOWN state or an
                // interrupt reports failure instead.
                if (wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED) {
                    if (!enableWifi()) {
                        // 连接失败
                        handler.sendEmptyMessage(1001);
                        return;
                    }
                    Thread.sleep(3000);
                    while (wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED) {
                        int state = wifiManager.getWifiState();
                        if (state == WifiManager.WIFI_STATE_DISABLED || state == WifiManager.WIFI_STATE_UNKNOWN) {
                            handler.sendEmptyMessage(1001);
                            return;
                        }
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException ignored) {
                            Thread.currentThread().interrupt();
                            handler.sendEmptyMessage(1001);
                            return;
                        }
                    }
                }
                WifiConfiguration tempConfig = createConfiguration(ssid, password, cipherType);
                if (tempConfig == null) {
                    // 连接失败
                    handler.sendEmptyMessage(1001);
                    return;
                }
                // Removing the saved entry first means the network is re-added only with the
                // credentials built above, instead of leaving the old entry alongside the new one.
                WifiConfiguration existingConfig = getConfiguredNetwork(ssid);
                if (null != existingConfig) {
                    wifiManager.removeNetwork(existingConfig.networkId);
                }
                // addNetwork returns -1 when the platform rejects the configuration. enableNetwork
                // with true also disables every other saved network so the device tries this one.
                int netID = wifiManager.addNetwork(tempConfig);
                boolean enabled = wifiManager.enableNetwork(netID, true);
                Log.i("lhTest", "enableNetwork status enable=" + enabled);
                if (netID == -1 || !enabled) {
                    // 连接失败
                    handler.sendEmptyMessage(1001);
                    return;
                }
                // Success is posted once the reconnect request has been issued. It does not wait
                // for the device to actually associate with the network.
                wifiManager.reconnect();
                long start = System.currentTimeMillis();
                connecting = false;
                // 连接成功
                handler.sendEmptyMessage(1000);
            } catch (Exception e) {
                handler.sendEmptyMessage(1001);
                e.printStackTrace();
            }
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the connector.
     * That thread must therefore have a Looper, as the main thread does, and callbacks run there.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1000:
                    if (callback != null) {
                        callback.onConnected();
                    }
                    break;
                case 1001:
                    if (callback != null) {
                        callback.onConnectFailed();
                    }
                    break;
            }

        }

    };

    /**
     * Saved SSIDs are stored in double quotes, so the search wraps the plain name before
     * comparing. For example, Home matches a stored "\"Home\"". The first match in list order is
     * returned, or null if there is none.
     */
    private WifiConfiguration getConfiguredNetwork(String ssid) {
        List configs = wifiManager.getConfiguredNetworks();
        for (Iterator iterator = configs.iterator(); iterator.hasNext(); ) {
            WifiConfiguration config = (WifiConfiguration) iterator.next();
            if (config.SSID.equals("\"" + ssid + "\"")) {
                return config;
            }
        }
        return null;
    }
    /**
     * Builds a configuration per cipher type. WIFICIPHER_INVALID gets only the quoted SSID with
     * every set left cleared. This method never returns null.
     */
    private WifiConfiguration createConfiguration(String ssid, String password, WifiCipherType cipherType){
        WifiConfiguration tempConfig = new WifiConfiguration();
        tempConfig.allowedAuthAlgorithms.clear();
        tempConfig.allowedGroupCiphers.clear();
        tempConfig.allowedKeyManagement.clear();
        tempConfig.allowedPairwiseCiphers.clear();
        tempConfig.allowedProtocols.clear();
        tempConfig.SSID = "\"" + ssid + "\"";
        if (cipherType == WifiCipherType.WIFICIPHER_NOPASS) {
            // Bit 0 of allowedKeyManagement is KeyMgmt.NONE, which marks an open network.
            tempConfig.allowedKeyManagement.set(0);
        }
        if (cipherType == WifiCipherType.WIFICIPHER_WEP) {
            if (!TextUtils.isEmpty(password)) {
                // A key that passes isWepKey is stored unquoted as hex. Anything else is wrapped
                // in quotes as an ASCII key, so abcde becomes "\"abcde\"". An empty or null
                // password leaves wepKeys[0] unset.
                if (isWepKey(password)) {
                    tempConfig.wepKeys[0] = password;
                } else {
                    tempConfig.wepKeys[0] = "\"" + password + "\"";
                }
            }
            tempConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            tempConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            tempConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            tempConfig.wepTxKeyIndex = 0;
        }
        if (cipherType == WifiCipherType.WIFICIPHER_WPA) {
            tempConfig.preSharedKey = "\"" + password + "\"";
            // Marks the network hidden, so the platform probes for this SSID directly instead of
            // waiting to see it in a scan.
            tempConfig.hiddenSSID = true;
            tempConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            tempConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            tempConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            tempConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            // For WPA2
            tempConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            tempConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
            tempConfig.status = WifiConfiguration.Status.ENABLED;
        }
        return tempConfig;
    }

    private boolean enableWifi(){
        // Short-circuits, so setWifiEnabled runs only when Wi-Fi is off. Its true result means
        // only that the request was accepted, which is why run still waits for the ENABLED state.
        return wifiManager.isWifiEnabled() || wifiManager.setWifiEnabled(true);
    }

    /**
     * Treats the password as a hex key only at length 10, 26 or 58 with all hex digits. For
     * example, 26 hex characters pass, while a 13-character password fails the length test and is
     * quoted as ASCII.
     */
    private static boolean isWepKey(String password) {
        int len = password.length();
        if ((len != 10) && (len != 26) && (len != 58)) {
            return false;
        }
        return isHexString(password);
    }
    /**
     * Accepts 0-9, A-F and a-f, scanning from the end. An empty string returns true, but isWepKey
     * only calls this after a nonzero length check.
     */
    private static boolean isHexString(String s) {
        for (int i = s.length() - 1; i >= 0; i--) {
            char c = s.charAt(i);
            if (((c < '0') || (c > '9')) && ((c < 'A') || (c > 'F')) && ((c < 'a') || (c > 'f'))) {
                return false;
            }
        }
        return true;
    }

    WifiConnectCallback callback;
    public void setCallback(WifiConnectCallback callback) {
        this.callback = callback;
    }

    public interface WifiConnectCallback {
        void onConnected();
        void onConnectFailed();
    }
}
