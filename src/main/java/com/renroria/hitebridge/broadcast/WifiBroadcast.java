/*
 * Handles connectivity change broadcasts. For each CONNECTIVITY_ACTION it reads the Wi-Fi and
 * network status and passes the detailed state to a listener when one is set. It posts a
 * ConnectionEvent to the default EventBus only when the network's up or down state changes,
 * starting UDP broadcasting when the network comes up and stopping it when the network goes down.
 * The last known states are static, so they persist across receiver instances.
 */
package com.renroria.hitebridge.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.renroria.hitebridge.bean.event.ConnectionEvent;
import com.renroria.hitebridge.udp.UdpBroadcaster;
import com.renroria.library.utils.NetworkUtils;
import com.renroria.library.utils.SystemUtils;

import org.greenrobot.eventbus.EventBus;

public class WifiBroadcast extends BroadcastReceiver {

    /**
     * 0 means unknown, 1 connected and 2 disconnected. Starting from 0, the first broadcast always
     * posts an event.
     */
    private static int networkState;
    private static int wifiState;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            boolean isWifiOn = NetworkUtils.isWifiConnected(context);
            boolean isNetOn = NetworkUtils.isNetworkConnected(context);
            ConnectionEvent event = new ConnectionEvent();
            // The wifi and status flags are always true here, whatever isWifiOn reports.
            event.setWifi(true);
            event.setStatus(true);
            if (listener != null) {
                NetworkInfo mNetworkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                listener.onDetailedStateChanged(mNetworkInfo.getDetailedState());
            }
            // Example: two connected broadcasts in a row post once, since the second finds
            // networkState already at 1.
            if (isNetOn && networkState != 1) {
                networkState = 1;
                event.setConnect(true);
                EventBus.getDefault().post(event);
                //开启Udp广播
                UdpBroadcaster.start();
            } else if (!isNetOn && networkState != 2) {
                networkState = 2;
                event.setConnect(false);
                EventBus.getDefault().post(event);
                //关闭Udp广播
                SystemUtils.stopUdpBroadcast();
            }

            // Uses the same 1 and 2 scheme, but wifiState is not read anywhere else in this class.
            if (!isWifiOn && wifiState != 2) {
                wifiState = 2;
            } else if (isWifiOn && wifiState != 1) {
                wifiState = 1;
            }
        }
    }

    public interface DetailedStateListener {
        void onDetailedStateChanged(NetworkInfo.DetailedState mDetailedState);
    }

    /**
     * When this is null, the detailed-state callback in onReceive is skipped.
     */
    private DetailedStateListener listener;
}
