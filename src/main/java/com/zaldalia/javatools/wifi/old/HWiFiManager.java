/*
 * Connects the device to a named Wi-Fi network as a chain of asynchronous steps and reports one
 * ConnectResult to an HConnectCallback. connect stores the target, registers both listeners and
 * opens Wi-Fi if it is off. startFind then either reports success at once, scans to learn the
 * security type, or goes straight to startConnect, which adds and enables the network. Listener
 * callbacks move the shared currentStep forward, and each wait is bounded by a delayed main-thread
 * message carrying the failure to report. sendResult is the single exit for every result.
 */
package com.zaldalia.javatools.wifi.old;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.zaldalia.javatools.wifi.WiFIToolsManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * WiFi管理类
 */
public class HWiFiManager implements HIWiFiManager, HWiFiReceiverCallback {
    private final String TAG = "WiFiLib-" + getClass().getSimpleName();

    private HWiFiReceiver wiFiReceiver;
    private HNetworkReceiver networkReceiver;

    private Context context;
    private WifiManager wifiManager;
    private String sid;
    private String psw;

    private WiFiType type;

    /**
     * 连接进度标记
     */
    private ConnectStep currentStep;

    private final int WHAT_TIMEOUT = 1;
    private final int WHAT_RETRY_SCAN = 2;

    private final int WHAT_CONNECT_SUCCESS = 3;
    private final int WHAT_CONNECT_FAILED = 4;

    private final int TIMEOUT = 1 * 60 * 1000;

    /**
     * 用于记录添加的wifi返回的netId
     */
    private int netId;

    private HConnectCallback callback;

    /**
     * Runs on the main looper, so results from timeouts and from the polling thread all reach the
     * callback on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_TIMEOUT) {
                // Clears any other pending message before reporting; sendResult clears again, so
                // nothing queued can report after the timeout.
                removeCallbacksAndMessages(null);
                ConnectResult result = (ConnectResult) msg.obj;
                Log.d(TAG, "handleMessage: 收到超时消息=" + result);
                sendResult(result);
            } else if (msg.what == WHAT_CONNECT_SUCCESS) {
                sendResult(ConnectResult.SUCCESS);
            } else if (msg.what == WHAT_CONNECT_FAILED) {
                sendResult(ConnectResult.CONNECT_FAILED);
            }
        }
    };

    public HWiFiManager(Context context, HConnectCallback callback) {
        // With a null context every field stays null, so connect goes to PARAMS_ERROR and, with no
        // callback set, nothing is reported.
        if (context != null) {
            this.context = context;
            wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            this.callback = callback;
        }
    }

    /**
     * 不指定WiFi类型进行连接
     *
     * @param sid WiFi名
     * @param psw 密码
     */
    @Override
    public void connect(String sid, String psw) {
        Log.d(TAG, "开始连接WiFi connect: sid=" + sid + "，psw=" + (TextUtils.isEmpty(psw) ? "" : "******"));
        connect(sid, psw, null);
    }

    @Override
    public void connect(String sid, String psw, WiFiType type) {
        Log.d(TAG, "开始连接WiFi connect: sid=" + sid + "，psw=" + (TextUtils.isEmpty(psw) ? "" : "******") + "，type=" + type);
        // An empty or null sid, or a missing WifiManager, ends with PARAMS_ERROR before any
        // listener is registered.
        if (!TextUtils.isEmpty(sid) && wifiManager != null) {
            this.sid = sid;
            this.psw = psw;
            this.type = type;
            // Listeners must be in place before Wi-Fi is toggled, or the enabled broadcast could
            // arrive with no receiver.
            registerBroadCast(context);
            //打开WiFi
            if (!wifiManager.isWifiEnabled()) {
                Log.d(TAG, "connect: WiFi不可用，尝试打开");
                if (HWiFiUtil.openWiFi(wifiManager)) {
                    Log.d(TAG, "connect: openWiFi返回true，等待接收广播");
                    // Setting the step lets onWiFiEnabled act on the next enabled broadcast; if
                    // none arrives within TIMEOUT, the handler reports OPEN_FAILED.
                    currentStep = ConnectStep.OPENING_WIFI;
                    sendTimeoutMsg(ConnectResult.OPEN_FAILED);
                } else {
                    Log.d(TAG, "connect: WiFi不可用且打开失败，不进行后续操作");
                    sendResult(ConnectResult.OPEN_FAILED);
                }
            } else {
                Log.d(TAG, "connect: WiFi已打开");
                startFind();
            }
        } else {
            Log.d(TAG, "connect: 参数有误");
            sendResult(ConnectResult.PARAMS_ERROR);
        }
    }

