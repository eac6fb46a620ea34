/*
 * Keeps an ICE link alive with a counter-driven ping loop on a main-looper handler. Each second, a
 * tick sends a ping on a new thread and queues the next tick with the static counter num.
 * Heartbeat replies reset num to 0 through the listener registered in startHeartbeat. On the tick
 * carrying 2, the app returns home, stops the pusher and calls connect, which retries each second
 * for up to five failures. clearHeartbeat cancels everything on the handler, destroys the ICE
 * client and reopens the scan screen.
 */
package com.zaldalia.hitebridge;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.renroria.library.data.manager.DataManager;
import com.renroria.library.ice.base.ICEOnHeartbeatListener;
import com.renroria.library.ice.base.manager.ICEBaseManager;
import com.renroria.library.ice.connect.bean.ICEConnectBean;
import com.renroria.library.ice.connect.bean.ICEPingBean;
import com.renroria.library.utils.ActivityUtils;
import com.renroria.library.utils.AppUtils;
import com.renroria.library.utils.DeviceUtils;
import com.renroria.library.utils.IPUtils;
import com.renroria.library.utils.ZLog;
import com.zaldalia.hitebridge.ui.scancode.view.ScanCodeActivity;
import com.zaldalia.ice.manager.ICEClient;
import com.hjq.toast.ToastUtils;

import org.jalrinix.easypusher.RecordService;

public class HeartbeatUtils {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static HeartbeatUtils instance = null;
    private boolean exit;
    private Thread mThread;
    /**
     * Each tick's value is stamped into its queued message's what field. num is reset to 0 by
     * heartbeat replies, startHeartbeat and clearHeartbeat.
     */
    private static int num;
    private static final String TAG = "HHT_LOG_HEARTBEAT";

    private HeartbeatUtils() {
    }

    public static HeartbeatUtils getInstance() {
        if (null == instance) {
            synchronized (HeartbeatUtils.class) {
                if (null == instance) {
                    instance = new HeartbeatUtils();
                }
            }
        }
        return instance;
    }

    private static ICEOnHeartbeatListener iceOnConnectListener = new ICEOnHeartbeatListener() {
        @Override
        public void heartBeat() {
            ZLog.d("收到心跳消息---");
            num = 0;
        }
    };

    public void startHeartbeat() {
        // The listener is registered and num reset before the first tick is queued, so the loop
        // starts counting from 0.
        ICEBaseManager.getInstance().setIceHeartbeatListener(iceOnConnectListener);
        ZLog.d("startHeartbeat");
        num = 0;
        startThread();

        // Register ICE heartbeat callbacks
        ICEClient.getInstance().setHeartbeatCallback(new ICEClient.OnHeartbeatCallback() {
            @Override
            public void heartbeat(String msg) {
                ZLog.d("heartbeat " + num);
            }

            @Override
            public void closed(String msg) {
                ZLog.e("ICE 断开，尝试重连");

            }
        });
    }

    private void startThread() {
        // The post-increment queues a message with what 0 and leaves num at 1. Each call starts
        // another chain that reschedules itself until clearHeartbeat.
        handler.sendEmptyMessage(num++);

    }

    private void stopThread() {
        exit = false;
        if (null != mThread) {
            mThread.interrupt();
            mThread = null;
        }
    }

    /**
     * The method of sending messages
     * After the heartbeat fails, return home and reconnect ICE
     */
    private static final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ZLog.d("心跳的发送==" + msg.what);
            //Send heartbeat packet, start again
            new Thread(){
                @Override
                public void run() {
                    super.run();
                    //Send heartbeat packet
                    ICEPingBean iceConnectBean = new ICEPingBean();
                    iceConnectBean.setPing("ping");
                    ICEBaseManager.getInstance().sendMessage("ID_EVENT_HEARTBEAT",iceConnectBean);
                }
            }.start();

