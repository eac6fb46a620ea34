/*
 * Logs Wi-Fi state-change broadcasts and adds a second log line when the new state is disabled; it
 * takes no other action.
 */
package com.zaldalia.hitebridge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.renroria.library.utils.ZLog;

public class HeartbeatNetReceiver extends BroadcastReceiver {
    private static final String TAG = "HeartbeatNetReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
            ZLog.d(TAG,"WIFI发生变化");
            //获取当前wifi的状态，WifiManager.WIFI_STATE_DISABLED（关闭）
            int currentState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,0);
            // A missing extra yields 0, which is WIFI_STATE_DISABLING rather than
            // WIFI_STATE_DISABLED, so it is not logged as a disconnect.
            if(currentState == WifiManager.WIFI_STATE_DISABLED){
                ZLog.d(TAG,"WIFI断开");
            }
        }
    }
}
