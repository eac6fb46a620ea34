package com.zaldalia.hitebridge.ui.scancode;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import com.renroria.library.utils.ZLog;

/**
 * Holds the ConnectivityManager WifiConnector uses to request and bind the board's Wi-Fi.
 */
public class NetworkManager {
    private static volatile NetworkManager instance;
    public ConnectivityManager cm;

    private NetworkManager(Context context) {
        cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static NetworkManager getInstance(Context context) {
        if (instance == null) {
            synchronized (NetworkManager.class) {
                if (instance == null) {
                    instance = new NetworkManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Routes the whole process through network, so sockets reach the board over this Wi-Fi even
     * when it has no internet.
     */
    public boolean bindWifi(Network network) {
        boolean bound = cm.bindProcessToNetwork(network);
        ZLog.d("NetworkManager", "bindWifi: " + network + " bound=" + bound);
        return bound;
    }
}