            //On the third unanswered heartbeat, stop pushing and reconnect
            if (msg.what == 2) {
                ZLog.d("第三次，执行重连流程");
                ActivityUtils.getInstance().backHomeActivity();
                if (RecordService.mEasyPusher != null) {
                    RecordService.mEasyPusher.stop();
                }
                // Stays true while reconnecting; it is set back to false by a successful reconnect
                // or after five failed attempts with the app in the foreground.
                MyApplication.getInstance().isDisconnectIce = true;
                connect();
            }
            // The loop reschedules itself unconditionally. Only removeCallbacksAndMessages in
            // clearHeartbeat stops it.
            handler.sendEmptyMessageDelayed(num++, 1 * 1000);
        }
    };

    public void clearHeartbeat() {
        // Both what and num become 0.
        int what = num = 0;
        ZLog.d("clearHeartbeat num: "+num);
        handler.sendEmptyMessage(what);
        // This drops every pending tick and any connect retry posted on this handler, including
        // the message just sent above if it has not run yet.
        handler.removeCallbacksAndMessages(null);
        // On clear, also remove ICE callback to avoid stale callback
        ICEClient.getInstance().setHeartbeatCallback(null);

        //close ICE
        new Thread(){
            @Override
            public void run() {
                super.run();
                // The ICE client is destroyed off the calling thread.
                ICEClient.getInstance().destroy();
            }
        }.start();
        ActivityUtils.getInstance().backScanCodeActivity();
        //start activity
        startScanCodeActivity();
    }

    private static void startScanCodeActivity(){
        Intent intent = new Intent(MyApplication.getInstance(), ScanCodeActivity.class);
        // The activity is started from the application context rather than an Activity, which
        // requires FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getInstance().startActivity(intent);
        ActivityUtils.getInstance().backScanCodeActivity();
    }

    /**
     * Counts failures across connect calls. It is reset when it reaches 5 and on success.
     */
    private  static int connectNum = 0;//Failed reconnect attempt count
    private static void connect() {
        ZLog.d("开始新的ICE连接尝试，重置连接计数器");
        ICEBaseManager.getInstance()
                .initICE(DataManager.getInstance().getReceivingIp(), new ICEBaseManager.ICEInitOnConnectListener() {
                    @Override
                    public void connectSuccess() {
                        // On success, the failure count and disconnect flag are cleared. A connect
                        // message then identifies this device by local IP, custom name and the
                        // receiving UUID.
                        connectNum = 0;
                        MyApplication.getInstance().isDisconnectIce = false;
                        ICEConnectBean iceConnectBean = new ICEConnectBean();
                        iceConnectBean.setIp(IPUtils.getIpLocal(MyApplication.getInstance()));
                        iceConnectBean.setName(DeviceUtils.getDeviceCustomName());
                        iceConnectBean.setConfirm(DataManager.getInstance().getReceivingUuid());
                        ICEBaseManager.getInstance().sendMessage("ID_EVENT_CONNECT", iceConnectBean);
                    }

                    @Override
                    public void connectFailed(String msg) {
                        connectNum++;
                        ZLog.d("connectNum: " + connectNum);
                        // Failures one to four each schedule a retry. The fifth resets the count
                        // and schedules nothing more. The toast, pusher stop and return to the
                        // scan page happen only in the foreground; otherwise isDisconnectIce stays
                        // true.
                        if (connectNum >= 5) {
                            connectNum = 0;
                            boolean isRunningForeground = AppUtils.isRunningForeground(MyApplication.getInstance());
                            if (isRunningForeground) {
                                ToastUtils.show(R.string.LK_Connect_Long_Time);
                                MyApplication.getInstance().isDisconnectIce = false;
                                ZLog.d("连接失败次数超过5次，停止重试，并返回到扫码页");
                                if (RecordService.mEasyPusher != null) {
                                    RecordService.mEasyPusher.stop();
                                }
                                startScanCodeActivity();
                            }
                        } else {
                            ZLog.d("连接失败，将在1秒后重试，重试次数: " + connectNum);
                            // Retry after one second
                            handler.postDelayed(() -> connect(), 1000);
                        }
                    }
                });
    }
}
