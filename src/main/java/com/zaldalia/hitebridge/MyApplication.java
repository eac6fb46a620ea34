/*
 * Sets up the process and reconnects ICE when the app returns to the foreground. onCreate gives
 * ICEBaseManager the application context and puts a logging crash handler in front of any existing
 * default handler. It then runs init, which starts the shared libraries and registers Activity
 * callbacks that count started activities. When that count rises from zero and isDisconnectIce is
 * set, reconnectICE finds the receiving IP and retryConnectICE makes up to MAX_RETRY attempts,
 * each failure scheduling the next on the main-thread retryHandler. Reaching the limit ends in
 * onReconnectFinalFailed, which stops the heartbeat and streaming and goes back to the scan
 * screen.
 */
package com.zaldalia.hitebridge;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.renroria.common.event.EventSDK;
import com.renroria.library.base.net.BaseNetManager;
import com.renroria.library.data.manager.DataManager;
import com.renroria.library.ice.base.manager.ICEBaseManager;
import com.renroria.library.ice.connect.manager.ICEConnectManager;
import com.renroria.library.utils.ActivityUtils;
import com.renroria.library.utils.LanguageSetting;
import com.renroria.library.utils.Utils;
import com.renroria.library.utils.ZLog;
import com.zaldalia.hitebridge.ui.home.view.HomeActivity;
import com.zaldalia.hitebridge.ui.start.view.StartActivity;
import com.zaldalia.javatools.log.KLog;
import com.zaldalia.javatools.manager.AppManager;
import com.zaldalia.javatools.manager.JavaToolsManager;
import com.hjq.toast.ToastUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;
import com.zxy.recovery.core.Recovery;

import org.jalrinix.easypusher.RecordService;

public class MyApplication extends Application {

    private static final String TAG = "MyApplication";
    /**
     * Assigned in init, so getInstance returns null until onCreate has reached that point.
     */
    private static MyApplication mInstance;

    /**
     * Within this class it is set true by a failed reconnect attempt and false on success or on
     * final failure; onAppForeground reads it to decide whether to reconnect.
     */
    public boolean isDisconnectIce = false;

    /**
     * Attempt counter for the current round: reconnectICE resets it to 0 and retryConnectICE
     * increments it before each initICE call.
     */
    private static int connectNum;

    /**
     * Identifies the current reconnect round; results of attempts from earlier rounds are ignored.
     */
    private int reconnectRound;

    private boolean isFinishScan;
    private boolean isNeedCheckUpdate;

    // ===== 进程前后台检测 =====
    private int activityCount = 0;  // 记录当前可见 Activity 数量
    /**
     * activityCount and isForeground are changed only in lifecycle callbacks, which Android
     * delivers on the main thread.
     */
    private boolean isForeground = false;  // 当前是否在前台

    // ===== ICE 重连 =====
    private static final int MAX_RETRY = 5;  // 最多重连 5 次
    private static final long RETRY_DELAY = 1000;  // 固定延迟 1 秒 (适用于前台重连)
    /**
     * Main-thread handler used both for retry scheduling and for sendDisconnect's clearHeartbeat;
     * removeCallbacksAndMessages(null) on it clears everything pending, whatever posted it.
     */
    private final Handler retryHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before init, so ICE calls made later, including those from lifecycle callbacks, find
        // a context.
        ICEBaseManager.getInstance().context = getApplicationContext();
        ZLog.init(this);

        ZLog.d("isDisconnectIce:", String.valueOf(isDisconnectIce));
        
