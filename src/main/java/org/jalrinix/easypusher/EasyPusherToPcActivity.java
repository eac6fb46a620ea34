/*
 * Runs a phone-to-PC screen push: it asks the PC through the ICE projection manager to start
 * receiving, gets screen-capture consent, then starts RecordService to stream to the receiving IP
 * and port held in DataManager. PC callbacks come in through one ICEOnMiracastListener, which
 * stores the ports, reports failures, switches the pusher's audio or closes the screen. State is
 * shared through static fields: RecordService.mEasyPusher tells whether a pusher runs, and the
 * static Settings fields carry the capture result and stream target. A floating view and the
 * overlay-permission dialog keep the push reachable from other apps, and onDestroy tells the PC
 * the push ended and stops any running pusher.
 */
package org.jalrinix.easypusher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.renroria.library.base.mvp.BaseActivity;
import com.renroria.library.bean.event.RotationEvent;
import com.renroria.library.data.manager.DataManager;
import com.renroria.library.ice.audio.AudioCtrl;
import com.renroria.library.ice.base.ICEOnMiracastListener;
import com.renroria.library.ice.base.bean.ICEBaseBean;
import com.renroria.library.ice.base.manager.ICEBaseManager;
import com.renroria.library.ice.projectionscreen.bean.PhoneProjectionScreen;
import com.renroria.library.ice.projectionscreen.manager.ICEProjectionScreenManager;
import com.renroria.library.service.ConfigService;
import com.renroria.library.utils.ActivityUtils;
import com.renroria.library.utils.GsonUtils;
import com.renroria.library.utils.StatusBarUtilNew;
import com.renroria.library.utils.ZLog;
import com.renroria.library.view.FloatView;
import com.zaldalia.javatools.widget.dialog.CommonDialog;
import com.hjq.toast.ToastUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 推送屏幕到PC
 */
