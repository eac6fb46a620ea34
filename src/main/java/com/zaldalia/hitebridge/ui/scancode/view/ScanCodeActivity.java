/*
 * Runs the camera scan screen, which reads QR and Data Matrix codes and NFC tag payloads and uses
 * them to join a receiver's WiFi network and start a connection to it. A scanned or tagged string
 * is checked with ScanCodePresenter.isHite and then passed to the presenter's decode. The
 * presenter calls back through the IScanCodeActivity methods here: connect to join WiFi, the
 * permission and location prompts, the failure dialogs, and startHomeActivity on success. One wait
 * dialog and the scanner's continuous-scan pause and resume are shared state: showing the wait
 * dialog pauses scanning, and the failure dialogs hide it and resume scanning. onCreate must build
 * the views, then the wait dialog, then the scanner, because later callbacks use all three without
 * null checks.
 */
package com.zaldalia.hitebridge.ui.scancode.view;

import android.Manifest;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renroria.common.event.EventSDK;
import com.renroria.common.event.Useraction;
import com.renroria.common.net.OkhttpRequest;
import com.renroria.common.net.RequestCallBack;
import com.renroria.library.base.mvp.BaseActivity;
import com.renroria.library.data.manager.DataManager;
import com.renroria.library.data.manager.ImageUploadDataManager;
import com.renroria.library.guide.ScreenUtils;
import com.renroria.library.ice.connect.manager.ICEConnectManager;
import com.renroria.library.utils.AppUtils;
import com.renroria.library.utils.StatusBarUtilNew;
import com.renroria.library.utils.ZLog;
import com.zaldalia.hht.utils.ScanWifiManager;
import com.zaldalia.hitebridge.HeartbeatUtils;
import com.zaldalia.hitebridge.MyApplication;
import com.zaldalia.hitebridge.NetChangerReceiver;
import com.zaldalia.hitebridge.R;
import com.zaldalia.hitebridge.ui.home.view.HomeActivity;
import com.zaldalia.hitebridge.ui.scancode.model.VersionMessageBean;
import com.zaldalia.hitebridge.ui.scancode.presenter.ScanCodePresenter;
import com.zaldalia.hitebridge.ui.setting.view.ConnectHelpActivity;
import com.zaldalia.hitebridge.ui.setting.view.SettingActivity;
import com.zaldalia.hitebridge.ui.setting.view.WebViewActivity;
import com.zaldalia.hitebridge.view.ConfirmDialogFragment;
import com.zaldalia.javatools.manager.AppManager;
import com.zaldalia.javatools.widget.dialog.CommonDialog;
import com.zaldalia.javatools.wifi.WiFIToolsManager;
import com.zaldalia.javatools.wifi.old.ConnectResult;
import com.zaldalia.javatools.wifi.old.HConnectCallback;
import com.zaldalia.javatools.wifi.old.HIWiFiManager;
import com.zaldalia.javatools.wifi.old.HWiFiManagerFactory;
import com.zaldalia.javatools.wifi.old.ManagerType;
import com.zaldalia.javatools.wifi.old.WiFiType;
import com.mirevio.nfcupdate.HNfcUpdateActivity;
import com.hjq.toast.ToastUtils;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.ml.scan.HmsScan;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Acts as the button click listener, as the view the presenter drives, and as the receiver of the
 * WiFi scan manager's scan-finished callback.
 */
public class ScanCodeActivity extends BaseActivity implements View.OnClickListener, IScanCodeActivity, ScanWifiManager.ScanResultFinish {
    //请求码
    private static final int PERMISSION_REQUEST_CODE = 123;
    /**
     * Request code for the overlay-permission settings screen; onActivityResult matches it to
     * continue the pending WiFi connection.
     */
    private static final int REQUEST_CODE_DRAW_OVERLAY_PERMISSION = 124;
    /**
     * Request code for the location settings screen; onActivityResult matches it to recheck the
     * location providers.
     */
    private static final int REQUEST_CODE_LOCATION_PERMISSION = 125;


    /**
     * Scanner view, created in initRemoteView during onCreate and forwarded every lifecycle
     * callback; most methods below dereference it without a null check.
     */
    private RemoteView remoteView;
    /**
     * Holds the scanner view, and its post() is also used to run dialog code on the main thread
     * from other threads.
     */
    private FrameLayout frame_layout;
    /**
     * Last break dialog shown; both showBreakDialog overloads check it so a second one is not
     * stacked while one is showing.
     */
    private ConfirmDialogFragment confirmDialogFragment;
    /**
     * Last version-update dialog; checked so an update prompt that is already open is not shown
     * twice.
     */
    private ConfirmDialogFragment updateDialogFragment;
    /**
     * The single progress dialog used while connecting; dismissWaitDialog also tells the presenter
     * that no connection is running.
     */
    private CommonDialog mWaitDialog;
    /**
     * Kept so dialogNFCConnectFail can skip building a second copy while one is still showing.
     */
    private CommonDialog mNFCCommonConnectFailDialog;
    /**
     * Shared by showUpdateDialog, showConnectFailDialog and showOpenHotspot; each call replaces it
     * with a new dialog, and only showConnectFailDialog dismisses an open one first.
     */
    private CommonDialog mOpenHotspotDialog;

    /**
     * Saved by connect so onActivityResult can resume the same connection after the overlay
     * permission screen returns.
     */
    private String mtargetSsid;

    private String mtargetPwd;
    /**
     * Built fresh on each connect call; its callback hands WiFi success or failure back to the
     * presenter.
     */
    private HIWiFiManager wiFiManager;
    /**
     * Screen size in pixels, read in initRemoteView to center the scan box.
     */
    private int mScreenHeight;
    private int mScreenWidth;
    /**
     * Also registered as a lifecycle observer, so it receives the same lifecycle events as this
     * activity.
     */
    private ScanCodePresenter mScanCodePresenter;
    private Context mContext;
    private CommonDialog mUpdateDialog;
    private CommonDialog mOpenFloatPermissionDialog;
    /**
     * Used for the camera and location requests and for the isGranted and isAccessLocation checks.
     */
    private RxPermissions mPermissions;
    /**
     * Connectivity receiver registered in onCreate and unregistered in onDestroy.
     */
    private NetChangerReceiver receiver;