        // 设置全局异常捕获处理器
        final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The earlier default handler is captured first and called after logging, so existing
        // crash handling still runs; only when none was installed does the process kill itself and
        // exit with status 10.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            ZLog.e("CrashHandler", "Uncaught Exception in thread: " + thread.getName() + "\n" +
                    Log.getStackTraceString(throwable));
            if (previousHandler != null) {
                previousHandler.uncaughtException(thread, throwable);
            } else {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(10);
            }
        });
        
        ZLog.d(TAG, "MyApplication onCreate");
        KLog.init(true, "LINK_LOG");
        ZLog.e(TAG, "当前版本: 25.12.31");
        // init runs before CrashReport is set up, so a crash inside init reaches the handler above
        // but not Bugly.
        init();
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    private void init() {
        EventSDK.getInstance(). init("多屏互动Ⅱ","YOUR_EVENT_SDK_KEY",this);
        isNeedCheckUpdate = true;
        // mInstance must be assigned before Utils.init below, which receives it through
        // getInstance.
        mInstance = this;
        new JavaToolsManager
                .Build()
                .setApplication(MyApplication.this)
                .wifi()
                .log()
                .build();
        // MMKV must be initialized before MMKV.defaultMMKV is used, as reconnectICE does to
        // restore the saved IP.
        MMKV.initialize(getApplicationContext());
        LanguageSetting.init(getApplicationContext());
        Utils.init(MyApplication.getInstance());
        AppManager.getInstance().setApplicationContext(MyApplication.this);
        BaseNetManager.getInstance().initNet();
        ZLog.e("LogUtils 初始化成功");
        // 初始化工具类
        ToastUtils.init(this);

        // 注册 Activity 生命周期回调，用于检测进程前后台
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // A non-null bundle means the activity is being recreated from saved state; the
                // app then restarts from StartActivity in a fresh task, and NEW_TASK is required
                // because it is started from the application context.
                if (savedInstanceState != null) {
                    Intent intent = new Intent(getApplicationContext(), StartActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Counts started minus stopped activities; when one activity replaces another,
                // Android starts the new one before stopping the old, so the count stays above
                // zero and no background/foreground pair fires.
                activityCount++;

                // 进程从后台切换到前台
                if (!isForeground && activityCount > 0) {
                    isForeground = true;
                    onAppForeground();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityCount--;

                // 进程从前台切换到后台
                if (isForeground && activityCount == 0) {
                    isForeground = false;
                    onAppBackground();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * APP进入前台
     */
    private void onAppForeground() {
        ZLog.d("App -> foreground");
        // Only a failure recorded earlier triggers a round; onReconnectFinalFailed clears the
        // flag, so after five failed attempts a later return to the foreground does not retry.
        if (MyApplication.getInstance().isDisconnectIce) {
            reconnectICE();
        }
    }

    /**
     * APP进入后台
     */
    private void onAppBackground() {
        ZLog.d("App -> background");
    }

    /**
     * Configures Recovery to restore the activity stack after a crash, with HomeActivity as main
     * page and no recovery while in the background.
     */
    private void initCrashCapture() {
        Recovery.getInstance()
                .debug(true)
                .recoverInBackground(false)
                .recoverStack(true)
                .mainPage(HomeActivity.class)
                .recoverEnabled(true)
                .silent(false, Recovery.SilentMode.RECOVER_ACTIVITY_STACK)
                .init(this);
    }

    public static MyApplication getInstance() {
        return mInstance;
    }

    /**
     * Returns at once: sendMessage runs on a new worker thread, and clearHeartbeat is then posted
     * to retryHandler so it runs on the main thread.
     */
    public void sendDisconnect() {
        // The disconnect is sent before the heartbeat is cleared, which destroys ICE
        new Thread(() -> {
            ICEBaseManager.getInstance().sendMessage("ID_EVENT_DISCONNECT");
            // 停止心跳
            retryHandler.post(() -> HeartbeatUtils.getInstance().clearHeartbeat());
        }).start();
    }

    public boolean isFinishScan() {
        return isFinishScan;
    }

    public void setFinishScan(boolean finishScan) {
        isFinishScan = finishScan;
    }

    public boolean isNeedCheckUpdate() {
        return isNeedCheckUpdate;
    }

    public void setNeedCheckUpdate(boolean needCheckUpdate) {
        isNeedCheckUpdate = needCheckUpdate;
    }

    /**
     * 回到前台立即重连：固定1秒延迟，最多重连5次
     */
    private void reconnectICE() {
        ZLog.d("开始重连ICE...");
        // Drops any retry still queued from an earlier round and moves to a new round number, so
        // connectFailed ignores results of older attempts.
        retryHandler.removeCallbacksAndMessages(null);
        reconnectRound++;
        connectNum = 0;
        // 获取之前保存的接收端IP（从 DataManager 恢复，进程重启后从 MMKV "IP" 恢复）
        String receivingIp = DataManager.getInstance().getReceivingIp();
        if (TextUtils.isEmpty(receivingIp)) {
            receivingIp = MMKV.defaultMMKV().decodeString("IP");
            DataManager.getInstance().setReceivingIp(receivingIp);
        }
        if (TextUtils.isEmpty(receivingIp)) {
            ZLog.w("没有保存的接收端IP，无法重连ICE");
            return;
        }
        retryConnectICE(receivingIp);
    }

    private void retryConnectICE(String receivingIp) {

        // Captured per attempt; for example, if round 3 is running and reconnectICE starts round
        // 4, a late failure tagged 3 returns early instead of scheduling a retry.
        final int round = reconnectRound;
        // Attempt 1 runs at once and attempts 2 to 5 each start RETRY_DELAY after a failure, so
        // one round makes at most five initICE calls.
        connectNum++;
        ZLog.d("ICE 第 " + connectNum + " 次重连，IP=" + receivingIp);
        ICEBaseManager.getInstance().initICE(receivingIp, new ICEBaseManager.ICEInitOnConnectListener() {
            @Override
            public void connectSuccess() {
                ZLog.d("ICE重连成功");
                // 重连成功
                MyApplication.getInstance().isDisconnectIce = false;
                // This callback does not compare round, so a success from any attempt clears the
                // flag and cancels queued retries.
                retryHandler.removeCallbacksAndMessages(null);
                // 发送ICE连接消息
                ICEConnectManager.getInstance().sendConnectMessage(getApplicationContext());

                ZLog.d("已发送ICE连接消息");
            }

            @Override
            public void connectFailed(String msg) {
                if (round != reconnectRound) {
                    return;
                }
                ZLog.e("ICE重连失败(" + connectNum + "/" + MAX_RETRY + "): " + msg);
                MyApplication.getInstance().isDisconnectIce = true;
                // With MAX_RETRY at 5, failures one to four schedule another attempt and the fifth
                // ends the round.
                if (connectNum >= MAX_RETRY) {
                    // 达到最大重连次数，进入最终失败处理
                    onReconnectFinalFailed();
                } else {
                    // 固定延迟后再次重连
                    retryHandler.postDelayed(() -> retryConnectICE(receivingIp), RETRY_DELAY);
                }
            }
        });
    }

    /**
     * 重连最终失败：达到最大次数
     */
    private void onReconnectFinalFailed() {
        ZLog.e("ICE重连失败，达到最大次数");

        ToastUtils.show(R.string.LK_Connect_Long_Time);
        MyApplication.getInstance().isDisconnectIce = false;
        HeartbeatUtils.getInstance().clearHeartbeat();
        // 停止推流
        if (RecordService.mEasyPusher != null) {
            RecordService.mEasyPusher.stop();
        }
        ActivityUtils.getInstance().backScanCodeActivity();
    }
}