    private void sendTimeoutMsg(ConnectResult result) {
        Message msg = Message.obtain();
        msg.what = WHAT_TIMEOUT;
        msg.obj = result;
        handler.sendMessageDelayed(msg, TIMEOUT);
    }

    private void startFind() {
        // If the device is already on the target SSID, nothing is added and SUCCESS is reported,
        // even when a type was given.
        boolean isCurrentWiFi = WiFIToolsManager.getInstance().isConnectWifi(sid);
        Log.d(TAG, "startFind: 连接的是否为目标WiFi，isCurrentWiFi=" + isCurrentWiFi);
        if (isCurrentWiFi) {
            Log.d(TAG, "startFind: 连接的就是目标WiFi，不用切换");
            sendResult(ConnectResult.SUCCESS);
        } else {
            if (type == null) {
                Log.d(TAG, "startFind: type为null，开始扫描");
                currentStep = ConnectStep.FINDING_WIFI;
                // The scan result arrives later through onScanResultEnabled, guarded by the
                // FINDING_WIFI step and a FIND_FAILED timeout.
                wifiManager.startScan();
                sendTimeoutMsg(ConnectResult.FIND_FAILED);
            } else {
                Log.d(TAG, "startFind: type存在，不用扫描");
                startConnect();
            }
        }

    }

    private void startConnect() {

        // A negative id from HWiFiUtil.addNetwork means the configuration was not added and ends
        // with ADD_FAILED.
        int netId = HWiFiUtil.addNetwork(wifiManager, sid, psw, type);

        if (netId >= 0) {
            this.netId = netId;
            boolean enableNetwork = wifiManager.enableNetwork(netId, true);
            Log.d(TAG, "startConnect: 启用WiFi结果，enableNetwork=" + enableNetwork);
            if (!enableNetwork) {
                Log.d(TAG, "startConnect: 启用WiFi失败");
                sendResult(ConnectResult.ENABLE_FAILED);
            } else {
                // Connection is confirmed later by onWiFiConnected; until then a CONNECT_FAILED
                // timeout is pending.
                currentStep = ConnectStep.CONNECTING_WIFI;
                sendTimeoutMsg(ConnectResult.CONNECT_FAILED);
            }
        } else {
            Log.d(TAG, "startConnect: 添加WiFi失败，netId=" + netId);
            sendResult(ConnectResult.ADD_FAILED);
        }
    }

    @Override
    public void onScanResultEnabled() {
        Log.d(TAG, "onScanResultEnabled: 收到扫描结果可用的回调，currentStep=" + currentStep);
        if (currentStep == ConnectStep.FINDING_WIFI) {
            // 找到目标WiFi进行连接操作
            ScanResult wiFi = HWiFiUtil.findWiFi(wifiManager, sid);
            if (wiFi != null) {
                // Cancels the FIND_FAILED timeout before connecting; startConnect posts its own.
                handler.removeCallbacksAndMessages(null);
                type = HWiFiUtil.getWiFiType(wiFi);
                Log.d(TAG, "onScanResultEnabled: 找到目标WiFi，获取到的type=" + type);
                currentStep = ConnectStep.WIFI_FIND;
                startConnect();

            } else {
                Log.d(TAG, "onScanResultEnabled: 未找到目标WiFi");
                // One scan that lacks the SSID ends the attempt with FIND_FAILED.
                sendResult(ConnectResult.FIND_FAILED);
            }

        }
    }