    private CommonDialog mNFCOpenHotspotDialog;
    /**
     * Non-null only between registerScanWifiBroadCast and unregisterScanWifiReceiver; while it is
     * null, connectWifi connects without a known WiFi type.
     */
    private ScanWifiManager scanWifiManager;
    private CommonDialog mNoSupport5GCommonDialog;
    /**
     * Null on devices without NFC; fetched again in onStart, and onResume and onPause skip NFC
     * work when it is null.
     */
    protected NfcAdapter mNfcAdapter;
    /**
     * Targets this activity class; while foreground dispatch is enabled, tag intents are delivered
     * through it.
     */
    private PendingIntent mPendingIntent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The update check runs only while the application-wide flag is set; checkVersion clears
        // the flag first, so later creations skip it.
        if (MyApplication.getInstance().isNeedCheckUpdate()) {
            checkVersion();
        }
        HeartbeatUtils.getInstance().clearHeartbeat();

        // Translucent navigation, together with the transparent status bar below, lets the camera
        // preview fill the whole screen.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setContentView(R.layout.activity_scan_code);
        StatusBarUtilNew.setTransparentForWindow(this);//设置全屏沉浸模式
        // Must run before sanCode, because initRemoteView adds the scanner into frame_layout.
        initView();


        // A hint dialog placed near the top (72 dp down), with no dim behind it; it closes when
        // tapped or when the background thread below dismisses it after 5 seconds.
        final CommonDialog toastDialog = new CommonDialog.Build(this).setLayout(R.layout.mytoastlayout).build();
        WindowManager.LayoutParams params = toastDialog.getWindow().getAttributes();
        params.gravity = Gravity.TOP | Gravity.CENTER;
        params.y = ScreenUtils.dpToPx(this, 72);
        toastDialog.getWindow().setAttributes(params);
        toastDialog.getWindow().setDimAmount(0f);
        //设置背景透明，否则布局四个圆角就没效果了
        toastDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        toastDialog.show();

