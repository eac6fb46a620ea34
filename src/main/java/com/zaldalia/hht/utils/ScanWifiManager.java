/*
 * Wraps Wi-Fi scanning for a caller. registerBroadCast registers a receiver for Wi-Fi state and
 * scan-result broadcasts and starts a scan. When onScanResultEnabled is invoked, the caller's
 * ScanResultFinish is told that the scan finished, and the caller can then ask getWiFiType for a
 * network's encryption type by SSID. unregisterReceiver releases the receiver on the same context
 * that registered it.
 */
package com.zaldalia.hht.utils;

import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.renroria.library.utils.ZLog;
import com.zaldalia.javatools.wifi.old.HWiFiReceiver;
import com.zaldalia.javatools.wifi.old.HWiFiReceiverCallback;
import com.zaldalia.javatools.wifi.old.HWiFiUtil;
import com.zaldalia.javatools.wifi.old.WiFiType;

/**
 * Broadcast scanning wifi results
 */
public class ScanWifiManager implements HWiFiReceiverCallback {
    private ScanResultFinish scanResultFinish;
    private Context context;
    private HWiFiReceiver wiFiReceiver;
    private WifiManager wifiManager;

    public ScanWifiManager(Context context, ScanResultFinish scanResultFinish) {
        this.scanResultFinish = scanResultFinish;
        this.context = context;
        this.wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

    }

    /**
     * Register broadcast receiver
     */
    public void registerBroadCast() {
        ZLog.d("onScanResultEnabled registerBroadCast");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        // The receiver is created and registered only once. Later calls skip registration and only
        // start another scan.
        if (wiFiReceiver == null) {
            wiFiReceiver = new HWiFiReceiver(this);
            context.registerReceiver(wiFiReceiver,intentFilter);
        }

        if (wifiManager != null) {
            // Results of this scan arrive later as a SCAN_RESULTS_AVAILABLE_ACTION broadcast to
            // the receiver registered above.
            wifiManager.startScan();
        }

    }

    /**
     * Remove broadcast receiver registration
     */
    public void unregisterReceiver() {
        ZLog.d("onScanResultEnabled unregisterReceiver");
        if (wiFiReceiver != null) {
            context.unregisterReceiver(wiFiReceiver);
        }
        // Clearing the field lets a later registerBroadCast register a fresh receiver, and makes a
        // second unregister call a no-op.
        wiFiReceiver = null;
    }

    /**
     * Obtain wifi encryption type according to ssid
     */
    public WiFiType getWiFiType(String ssid){
        // The lookup goes through the WifiManager's scan data, so the result depends on a scan
        // having completed first.
        ScanResult target = HWiFiUtil.findWiFi(wifiManager, ssid);
        ZLog.d("onScanResultEnabled"+target);
        WiFiType wiFiType = HWiFiUtil.getWiFiType(target);
        ZLog.d("onScanResultEnabled type:" + wiFiType);
        return wiFiType;
    }

    public interface ScanResultFinish {
        void onFinishScan();
    }

    @Override
    public void onWiFiEnabled() {

    }

    @Override
    public void onWiFiConnected() {

    }

    @Override
    public void onScanResultEnabled() {
        ZLog.d("onScanResultEnabled");
        // With no callback supplied, a finished scan is only logged.
        if (null != scanResultFinish) {
            scanResultFinish.onFinishScan();
        }
    }
}