    @Override
    public void onWiFiEnabled() {
        Log.d(TAG, "onWiFiEnabled: 收到WiFi可用的回调，currentStep=" + currentStep);
        if (currentStep == ConnectStep.OPENING_WIFI) {
            // Cancels the OPEN_FAILED timeout; startFind may post the next one.
            handler.removeCallbacksAndMessages(null);
            currentStep = ConnectStep.WIFI_OPENED;
            Log.d(TAG, "onWiFiEnabled: WiFi打开成功");
            startFind();
        }
    }

    @Override
    public void onWiFiConnected() {
        Log.d(TAG, "onWiFiConnected: 收到WiFi已连接的回调，currentStep=" + currentStep);
        // Both the network callback and the pre-5.0 broadcast call this; only the connecting step
        // reacts, so repeated or unrelated notices are dropped.
        if (currentStep == ConnectStep.CONNECTING_WIFI) {
            currentStep = ConnectStep.WIFI_CONNECTED;
            // Cancelling the CONNECT_FAILED timeout leaves the polling loop below as the only
            // bound on the wait.
            handler.removeCallbacksAndMessages(null);
            // Polling runs on its own thread because it sleeps. It checks isConnectWifi up to 40
            // times with 300 ms pauses, about 12 seconds in all, because the network just reported
            // may not yet be the target SSID.
            ExecutorService executorService = Executors.newSingleThreadExecutor();
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    boolean isCurrentWiFi = false;
                    for (int i = 0; i < 40; i++) {
                        isCurrentWiFi = WiFIToolsManager.getInstance().isConnectWifi(sid);
                        Log.d(TAG, "onWiFiConnected: 是否为当前连接的WiFi=" + isCurrentWiFi);
                        if (isCurrentWiFi) {
                            break;
                        }
                        try {
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // The outcome goes back through the handler so sendResult runs on the main
                    // thread.
                    if (isCurrentWiFi) {
                        handler.sendEmptyMessage(WHAT_CONNECT_SUCCESS);
                    } else {
                        handler.sendEmptyMessage(WHAT_CONNECT_FAILED);
                    }
                }
            });
            executorService.shutdown();
        }
    }

    /**
     * Every result is reported here: netId is reset, the callback gets onConnectSuccess or
     * onConnectFailed, and both listeners are unregistered so a later connect starts fresh.
     */
    private void sendResult(ConnectResult result) {
        Log.d(TAG, "sendResult: 返回结果给页面，result=" + result);
        netId = -1;
        if (callback != null) {
            if (result == ConnectResult.SUCCESS) {
                callback.onConnectSuccess();
            } else {
                callback.onConnectFailed(result);
            }
        }
        // Null checks make a second call harmless, since unregistering a receiver that is not
        // registered throws.
        if (wiFiReceiver != null) {
            context.unregisterReceiver(wiFiReceiver);
            wiFiReceiver = null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (null != networkReceiver) {
                ConnectivityManager manager =
                        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                manager.unregisterNetworkCallback(networkReceiver);
                networkReceiver = null;
            }
        }
        // Clears any timeout still pending so it cannot report a second result.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Replaces listeners left from an earlier connect call, so at most one receiver and one
     * network callback are registered per manager.
     */
    private void registerBroadCast(Context context) {
        final IntentFilter filter = new IntentFilter();
        // 监听WiFi开关变化
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        //监听WiFi是否扫描到可用的wifi列表
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);

        //实例化WiFi广播接收器
        if (this.wiFiReceiver != null) {
            context.unregisterReceiver(this.wiFiReceiver);
        }
        this.wiFiReceiver = new HWiFiReceiver(this);

        //针对网络连接状态监听在5.0开始处理有差异
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            NetworkRequest request =
                    new NetworkRequest.Builder().build();
            ConnectivityManager manager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (networkReceiver != null) {
                manager.unregisterNetworkCallback(networkReceiver);
            }
            networkReceiver = new HNetworkReceiver(this);
            // The empty NetworkRequest builder does not limit onAvailable to the Wi-Fi transport;
            // onWiFiConnected confirms the SSID itself.
            manager.registerNetworkCallback(request, networkReceiver);
        } else {
            //监听网络连接状态
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        }

        context.registerReceiver(wiFiReceiver, filter);
    }
}