        toastDialog.findViewById(R.id.layout).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        toastDialog.dismiss();
                    }
                });


        // Waits 5000 ms off the main thread, then dismisses the hint; if it was already closed by
        // a tap, the second dismiss does nothing.
        new Thread() {
            public void run() {

                super.run();
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // The dismiss is posted through a view so the dialog is touched only on the main
                // thread.
                frame_layout.post(toastDialog::dismiss);


            }
        }.start();


        mScanCodePresenter = new ScanCodePresenter(this);
        getLifecycle().addObserver(mScanCodePresenter);
        getNFCData();
        // A tag that started this screen is read as one held to it while open, once the presenter
        // listens for the connection: it registers on resume, and was added before this observer.
        getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_RESUME) {
                    // The observer removes itself on the first resume, so the tag in the launch
                    // intent is read once and not on every later resume.
                    source.getLifecycle().removeObserver(this);
                    readNfcTag(getIntent());
                }
            }
        });

        // The wait dialog is built here, before the scan and NFC callbacks that show or dismiss it
        // can fire.
        initWaitDialog();
        mPermissions = new RxPermissions(this);
        ZLog.d(TAG, "myPid: " + android.os.Process.myPid());
        // Camera access is requested at start; a denial only shows a toast, and the scanner view
        // stays in place.
        mPermissions.request(Manifest.permission.CAMERA).subscribe(granted -> {
            if (granted) {
                // 权限已授予，可以访问摄像头

            } else {
                // 权限被拒绝，可以进行相应的处理
                ToastUtils.show(R.string.permission_deny);
            }
        });
        String s1 = MMKV.defaultMMKV().decodeString("failList");

        List<Useraction> list1 = new ArrayList<>();
        // A missing or empty stored value skips parsing; otherwise the JSON array is parsed with a
        // TypeToken so the generic element type survives, and only its size is logged.
        if (s1 == null || s1.isEmpty()) {
            ZLog.d(TAG, "numberoflist == null ");

        } else {
            ArrayList<Useraction> Typelists = new Gson().fromJson(s1, new TypeToken<ArrayList<Useraction>>() {

            }.getType());
            list1.addAll(Typelists);
            ZLog.d(TAG, "numberoflist: " + list1.size());
        }
        float refreshRate = this.getWindowManager().getDefaultDisplay().getRefreshRate();

        // The display refresh rate is passed to the event SDK's init before the app_launch event
        // is sent.
        EventSDK.getInstance().initData(refreshRate);
        EventSDK.getInstance().event("app_launch");
        // Builds the scanner and forwards the saved state, so the scanner's lifecycle starts
        // together with the activity's.
        sanCode(savedInstanceState);


        register();

        // The WiFi scan receiver is registered only until the app records a finished scan;
        // onFinishScan sets that flag.
        if (!MyApplication.getInstance().isFinishScan()) {
            registerScanWifiBroadCast();
        }


    }

    private void register() {
        // A dynamic receiver for connectivity changes, kept in a field so onDestroy can unregister
        // the same instance.
        receiver = new NetChangerReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.registerReceiver(receiver, intentFilter);
    }


    private void sanCode(Bundle savedInstanceState) {
        initRemoteView();
        // 加载remoteView生命周期管理
        remoteView.onCreate(savedInstanceState);
    }

    /**
     * 初始化RemoteView。请注意RemoteView的初始化、生命周期管理、属性设置、结果回调属性设置都需要在主线程中进行。
     */
    private void initRemoteView() {
        //1、dp 转换为 px的比例
        float density = getResources().getDisplayMetrics().density;
        //屏幕的宽度 像素
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;
        //正方形扫码框的宽度，单位是px
        int scanSize = (int) (300 * density);
        // The scan box is a 300 dp square centered on the screen; for example, density 3.0 gives
        // 900 px, and on a 1080x2400 screen that is left 540-450=90, right 990, top 1200-450=750,
        // bottom 1650.
        Rect rect = new Rect();
        rect.left = mScreenWidth / 2 - scanSize / 2;
        rect.right = mScreenWidth / 2 + scanSize / 2;

        rect.top = mScreenHeight / 2 - scanSize / 2;
        rect.bottom = mScreenHeight / 2 + scanSize / 2;
        // 初始化RemoteView，请注意RemoteView的初始化、生命周期管理、属性设置、结果回调属性设置都需要在主线程中进行。
        remoteView = new RemoteView.Builder()
                .setContext(this)
                .setBoundingBox(rect)
                .setContinuouslyScan(true)
                //扫描类型
                .setFormat(HmsScan.QRCODE_SCAN_TYPE, HmsScan.DATAMATRIX_SCAN_TYPE)
                .build();

        // The scanner fills the container, while the bounding box above limits where codes are
        // decoded.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frame_layout.addView(remoteView, layoutParams);


        // 3、设置并绑定结果回调
        remoteView.setOnResultCallback(result -> {
            // 4、回显解码结果
            ZLog.e(TAG, "OriginalValue: " + result[0].getOriginalValue());


            // The wait dialog is shown first; because showWaitDialog also pauses scanning, further
            // results stop arriving while this one is handled.
            showWaitDialog();
            // A one-thread executor per result; shutdown right after submitting lets its thread
            // end once the task finishes.
            ExecutorService decodeExecutor = Executors.newScheduledThreadPool(1);
            decodeExecutor.execute(() -> {
                pauseScan();
                // Marks this attempt as coming from a scan rather than NFC, so the presenter
                // handles it as a scan.
                mScanCodePresenter.setNFCConnect(false);

                // Only the first decoded result is used, even if the scanner returned several.
                String testNet = result[0].getOriginalValue();//解码
                if (mScanCodePresenter.isHite(testNet)) {

                    //判断网络正不正常
                    WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
                    // With the WiFi radio off, the exact message that showConnectFailDialog maps
                    // to the network-unavailable text is shown; a null WifiManager counts as
                    // enabled and goes on to decode.
                    if (wifiManager != null && !wifiManager.isWifiEnabled()) {
                        showConnectFailDialog("网络彻底不可用/网络断开");
                    } else {
                        mScanCodePresenter.decode(testNet);
                    }
                } else {
                    //无法识别的二维码：提示后再恢复扫码
                    ToastUtils.show(R.string.qrcode_error_hint);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                    resumeScan();
                    dismissWaitDialog();

                }


            });
            decodeExecutor.shutdown();
        });
    }


    /**
     * When true, isHotSpotApOpen2 reports the hotspot as open even when the reflective check says
     * it is closed.
     */
    public boolean isCompatCheckApOpen = false;

    //判断是否打开热点
    @Override
    public boolean isHotSpotApOpen2() {
        // Starts false, so if the reflective call throws, for example because the hidden method is
        // missing, the hotspot counts as closed unless compat mode is on.
        boolean z = false;
        try {
            WifiManager localWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            // isWifiApEnabled is not part of the public WifiManager API, so it is found by
            // reflection and made accessible before being invoked.
            Method method = localWifiManager.getClass().getDeclaredMethod("isWifiApEnabled");
            method.setAccessible(true);
            Object invoke = method.invoke(localWifiManager);
            // The return below equals z || isCompatCheckApOpen: z true gives true; z false with
            // compat false makes the condition true and returns z, false; z false with compat true
            // makes it false and returns true.
            z = (boolean) invoke;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 兼容模式下视为热点已打开
        return z || !isCompatCheckApOpen ? z : true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent with the NFCMessage extra already carries a payload and is connected directly;
        // any other new intent is treated as a possible NDEF tag dispatch.
        String message = intent.getStringExtra("NFCMessage");
        if (message == null) {
            readNfcTag(intent);
        } else {
            //直接连接WiFi
            mScanCodePresenter.setNFCConnect(true);
            showWaitDialog();
            // decode calls showWaitDialog again, but that call does nothing while the dialog is
            // already showing.
            decode(message);
            ImageUploadDataManager.getInstance().clearUploadedList();
        }


    }

    private void decode(String uri) {
        ZLog.d("HHT_LOG_NET", "开始解析二维码。。。。。。");
        // Can run on the worker thread started by readNfcTag or on the main thread; showWaitDialog
        // and dialogNFCConnectFail both post their UI work, so either works.
        showWaitDialog();
        boolean isHiteScreen = mScanCodePresenter.isHite(uri);
        if (isHiteScreen) {
            mScanCodePresenter.decode(uri);
        } else {
            // Unlike a camera scan, an NFC payload that fails isHite opens the NFC failure dialog,
            // which offers to update the tag.
            dialogNFCConnectFail();
        }
    }


    private void readNfcTag(Intent intent) {
        // Only ACTION_NDEF_DISCOVERED intents are read; any other action leaves this method
        // without doing anything.
        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent.getAction())) {
            Parcelable[] rawMessages = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
            NdefMessage msg = null;
            if (rawMessages != null) {
                // An empty message array returns early; only the first message, and below only its
                // first record, is used.
                if (rawMessages.length <= 0) {
                    return;
                }
                msg = (NdefMessage) rawMessages[0];

                int size = msg.toByteArray().length;
            }
            // A one-element array holds the parsed payload so the anonymous thread can read a
            // variable that is assigned after its declaration.
            final String[] uri = {null};
            try {
                // parse throws for any record that is not an external type; that exception is
                // caught below, logged, and no decode or dialog follows.
                uri[0] = parse(msg.getRecords()[0]);
                ZLog.d(TAG, "readNfcTag: uri" + uri[0]);

                mScanCodePresenter.setNFCConnect(true);
                // The payload is decoded on its own thread, so the presenter's decode work runs
                // off the main thread.
                new Thread() {

                    @Override
                    public void run() {
                        super.run();
                        decode(uri[0]);
                    }
                }.start();


            } catch (Exception e) {
                e.printStackTrace();
            }

            mScanCodePresenter.setNFCConnect(true);
        }
    }


    /**
     * Accepts only TNF_EXTERNAL_TYPE records; well-known URI or text records, and every other TNF,
     * throw IllegalArgumentException with the TNF value.
     */
    public static String parse(NdefRecord record) {
        short tnf = record.getTnf();
        if (tnf == NdefRecord.TNF_EXTERNAL_TYPE) {
            return parseExternal(record);
        }

        throw new IllegalArgumentException("Unknown TNF " + tnf);
    }


    private static String parseExternal(NdefRecord record) {
        // 获取payload数据
        byte[] data = record.getPayload();

        // The whole payload is decoded as UTF-8 text with no prefix removed, so the tag must store
        // the plain string that isHite expects.
        return new String(data, Charset.forName("UTF-8"));
    }


    @Override
    protected void onResume() {
        super.onResume();
        remoteView.onResume();

        if (mNfcAdapter != null) {
            // Null filters and tech lists make every discovered tag go to mPendingIntent while
            // this screen is in the foreground.
            mNfcAdapter.enableForegroundDispatch(this, mPendingIntent, null, null);
        }
        ImageUploadDataManager.getInstance().clearUploadedList();

        // Resets the application-wide ICE-disconnect flag each time this screen comes to the
        // front.
        MyApplication.getInstance().isDisconnectIce = false;

    }

    @Override
    public void resumeScan() {
        ZLog.d(TAG, "resumeScan");
        // Restarts continuous decoding without reopening the camera; pauseScan below is its
        // counterpart.
        remoteView.resumeContinuouslyScan();
    }

    private void pauseScan() {
        ZLog.d(TAG, "pauseScan");
        remoteView.pauseContinuouslyScan();
    }

    @Override
    protected void onStart() {
        super.onStart();
        remoteView.onStart();
        // The adapter and pending intent are prepared here, before onResume uses them; the adapter
        // is null on devices without NFC.
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
        mPendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()), 0);

    }

    @Override
    protected void onPause() {
        super.onPause();
        remoteView.onPause();
        if (mNfcAdapter == null) {
            return;
        }
        // Foreground dispatch must be disabled before the activity leaves the foreground, pairing
        // with the enable call in onResume.
        mNfcAdapter.disableForegroundDispatch(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        remoteView.onStop();
        // Clears the scan receiver; registration happens only in onCreate, so after a stop and
        // restart connectWifi connects without a scanned WiFi type.
        unregisterScanWifiReceiver();
    }

    @Override
    protected void onDestroy() {
        // 页面销毁时调用RemoteView的OnDestroy()方法
        remoteView.onDestroy();
        remoteView.clearAnimation();
        // The connectivity receiver from register() is unregistered here, after the scanner is
        // destroyed.
        unregisterReceiver(receiver);
        super.onDestroy();
    }


    @Override
    public String getNFCData() {
        // Returns null when the activity was started without the NFCMessage extra.
        return getIntent().getStringExtra("NFCMessage");
    }

    @Override
    public boolean isAccessLocation() {
        // Checks fine location only, whereas isGranted below requires both fine and coarse
        // location.
        if (mPermissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            return true;
        }
        return false;
    }

    private void initView() {
        frame_layout = (FrameLayout) findViewById(R.id.frame_layout);
        ImageButton qr_camera_setting_button = findViewById(R.id.qr_camera_setting_button);
        ImageButton jump_connect_code = findViewById(R.id.jump_connect_code);
        View check_help_tv = findViewById(R.id.check_help_tv);
        check_help_tv.setOnClickListener(this);
        qr_camera_setting_button.setOnClickListener(this);
        jump_connect_code.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both handled buttons start their screen and then finish this one, so coming back later
        // creates a new scan screen.
        int id = v.getId();
        if (id == R.id.check_help_tv) { // 查看扫码帮助
            Intent intent = new Intent(ScanCodeActivity.this, ConnectHelpActivity.class);
            intent.putExtra("type", "ScanCode");
            startActivity(intent);
            ScanCodeActivity.this.finish();
        } else if (id == R.id.qr_camera_setting_button) {
            startActivity(new Intent(ScanCodeActivity.this, SettingActivity.class));
            this.finish();
        }
    }


    public void initWaitDialog() {
        // Any earlier wait dialog is dismissed before the field is replaced, so an old one cannot
        // stay on screen unreferenced.
        if (mWaitDialog != null) {
            mWaitDialog.dismiss();
            mWaitDialog = null;
        }
        mWaitDialog = new CommonDialog.Build(ScanCodeActivity.this)
                .setLayout(R.layout.progress_view)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setImageResource(R.id.progress_view, R.drawable.icon_loading)
                .setText(R.id.progress_message, getString(R.string.connect_net))
                .setStyle(R.style.dialog_super)
                .setCanceledOnTouchOutside(false)
                .build();
        // Not cancelable by back or an outside tap, so only code (dismissWaitDialog) can close it.
        mWaitDialog.setCancelable(false);
        //启动旋转的动画
        mWaitDialog.setAnimation(R.id.progress_view, R.anim.rotate);
        ZLog.d(TAG, "mWaitDialog initWaitDialog");
    }


    @Override
    public void showWaitDialog() {
        // Posted to the UI thread because it is called from worker threads; if the dialog is
        // already showing, nothing happens, so the animation does not restart.
        runOnUiThread(() -> {
            if (mWaitDialog.isShowing()) {

            } else {
                ZLog.d(TAG, "showWaitDialog");
                mWaitDialog.setAnimation(R.id.progress_view, R.anim.rotate);
                mWaitDialog.show();
                pauseScan();
            }
        });
    }

    @Override
    public void showUpdateDialog(String type) {
        // Posted through the view so it runs on the main thread. type "app" or "receive" selects
        // the version message; any other value keeps the layout's default text. The width is 70%
        // of the screen, e.g. 1080 px gives 756 px.
        frame_layout.post(() -> {

            DisplayMetrics displaysMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
            displaysMetrics.widthPixels = (int) (displaysMetrics.widthPixels * 0.7);
            displaysMetrics.heightPixels = (int) (displaysMetrics.heightPixels * 0.21);
            mOpenHotspotDialog = new CommonDialog.Build(ScanCodeActivity.this).setLayout(R.layout.dialog_confrim_1)
                    .setWidth(displaysMetrics.widthPixels).setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setCanceledOnTouchOutside(true)
                    .setStyle(R.style.DialogTheme).build();
            TextView view = mOpenHotspotDialog.findViewById(R.id.dialog_title);
            TextView emphasizeView = mOpenHotspotDialog.findViewById(R.id.dialog_emphasize);
            view.setText(R.string.connect_fail);
            // 更新app版本太低
            if (type.equals("app")) {
                emphasizeView.setText(R.string.app_version_down);
            } // 更新接收端版本太低
            else if (type.equals("receive")) {
                emphasizeView.setText(R.string.receive_version_down);
            }


            // Confirm undoes the waiting state: it hides the wait dialog, closes this dialog and
            // restarts scanning.
            mOpenHotspotDialog.findViewById(R.id.button_confirm).setOnClickListener(v -> {
                dismissWaitDialog();
                mOpenHotspotDialog.dismiss();
                remoteView.resumeContinuouslyScan();
            });

            mOpenHotspotDialog.show();
        });

    }

    @Override
    public void showConnectFailDialog(String msg) {

        ZLog.d(TAG, "showConnectFailDialog: " + msg);
        // Closes any open shared dialog before replacing it, so the field never loses a dialog
        // that is still showing.
        frame_layout.post(() -> {
            if (mOpenHotspotDialog != null && mOpenHotspotDialog.isShowing()) {
                mOpenHotspotDialog.dismiss();
            }

            DisplayMetrics displaysMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
            // 70% of the screen width, e.g. 1080 px gives 756 px; the height follows the content.
            int width = (int) (displaysMetrics.widthPixels * 0.7f);
            int height = displaysMetrics.heightPixels;
            mOpenHotspotDialog = new CommonDialog.Build(ScanCodeActivity.this).setLayout(R.layout.dialog_confrim_1)
                    .setWidth(width).setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setCanceledOnTouchOutside(true)
                    .setStyle(R.style.DialogTheme).build();
            TextView view = mOpenHotspotDialog.findViewById(R.id.dialog_title);
            TextView emphasizeView = mOpenHotspotDialog.findViewById(R.id.dialog_emphasize);
            view.setText(R.string.connect_fail);
            // 网络连接超时
            if (msg.equals("网络连接超时")) {
                emphasizeView.setText(R.string.network_timeout);
            } // 网络彻底不可用/网络断开
            else if (msg.equals("网络彻底不可用/网络断开")) {
                emphasizeView.setText(R.string.network_unavailable);
            }

            mOpenHotspotDialog.findViewById(R.id.button_confirm).setOnClickListener(v -> {
                dismissWaitDialog();
                mOpenHotspotDialog.dismiss();
                remoteView.resumeContinuouslyScan();
            });
            mOpenHotspotDialog.show();
        });
    }

    @Override
    public void showOpenHotspot(int userHotPot) {
        ZLog.d(TAG, "showOpenHotspot");
        frame_layout.post(() -> {
            mOpenHotspotDialog = new CommonDialog.Build(ScanCodeActivity.this).setLayout(R.layout.dialog_confrim_1)
                    .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT).setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setCanceledOnTouchOutside(true)
                    .setStyle(R.style.DialogTheme).build();
            TextView view = mOpenHotspotDialog.findViewById(R.id.dialog_title);
            TextView emphasizeView = mOpenHotspotDialog.findViewById(R.id.dialog_emphasize);
            view.setText(R.string.connect_fail);


            // userHotPot is a string resource id, so this uses setText(int), not a literal text.
            emphasizeView.setText(userHotPot);
            mOpenHotspotDialog.findViewById(R.id.button_confirm).setOnClickListener(v -> {
                mOpenHotspotDialog.dismiss();
                remoteView.resumeContinuouslyScan();
                dismissWaitDialog();
            });
            // Cancelling by back or an outside tap resets the same way as confirm: the wait dialog
            // closes and scanning resumes.
            mOpenHotspotDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    refreshActivity();
                }
            });
            mOpenHotspotDialog.show();
        });
    }

    @Override
    public void dialogNFCConnectFail() {
        ZLog.d("NFC连接失败的对话框");
        // The wait dialog is hidden and scanning resumed before the duplicate check, so both
        // happen even when the failure dialog is already showing.
        runOnUiThread(() -> {
            dismissWaitDialog();
            if (remoteView != null) {
                resumeScan();
            }

            if (mNFCCommonConnectFailDialog != null && mNFCCommonConnectFailDialog.isShowing()) {
                return;
            }

            mNFCCommonConnectFailDialog = new CommonDialog.Build(ScanCodeActivity.this)
                    .setLayout(R.layout.dialog_confrim)
                    .setStyle(R.style.DialogTheme)
                    .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setText(R.id.dialog_title, R.string.connect_fail)
                    .setText(R.id.dialog_contents, "1、请启动大屏端“多屏互动”软件\n2、NFC信息已失效，需要更新后才能碰一碰连接设备。")
                    .setText(R.id.button_confirm, R.string.update_nfc)
                    .setText(R.id.button_cancel, R.string.alert_scan_to_connect)
                    .build();

            TextView confirmTextView = mNFCCommonConnectFailDialog.findViewById(R.id.button_confirm);
            TextView cancelTextView = mNFCCommonConnectFailDialog.getView(R.id.button_cancel);
            // Confirm opens the NFC update screen; cancel only closes the dialog, because scanning
            // was already resumed above.
            confirmTextView.setOnClickListener(v -> {
                mNFCCommonConnectFailDialog.dismiss();
                remoteView.resumeContinuouslyScan();
                startActivity(new Intent(ScanCodeActivity.this, HNfcUpdateActivity.class));
            });
            cancelTextView.setOnClickListener(v -> {
                mNFCCommonConnectFailDialog.dismiss();
            });
            mNFCCommonConnectFailDialog.show();

        });
    }


    @Override
    public void showNFCOpenHotspot() {

        ZLog.d(TAG, "showNFCOpenHotspot");
        // Builds and shows the dialog directly, without posting, so callers must be on the main
        // thread.
        mNFCOpenHotspotDialog = new CommonDialog.Build(ScanCodeActivity.this).setLayout(R.layout.dialog_confrim_1)
                .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT).setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setCanceledOnTouchOutside(true)
                .setStyle(R.style.DialogTheme).build();
        TextView view = mNFCOpenHotspotDialog.findViewById(R.id.dialog_title);
        TextView emphasizeView = mNFCOpenHotspotDialog.findViewById(R.id.dialog_emphasize);
        view.setText(R.string.connect_fail);

        emphasizeView.setText(R.string.nfc_pc_open_hot_pot);

        ZLog.d("---->", "iceConnectFail: 4");
        mNFCOpenHotspotDialog.findViewById(R.id.button_confirm).setOnClickListener(v -> {
            dismissWaitDialog();
            mNFCOpenHotspotDialog.dismiss();
            remoteView.resumeContinuouslyScan();
        });
        mNFCOpenHotspotDialog.show();
        // The cancel listener is set after show; cancelling posts refreshActivity to reset waiting
        // and scanning.
        mNFCOpenHotspotDialog.setOnCancelListener(dialog -> runOnUiThread(this::refreshActivity));
    }

    @Override
    public void showNoSupport5G() {

        // Builds and shows the dialog directly, so it must be called on the main thread.
        mNoSupport5GCommonDialog = new CommonDialog.Build(ScanCodeActivity.this)
                .setLayout(R.layout.dialog_confrim_1)
                .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setStyle(R.style.DialogTheme)
                .setText(R.id.dialog_contents, "当前为5G网络，此设备无法连接")
                .setText(R.id.dialog_title, "连接失败")
                .setText(R.id.button_confirm, "确定")
                .setCanceledOnTouchOutside(true)
                .build();
        // The confirm button dismisses the dialog and resets waiting and scanning.
        mNoSupport5GCommonDialog.findViewById(R.id.button_confirm).setOnClickListener(v -> {
            mNoSupport5GCommonDialog.dismiss();
            refreshActivity();
        });
        mNoSupport5GCommonDialog.show();
    }

    @Override
    public void sendConnectReciver() {
        ICEConnectManager.getInstance().sendConnectMessage(this);
    }

    @Override
    public void connect(String targetSsid, String targetPwd) {

        // Saved so onActivityResult can continue this connection after the overlay permission
        // screen.
        mtargetSsid = targetSsid;
        mtargetPwd = targetPwd;

        // Success hands off to the presenter's initICE, and failure to connectWifiFail; the
        // manager is kept in the field for the overlay path.
        wiFiManager = HWiFiManagerFactory.createWiFiManager(ScanCodeActivity.this, ManagerType.BROADCAST, new HConnectCallback() {
            @Override
            public void onConnectSuccess() {
                //WiFi连接成功
                ZLog.d(TAG, "--->onConnectSuccess: ");
                mScanCodePresenter.initICE();
            }

            @Override
            public void onConnectFailed(@NonNull ConnectResult result) {
                //WiFi连接失败
                ZLog.d(TAG, "onConnectFailed: " + result.toString());
                mScanCodePresenter.connectWifiFail();
            }

        });

        ZLog.d("connect_targetSsid:" + targetSsid);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // If any of the four permissions is missing, all four are requested together and this
            // call returns without connecting.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.CHANGE_WIFI_STATE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED
            ) {
                // 否则请求权限
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.CHANGE_WIFI_STATE,
                                Manifest.permission.ACCESS_WIFI_STATE,
                                Manifest.permission.INTERNET
                        },
                        PERMISSION_REQUEST_CODE);


            } else {
                // 如果权限已经被授予，还需要悬浮窗权限才能连接WiFi
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // 没有悬浮窗权限时提示开启
                    if (!Settings.canDrawOverlays(this)) {
                        // The permission dialog is posted to the UI thread because it must be
                        // built there; the connection then continues from onActivityResult.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showOpenFloatPermissionDialog();
                            }
                        });

                    } else {
                        // All permissions, including overlay, are in place, so the connection
                        // starts at once.
                        connectWifi(wiFiManager, targetSsid, targetPwd);
                    }
                }

            }

        }

    }

    private void showOpenFloatPermissionDialog() {
        initOpenFloatPermissionDialog();
        mOpenFloatPermissionDialog.show();
    }

    private void initOpenFloatPermissionDialog() {
        // A new dialog on each call; Yes opens the overlay settings page, and onActivityResult
        // dismisses the dialog once permission is granted.
        mOpenFloatPermissionDialog = new CommonDialog.Build(ScanCodeActivity.this)
                // 设置提醒对话框布局文件 ID
                .setLayout(R.layout.fragment_hint_dialog)
                // 显示弹窗动画
                .setStyle(R.style.dialog_super)
                // 窗口高度
                .setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
                // 窗口宽度
                .setWidth(WindowManager.LayoutParams.WRAP_CONTENT)
                // 触摸外部区域隐藏窗口
                .setCanceledOnTouchOutside(true)
                .setText(R.id.title_emphasize, R.string.wifi_open_float_permission)
                .setText(R.id.title_normal, "")
                .setText(R.id.btn_yes, R.string.go_settings)
                .setOnClickListener(R.id.btn_yes, v -> {
                    // 确定 跳转到悬浮窗权限设置
                    startFloatingButtonService();
                })

                .build();
    }

    /**
     * 打开悬浮窗权限设置页面
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void startFloatingButtonService() {
        // The package: URI opens this app's own entry in the overlay settings list.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, REQUEST_CODE_DRAW_OVERLAY_PERMISSION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ZLog.d(TAG, "onActivityResult: ");
        // Overlay still denied gives a toast and resets the waiting and scanning state; granted
        // dismisses the prompt and connects with the saved SSID, password and manager from
        // connect.
        if (requestCode == REQUEST_CODE_DRAW_OVERLAY_PERMISSION) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 检查当前是否已将悬浮窗权限授予了我们的应用程序
                if (!Settings.canDrawOverlays(this)) {
                    Toast.makeText(mContext, "设置权限失败", Toast.LENGTH_LONG).show();
                    dismissWaitDialog();
                    resumeScan();


                } else {
                    mOpenFloatPermissionDialog.dismiss();
                    // 权限已开启，继续连接WiFi
                    connectWifi(wiFiManager, mtargetSsid, mtargetPwd);

                }
            }
        } else if (requestCode == REQUEST_CODE_LOCATION_PERMISSION) {
            // Scanning resumes only when both GPS and network providers are off; for example, GPS
            // off but network on still goes to checkLocation.
            LocationManager locationManager = (LocationManager) AppManager.getInstance().getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
            boolean isgpsOpen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isnetworkOpen = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            ZLog.d(TAG, "isgpsOpen" + isgpsOpen);
            ZLog.d(TAG, "isnetworkOpen" + isnetworkOpen);
            if (!isgpsOpen && !isnetworkOpen) {
                Toast.makeText(mContext, "没有打开定位开关", Toast.LENGTH_SHORT).show();
                dismissWaitDialog();
                resumeScan();
            } else {
                mScanCodePresenter.checkLocation();
            }
        }
    }

    @Override
    public void dismissWaitDialog() {
        ZLog.d(TAG, "dismissWaitDialog: start");
        ZLog.d(TAG, "dismissWaitDialog: " + mWaitDialog);
        ZLog.d(TAG, "dismissWaitDialog: " + mWaitDialog.isShowing());
        // Only a dialog that is showing is dismissed, and only then is the presenter told the run
        // stopped, with a tag naming the caller.
        if (mWaitDialog != null && mWaitDialog.isShowing()) {
            ZLog.d(TAG, "dismissWaitDialog");
            mWaitDialog.dismiss();
            mScanCodePresenter.setRunConnect(false, "dismissWaitDialog");
        }
    }

    private void showBreakDialog(String title, String contents, String emphasizeContent, String stack) {
        // stack only labels the caller in the log.
        ZLog.d(TAG, "调用该对话框的地方 === " + stack);
        dismissWaitDialog();

        // If the last break dialog is still showing, nothing new is shown.
        if (confirmDialogFragment != null && confirmDialogFragment.getDialog() != null && confirmDialogFragment.getDialog().isShowing() && !confirmDialogFragment.isDetached()) {
            return;
        }

        confirmDialogFragment = new ConfirmDialogFragment();
        Bundle bundle = new Bundle();

        //表示是否是有多个强调内容,比如wifi名称+wifi密码
        bundle.putString("emphasize", emphasizeContent);

        // A non-empty emphasize value, such as the WiFi name, makes confirm read as
        // copy-password-and-connect; otherwise the confirm button shows the plain OK string.
        if (!(TextUtils.isEmpty(emphasizeContent))) {
            String confirmText = getString(R.string.copy_psw_and_connnect);

            bundle.putSerializable("confirmText", confirmText);
        } else {
            String confirmText = getString(R.string.ok);
            bundle.putSerializable("confirmText", confirmText);
        }
        ZLog.i(TAG, "showBreakDialog: ");
        int type = 1;

        bundle.putInt("type", type);

        bundle.putString("message", contents);
        bundle.putString("title", title);
        confirmDialogFragment.setArguments(bundle);
        try {
            // Showing a fragment dialog can throw IllegalStateException, for example after the
            // activity has saved its state; that case is only logged.
            confirmDialogFragment.showDialog(getFragmentManager(), "confirm");
            confirmDialogFragment.setConfirmListener(new ConfirmDialogFragment.ConfirmListener() {
                @Override
                public void confirm(int what) {
                    refreshActivity();
                    // The action is chosen by the message text: the no-location message asks for
                    // fine location again; any other copies the 5G password when it is non-blank,
                    // otherwise the 2.4G one, and opens WiFi settings.
                    if (contents.equals(getString(R.string.No_Location_Tip))) {
                        ActivityCompat.requestPermissions(
                                ScanCodeActivity.this,
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                PERMISSION_REQUEST_CODE);
                    } else {

                        String wifiPassword24 = DataManager.getInstance().getWifiPassword24();
                        String wifiPassword5g = DataManager.getInstance().getWifiPassword5g();


                        if (wifiPassword5g != null && !wifiPassword5g.trim().isEmpty()) {
                            copy(wifiPassword5g);
                        } else {
                            copy(wifiPassword24);
                        }
                        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        startActivity(intent);
                    }

                }

                @Override
                public void cancel() {
                    refreshActivity();
                }
            }, 0);
        } catch (IllegalStateException e) {
            ZLog.e(TAG, "对话框弹出异常 ===  " + e.getMessage());
        }
    }


    private void copy(String wifiPassword) {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Puts the password on the clipboard as plain text, so the user can paste it in the WiFi
        // settings screen opened next.
        cmb.setPrimaryClip(ClipData.newPlainText("Label", wifiPassword));
    }

    @Override
    public void startHomeActivity() {
        // The wait dialog is closed before leaving, and this screen finishes so going back does
        // not return to the scanner.
        dismissWaitDialog();
        startActivity(new Intent(ScanCodeActivity.this, HomeActivity.class));
        ScanCodeActivity.this.finish();
    }

    @Override
    public void dialogConnectFail(String msg) {
        //ICE初始化失败
        if (msg.contains("ICE初始化失败")) {
            showBreakDialog(getString(R.string.connect_fail), getString(R.string.ice_init_failed), "", "");
        }
        //ICE对象位空
        else if (msg.contains("ICE 对象位空")) {
            showBreakDialog(getString(R.string.connect_fail), getString(R.string.ice_object_null), "", "");
        }
        //ICE激活Adapter失败
        else if (msg.contains("ICE激活Adapter失败")) {
            showBreakDialog(getString(R.string.connect_fail), getString(R.string.ice_adapter_activate_failed), "", "");
        } else if (msg.contains("Init Prx Failed")) {
            showBreakDialog(getString(R.string.connect_fail), getString(R.string.same_lan_required), "", "");
        }
    }

    @Override
    public void refreshActivity() {
        // The shared reset after a failure: hide the wait dialog and resume continuous scanning;
        // the activity itself is not recreated.
        dismissWaitDialog();
        remoteView.resumeContinuouslyScan();
    }

    //提示失败，并有确认按钮，点击之后恢复扫码状态
    @Override
    public void showBreakDialog(String targetSsid) {
        // The emphasize text is the formatted WiFi name, which is never empty, so the dialog's
        // confirm copies the password and opens WiFi settings.
        showBreakDialog(getString(R.string.connect_fail), getString(R.string.wifi_reconnect), String.format(getString(R.string.wifi_name), targetSsid), "autoConnectWiFi onConnectFailed");
    }

    @Override
    public void getAccessLocation() {
        ZLog.d(TAG, "askAccessLocation");
        // Asks for fine and coarse location together; RxPermissions emits granted only when both
        // are granted, which then moves on to the presenter's checkWifi.
        mPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                )
                .subscribe(granted -> {
                    if (granted) {
                        // 定位权限已授予
                        ZLog.d(TAG, "askAccessLocation true");
                        mScanCodePresenter.checkWifi();
                    } else {
                        // 权限被拒绝，可以进行相应的处理
                        ZLog.d(TAG, "askAccessLocation false");
                        ToastUtils.show(R.string.permission_deny);
                        // Denial shows the no-location message, and that dialog's confirm asks for
                        // fine location again.
                        showBreakDialog(getString(R.string.connect_fail), getString(R.string.No_Location_Tip), "", "");

                    }
                });
    }

    @Override
    public void openLocation() {

        ZLog.d(TAG, "openLocation: ");

        // 跳转到位置设置页面的意图
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // 启动位置设置页面
        startActivityForResult(intent, REQUEST_CODE_LOCATION_PERMISSION);
    }

    @Override
    public boolean isWifiAvailable() {

        return WiFIToolsManager.getInstance().isOpen();
    }

    @Override
    public void showServiceConnectBeLockedDialog() {
        // Posted to the UI thread; uses the three-argument overload, whose buttons only reset the
        // waiting and scanning state.
        runOnUiThread(() -> showBreakDialog("", "接收端已经被锁定，当前无法连接", ""));
    }

    private void showBreakDialog(String title, String contents, String emphasizeContent) {
        dismissWaitDialog();

        // Uses the same duplicate check as the four-argument overload; here both buttons only call
        // refreshActivity.
        if (confirmDialogFragment != null && confirmDialogFragment.getDialog() != null && confirmDialogFragment.getDialog().isShowing() && !confirmDialogFragment.isDetached()) {
            return;
        }

        confirmDialogFragment = new ConfirmDialogFragment();
        Bundle bundle = new Bundle();

        //表示是否是有多个强调内容,比如wifi名称+wifi密码
        bundle.putString("emphasize", emphasizeContent);

        String confirmText = getString(R.string.ok);
        bundle.putSerializable("confirmText", confirmText);

        ZLog.i(TAG, "showBreakDialog: ");
        int type = 1;

        bundle.putInt("type", type);

        bundle.putString("message", contents);
        bundle.putString("title", title);
        confirmDialogFragment.setArguments(bundle);
        try {
            confirmDialogFragment.showDialog(getFragmentManager(), "confirm");
            confirmDialogFragment.setConfirmListener(new ConfirmDialogFragment.ConfirmListener() {
                @Override
                public void confirm(int what) {
                    refreshActivity();
                }

                @Override
                public void cancel() {
                    refreshActivity();
                }
            }, 0);
        } catch (IllegalStateException e) {
            ZLog.e(TAG, "对话框弹出异常 ===  " + e.getMessage());
        }
    }


    private void registerScanWifiBroadCast() {
        // 有定位权限且尚未注册时才注册WiFi扫描广播
        if (isGranted() && scanWifiManager == null) {
            scanWifiManager = new ScanWifiManager(getApplicationContext(), this);
            scanWifiManager.registerBroadCast();
        }

    }

    /**
     * 注销WiFi扫描广播
     */
    private void unregisterScanWifiReceiver() {
        if (scanWifiManager != null) {
            scanWifiManager.unregisterReceiver();
        }

        // Nulled even if it was already null, so connectWifi and registerScanWifiBroadCast both
        // see that no receiver is active.
        scanWifiManager = null;
    }

    private void connectWifi(HIWiFiManager wiFiManager, String targetSsid, String targetPwd) {

        if (scanWifiManager != null) {
            // Scan updates stop before connecting, so the WiFi type lookup below reads the results
            // collected so far.
            scanWifiManager.unregisterReceiver();
            WiFiType wifiType = scanWifiManager.getWiFiType(targetSsid);

            //已经完成扫描并且找到该WiFi的类型：使用指定的类型连接
            if (MyApplication.getInstance().isFinishScan() && wifiType != null) {
                wiFiManager.connect(targetSsid, targetPwd, wifiType);
            } else {
                wiFiManager.connect(targetSsid, targetPwd);
            }
        } else {

            wiFiManager.connect(targetSsid, targetPwd);
        }
    }


    public boolean isGranted() {
        // Both fine and coarse location must be granted; either one alone returns false.
        boolean grantedLocation = mPermissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION);
        boolean grantedLocation1 = mPermissions.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION);
        ZLog.d("isGranted:" + grantedLocation + "," + grantedLocation1);
        return grantedLocation && grantedLocation1;
    }


    @Override
    public void onFinishScan() {
        // Sets an application-wide flag that makes later onCreate calls skip scan registration and
        // lets connectWifi use the scanned type.
        MyApplication.getInstance().setFinishScan(true);
    }


    private void checkVersion() {
        // The flag is cleared before the request, so a failed request is not retried by later
        // creations while the app keeps running.
        MyApplication.getInstance().setNeedCheckUpdate(false);
        HashMap<String, String> params = new HashMap<>();
        params.put("productmodel", "HiteDoubleScreenAPK");
        params.put("buildversion", AppUtils.getVersionName(this));//当前应用版本
        // The endpoint can be overridden with the hitebridge.update.url system property; the
        // request sends the product model and the current version name.
        OkhttpRequest.getInstance().getRequestByAsyn(System.getProperty("hitebridge.update.url", "https://appservice.example"
                + "/api/firewares/updatenew"), params, new RequestCallBack() {
            @Override
            public void onRequestSuccess(String data) {
                // The JSON reply is parsed into the bean; showVersionUpdateDialog then decides
                // whether any prompt is needed.
                VersionMessageBean versionMessageBean = new Gson().fromJson(data, VersionMessageBean.class);
                ZLog.d(TAG, "postRequest json== " + data);
                showVersionUpdateDialog(versionMessageBean);
            }

            @Override
            public void onRequestFailed(String errorMsg) {
                ZLog.d(TAG, "errorMsg== " + errorMsg);
            }
        });
    }

    private void showVersionUpdateDialog(VersionMessageBean versionMessageBean) {
        // Only hasupdate == 1 shows a prompt; the pause is posted to the UI thread because the
        // scanner must be driven there.
        if (versionMessageBean.getHasupdate() == 1) {
            runOnUiThread(() -> {
                if (remoteView != null) {
                    pauseScan();
                }
            });

            // An update dialog that is already showing and attached blocks a second one.
            if (updateDialogFragment != null && updateDialogFragment.getDialog() != null && updateDialogFragment.getDialog().isShowing()) {
                if (!updateDialogFragment.isDetached()) {
                    return;
                }

            }


            updateDialogFragment = new ConfirmDialogFragment();
            // Not cancelable, so the user must pick one of the two buttons.
            updateDialogFragment.setCancelable(false);
            Bundle bundle = new Bundle();
            String title = "发现新版本(v" + versionMessageBean.getVersion() + ")";
            String message = versionMessageBean.getFirewarelog();
            bundle.putString("title", title);
            bundle.putString("message", message);

            bundle.putSerializable("confirmText", getString(R.string.update_now_version));
            bundle.putSerializable("cancleText", getString(R.string.ignore_version));
            // forceupdate "1" selects type 1 and any other value selects type 2; the text is
            // compared, so a null value would throw here.
            if (versionMessageBean.getForceupdate().equals("1")) {
                bundle.putInt("type", 1);
            } else {
                bundle.putInt("type", 2);
            }

            updateDialogFragment.setArguments(bundle);
            try {
                updateDialogFragment.showDialog(getFragmentManager(), "confirm");
                updateDialogFragment.setConfirmListener(new ConfirmDialogFragment.ConfirmListener() {
                    @Override
                    public void confirm(int what) {

                        //非强制更新时恢复扫码状态
                        if (!(versionMessageBean.getForceupdate().equals("1"))) {
                            resumeScan();
                        }
                        goToMarket(ScanCodeActivity.this, getPackageName(), versionMessageBean.getJumpUrl());

                    }

                    @Override
                    public void cancel() {
                        resumeScan();
                    }
                }, 0);
            } catch (IllegalStateException e) {
                ZLog.e(TAG, "对话框弹出异常 ===  " + e.getMessage());
            }

        }
    }


    /**
     * 跳转到应用市场
     *
     * @param context 上下文
     * @param pkgName 包名
     * @param url     跳转的网址
     */
    private void goToMarket(Context context, String pkgName, String url) {
        // Opens this package in an app store through the market scheme; with no app to handle it,
        // ActivityNotFoundException sends the user to the given URL instead.
        Uri uri = Uri.parse("market://details?id=" + pkgName);

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            jump(url);
        }
    }


    /**
     * 打开网址
     *
     * @param url 网址
     */
    private void jump(String url) {
        // The URL is passed to the in-app web view under the url extra.
        Intent intent = new Intent(ScanCodeActivity.this, WebViewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

}
