/*
 * On each connectivity broadcast, logs either that the active network is connected, with its type
 * name, or that the connection is gone.
 */
package com.zaldalia.hitebridge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.renroria.library.utils.ZLog;

/**
 * Registered by ScanCodeActivity for CONNECTIVITY_ACTION; logs which network the phone is on.
 */
public class NetChangerReceiver extends BroadcastReceiver {
    private static final String TAG = "NetChangerReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action delivered to this receiver is ignored.
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and a missing active network both lead to the disconnected log line.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            ZLog.d(TAG, "网络已连接: " + info.getTypeName());
        } else {
            ZLog.d(TAG, "网络已断开");
        }
    }
}