public class EasyPusherToPcActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "EasyPusherToPcActivityEasyPusherToPcActivity";
    /**
     * Request code for the overlay-permission settings screen; onActivityResult tells it apart
     * from REQUEST_MEDIA_PROJECTION (1002) and answers with handler message 2.
     */
    private int REQUEST_CODE = 100;

    /**
     * Kept in a field so onDestroy can remove the same listener instance it added.
     */
    private ICEOnMiracastListener mICEOnMiracastListener;




    /**
     * The floating view's click relaunches this activity with REORDER_TO_FRONT, so an existing
     * instance may be brought forward and get the intent here; it is only logged.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ZLog.i(TAG, "onNewIntent");
    }

    private MediaProjectionManager mMpMngr;
    private Button mQuitPushScreen;
    private FloatView floatView;
    private CommonDialog mFloatPermissionDialog;
    private Context mContext;
    public static final int REQUEST_MEDIA_PROJECTION = 1002;
    private TextView name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_easy_pusher_to_pc);
        // EventBus throws if an object registers twice, so registration is guarded by
        // isRegistered; the same guard is used when unregistering in onDestroy.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this))
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        StatusBarUtilNew.setColor(this, getColor(R.color.status_bar_color));
        mContext = this;
        //只要链接成功，我们下发的消息以此处回复的为准
        this.mICEOnMiracastListener = new ICEOnMiracastListener() {

            @Override
            public void miracastSenderEnd() {
                // finish() leads to onDestroy, which sends the end message and stops a running
                // pusher.
                ZLog.e(TAG, "miracastSenderEnd");
                //退出推屏ui，结束当前任务
                finish();
            }

            @Override
            public void miracastSenderStart(String message) {
                ZLog.e(TAG, "miracastSenderStart: ==" + message);
                //获取PC端开启推屏成功后回调的端口号并保存
                ICEBaseBean<PhoneProjectionScreen> iceBaseBean = GsonUtils.fromJson(message, new TypeToken<ICEBaseBean<PhoneProjectionScreen>>() {
                }.getType());
                DataManager.getInstance().setPhoneProjectionScreenPort(iceBaseBean.getProperty().getPort());
                DataManager.getInstance().setPhoneProjectionScreenAudioPort(iceBaseBean.getProperty().getAudioport());
                if (!iceBaseBean.getProperty().isSuccess()) {
                    //推屏失败或者达到最大屏数
                    if (iceBaseBean.getProperty().getErrorno() == 7) {
                        ToastUtils.show(getString(R.string.screen_max_fail));
                    } else {
                        ToastUtils.show(getString(R.string.screen_fail));
                    }
                    // Message 1 goes back to the home activity after 500 ms, giving the failure
                    // toast time to appear first.
                    mHander.sendMessageDelayed(mHander.obtainMessage(1), 500);
                } else {
                    // A number above 1 turns the pusher's audio off and exactly 1 turns it on;
                    // zero or a negative number leaves audio as it is. If no pusher is running
                    // yet, nothing changes.
                    final int number = iceBaseBean.getProperty().getNumber();
                    if (number > 1) {
                        if (RecordService.mEasyPusher != null) {
                            RecordService.mEasyPusher.setAudioEnable(false);
                        }
                    } else if (number == 1) {
                        if (RecordService.mEasyPusher != null) {
                            RecordService.mEasyPusher.setAudioEnable(true);
                        }

                    }
                    ZLog.d("nana", "number:" + number);


                }

            }

            @Override
            public void audioCtrl(String message) {
                ZLog.e(TAG, "audioCtrl: ==" + message);
                ICEBaseBean<AudioCtrl> iceBaseBean = GsonUtils.fromJson(message, new TypeToken<ICEBaseBean<AudioCtrl>>() {
                }.getType());
                ZLog.d("nana", "audioCtrl:" + message + " \n " + iceBaseBean.getProperty().getEnable()
                );
                // Audio changes only when a pusher exists and the flag is present; the match is
                // case-sensitive, so "true" enables audio while "TRUE" or "1" disables it.
                if (RecordService.mEasyPusher != null && iceBaseBean.getProperty().getEnable() != null) {
                    RecordService.mEasyPusher.setAudioEnable(iceBaseBean.getProperty().getEnable().equals("true"));
                }

            }

            @Override
            public void mirrorChanged(String message) {
                // Runs the interface's default handling before logging.
                ICEOnMiracastListener.super.mirrorChanged(message);
                ZLog.e(TAG, "miracastSenderStart:mirrorChanged ==" + message);
            }
        };
        ICEProjectionScreenManager.getInstance().addIceOnMiracastListener(mICEOnMiracastListener);
        //开启推送流到PC的请求
        ICEProjectionScreenManager.getInstance().sendMiracastSenderStart();
        ZLog.e(TAG, "sendMiracastSenderStart: ==");

        name = findViewById(R.id.name);
        mQuitPushScreen = (Button) findViewById(R.id.quit_push_screen);
        mQuitPushScreen.setOnClickListener(this);
        // A second bus, separate from EventBus, is registered too; onDestroy unregisters it.
        org.jalrinix.util.Settings.BUS.register(this);


        // Capture consent is requested right away; the answer comes back in onActivityResult under
        // REQUEST_MEDIA_PROJECTION.
        createScreenCaptureIntent();
        // The floating view is only shown after consent is granted; tapping it brings this
        // activity back to the front.
        floatView = new FloatView(this);
        floatView.setOnClickFloatListener(new FloatView.OnClickFloatListener() {
            @Override
            public void onClick() {
                ZLog.d(TAG, "floatView.setOnClickFloatListener");
                Intent intent1 = new Intent(EasyPusherToPcActivity.this, EasyPusherToPcActivity.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent1);
            }
        });
        // Binding with BIND_AUTO_CREATE creates ConfigService if needed and keeps it bound for
        // this activity's lifetime; onDestroy unbinds with the same conn.
        bindService(new Intent(this, ConfigService.class), conn,
                Context.BIND_AUTO_CREATE);

    }

    /**
     * Both callbacks are empty, so nothing is done with the binder.
     */
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Toggles pushing: with a pusher running it stops RecordService, otherwise it asks for capture
     * consent again. onDestroy calls it only when a pusher is running, so it never reaches the
     * consent branch from there.
     */
    public void onPushScreen() {
        // Push Screen
        if (RecordService.mEasyPusher != null) {
            // Stop推
            stopService(new Intent(getApplicationContext(), RecordService.class));

        } else {
            // Start推
            // getMediaProjection
            createScreenCaptureIntent();
        }
    }

    /**
     * The manager is fetched once and reused. Each call opens the system consent screen again.
     */
    private void createScreenCaptureIntent() {
        if (mMpMngr == null) {
            mMpMngr = (MediaProjectionManager) getApplicationContext()
                    .getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        }
        startActivityForResult(mMpMngr.createScreenCaptureIntent(),
                REQUEST_MEDIA_PROJECTION);
    }

    @Override
    protected void onResume() {
        super.onResume();


        // Runs on every resume, so returning from the overlay settings screen checks the
        // permission again.
        floatPermission();
    }

    private void floatPermission() {
        // After 500 ms, a missing overlay permission replaces any old dialog with a new one and
        // shows it. With permission, the dialog is dismissed and, if a pusher runs, RecordService
        // is started again with showpupwindow=1.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!Settings.canDrawOverlays(mContext)) {
                    if (mFloatPermissionDialog != null) {
                        mFloatPermissionDialog.dismiss();
                        mFloatPermissionDialog = null;
                    }
                    intFloatPermissionDialog();
                    mFloatPermissionDialog.show();
                } else {
                    if (mFloatPermissionDialog != null) {
                        mFloatPermissionDialog.dismiss();
                    }
                    if (RecordService.mEasyPusher != null) {
                        Intent intent = new Intent(getApplicationContext(), RecordService.class);
                        intent.putExtra("showpupwindow", 1);
                        startService(intent);
                    }
                }
            }
        }, 500);
    }


    /**
     * Builds the overlay-permission dialog from the hint layout. Its button opens this package's
     * overlay settings page with REQUEST_CODE.
     */
    private void intFloatPermissionDialog() {
        mFloatPermissionDialog = new CommonDialog.Build(this)
                .setLayout(R.layout.fragment_hint_dialog)
                .setStyle(com.renroria.library.R.style.dialog_super)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setCanceledOnTouchOutside(true)
                .build();

        TextView title_emphasize = mFloatPermissionDialog.findViewById(R.id.title_emphasize);
        TextView title_normal = mFloatPermissionDialog.findViewById(R.id.title_normal);
        TextView btn_yes = mFloatPermissionDialog.findViewById(R.id.btn_yes);
        title_emphasize.setText(getResources().getString(R.string.quanxianshenqing));
        title_normal.setText(getResources().getString(R.string.dialog_string));
        btn_yes.setText(getResources().getString(R.string.go_settings));
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks again at click time, because permission may have been granted while the
                // dialog was open.
                if (!Settings.canDrawOverlays(mContext)) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, REQUEST_CODE);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Teardown order: unbind the service, tell the PC the push ended, stop the pusher,
        // unregister both buses, remove the floating view, then drop the listener.
        unbindService(conn);
        ICEProjectionScreenManager.getInstance().sendMiracastSenderEnd();
        // Only a running pusher is stopped; a closing screen never asks for capture again.
        if (RecordService.mEasyPusher != null) {
            onPushScreen();
        }
        org.jalrinix.util.Settings.BUS.unregister(this);
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this))
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        floatView.removeFloatView();
        ICEBaseManager.getInstance().removeIceOnMiracastListener(mICEOnMiracastListener);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Denied consent closes the activity, and onDestroy still sends the end message to the PC.
        if (requestCode == REQUEST_MEDIA_PROJECTION) {
            // 获取截屏权限
            if (resultCode != RESULT_OK) {
                finish();
                return;
            } else {
                // Start Pushing
                org.jalrinix.util.Settings.mResultCode = resultCode;
                org.jalrinix.util.Settings.mResultIntent = data;
                // Start Push Service

                startScreenPushIntent();

                if (floatView != null) {
                    floatView.showFloatingWindow();
                }
            }
        } else if (requestCode == REQUEST_CODE) {
            // Message 2 rechecks the overlay permission after 500 ms and shows a granted or failed
            // toast.
            mHander.sendMessageDelayed(mHander.obtainMessage(2), 500);
        }

    }

    private void startScreenPushIntent() {
        // RESULT_OK is -1, so a stored code of 0 (RESULT_CANCELED) or no stored intent counts as
        // having no consent, and consent is requested again.
        if (org.jalrinix.util.Settings.mResultIntent == null
                || org.jalrinix.util.Settings.mResultCode == 0)

        {
            // Re-Get Screen Capture Permission
            if (mMpMngr == null) {
                mMpMngr = (MediaProjectionManager) getApplicationContext()
                        .getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            }
            startActivityForResult(mMpMngr.createScreenCaptureIntent(),
                    REQUEST_MEDIA_PROJECTION);
        }

        else
        {
            //CREATE TOKEN
            // 1、获取本地ip
            String ip = getLocalIpAddress();
            String token = "";
            if (ip != null && !TextUtils.isEmpty(ip)) {
                String[] split = ip.split("\\.");
                token = split[3];
            } else {
                token = new Random(System.currentTimeMillis()).nextInt(255) + 1 + "";
            }

            //get ip
            org.jalrinix.util.Settings.setIp(DataManager.getInstance().getReceivingIp());
            org.jalrinix.util.Settings.setId("hht_");
            org.jalrinix.util.Settings.setPort(DataManager.getInstance().getPhoneProjectionScreenPort() + "");

            // Start Pusher
            if (RecordService.mEasyPusher == null)

            {
                //Pusher is NOT Running
                Intent it = new Intent(mContext, RecordService.class);
                it.putExtra("RECORD_SERVICE_ACTION", "RECORD_SERVICE_START");
                startService(it);
            }
        }
    }


    /**
     * A no-argument Handler uses the looper of the thread that constructs the activity. What 1
     * goes back to the home activity; what 2 reports the result of the overlay-permission request.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    ZLog.i(TAG, "backHomeActivity");
                    ActivityUtils.getInstance().backHomeActivity();
                    break;
                case 2:
                    if (!Settings.canDrawOverlays(mContext)) {
                        ToastUtils.show(getResources().getString(R.string.authorized_failed));
                    } else {
                        if (mFloatPermissionDialog != null) {
                            mFloatPermissionDialog.dismiss();
                        }
                        ToastUtils.show(getResources().getString(R.string.authorized_success));
                    }
                    break;
            }
        }
    };

    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order, so which one
     * wins depends on the system's order. It returns null when no such address exists or when
     * listing interfaces throws SocketException.
     */
    private String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
                        .hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        if (inetAddress instanceof Inet4Address) {
                            return inetAddress.getHostAddress();
                        }
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // Only the quit button is handled; other views fall through to default.
        switch (v.getId()) {
            case R.id.quit_push_screen:
                // onDestroy tells the PC that the push ended.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }


    /**
     * The event's own rotation is only logged. The display rotation index (0 to 3) is multiplied
     * by 90, so ROTATION_270 gives 270 and then 1; 0 and 180 give 0, which goes to the floating
     * view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyView(RotationEvent event) {
        ZLog.i("ConfigService", "notifyView: " + event.getRotation());
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        rotation = rotation * 90;
        ZLog.d("ConfigService", "rotation == " + rotation);
        if (rotation == 90 || rotation == 270) {
            rotation = 1;
        } else {
            rotation = 0;
        }
        if (floatView != null) {
            floatView.switchRotation(rotation);
        }
    }


    /**
     * Back does nothing, so the screen closes only through the quit button, the PC ending the
     * push, or the failure paths.
     */
    @Override
    public void onBackPressed() {

    }
}
