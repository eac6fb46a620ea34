/*
 * Runs the screen that lists discovered servers and connects to one, chosen either by tapping its
 * label or by scanning a QR code. Server lists arrive as ConnectionEvent objects on EventBus.
 * ServerListUpdater keeps serverIndexMap and the free-slot pool indexes in step with ten slot
 * layouts, where labels are placed at random margins. A connection runs resolveService, then
 * ResolveServiceThread (IceProxyManager.init), then AuthCheckTask, whose result string decides
 * between opening HomeActivity, asking for a password, or showing an error. QR scans parse Wi-Fi
 * details, check the server version, switch Wi-Fi through WifiConnector when needed, then resolve
 * by uuid or fall back to connectIce.
 */
package com.renroria.hitebridge.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renroria.communication.auth.AuthManager;
import com.renroria.communication.bean.AuthBean;
import com.renroria.communication.business.ImageBusiness;
import com.renroria.communication.ice.autocode.ActionMsg;
import com.renroria.communication.ice.autocode.FileTransferPrx;
import com.renroria.communication.ice.manager.IceManager;
import com.renroria.communication.ice.manager.IceProxyManager;
import com.renroria.hitebridge.R;
import com.renroria.hitebridge.bean.event.ConnectionEvent;
import com.renroria.hitebridge.bean.event.ExitEvent;
import com.renroria.hitebridge.broadcast.PlayerMusicService;
import com.renroria.hitebridge.broadcast.WifiBroadcast;
import com.renroria.hitebridge.fragment.ConfirmDialogFragment;
import com.renroria.hitebridge.fragment.InputPasswordFragment;
import com.renroria.hitebridge.udp.UdpBroadcaster;
import com.renroria.hitebridge.udp.UdpLog;
import com.renroria.hitebridge.udp.UdpMessage;
import com.renroria.hitebridge.udp.UdpMessageListener;
import com.renroria.hitebridge.utils.WifiConnector;
import com.renroria.hitebridge.view.WaveView;
import com.renroria.hitebridge.wifi.WifiHelper;
import com.renroria.hitebridge.zxingLib.HhtCaptureActivity;
import com.renroria.library.base.BaseActivity;
import com.renroria.library.bean.ConnectedInfo;
import com.renroria.library.bean.QrCodeBean;
import com.renroria.library.config.ConfigBuilder;
import com.renroria.library.db.DbManager;
import com.renroria.library.permission.PermissionHelper;
import com.renroria.library.permission.callback.PermissionListener;
import com.renroria.library.utils.ActivityUtils;
import com.renroria.library.utils.DeviceUtils;
import com.renroria.library.utils.DisplayUtils;
import com.renroria.library.utils.FileUtils;
import com.renroria.library.utils.LogUtils;
import com.renroria.library.utils.MediaScanHelper;
import com.renroria.library.utils.NetworkUtils;
import com.renroria.library.utils.SystemUtils;
import com.renroria.library.utils.ToastUtils;
import com.zxy.tiny.Tiny;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchServiceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Pulse animation for the search icon. startSearchAnimation rebuilds it on every onStart, and
     * onClick replays the same instance when the search icon is tapped.
     */
    private AnimationSet mAnimationSet;
    /**
     * Static reference to this activity, set in onCreate and cleared in onDestroy. Intents,
     * ConfigBuilder and loading calls use it as their context, including calls from background
     * threads.
     */
    public static Context appContext;
    /**
     * When true, a Wi-Fi ConnectionEvent makes setData reconnect to serverName instead of
     * redrawing the list. onConnectFailed resets it to false.
     */
    private boolean connecting;

    /**
     * The auth check currently in flight. Every path that starts a new AuthCheckTask first cancels
     * this one and sets it to null.
     */
    private AuthCheckTask connectTask;
    private ImageView searchAnim;
    private ImageView homeSetting;
    private ImageView scanCode;
    private ImageView refreshIcon;
    /**
     * Service name that setData hands to connectService and that connectIce hands to
     * AuthCheckTask.
     */
    private String serverName;
    /**
     * Shared by showVersionDialog and showWifiDialog. Either method builds a new dialog only when
     * this one is null, has no dialog, is not showing, or is detached. A visible confirm dialog
     * therefore blocks a second one.
     */
    private ConfirmDialogFragment confirmDialog;
    /**
     * Uuid from the latest AuthManager.getAuth result. checkAuth writes it on the task's
     * background thread, and saveConnectedInfo uses it as the row key.
     */
    private String authUuid;
    private TextView noServerHint;
    /**
     * Together with lastResetTime, lets resetServerLayout act on at most one tap every 1500 ms.
     */
    private long clickTime;
    private long lastResetTime;
    /**
     * Gates server-label taps in onClick. A tap clears it before connecting, and connectService
     * sets it back to true.
     */
    private boolean clickable = false;
    /**
     * Lets the media scan in PermissionCallback start only once per activity instance, even though
     * permissions are requested again on every refresh.
     */
    private boolean permissionPending = true;

    /**
     * Latest server map from a ConnectionEvent. Values are "ip:name" strings: resolveService takes
     * the part before ':' and addView the part after it. connectTargetWifi looks keys up by the QR
     * uuid.
     */
    private ConcurrentMap<String, String> serverMap = new ConcurrentHashMap<>();
    /**
     * Maps each displayed server value to its slot number, 0 to 9. A slot number is taken from
     * indexes when a label is added and returned to indexes when its server disappears.
     */
    private ConcurrentMap<String, Integer> serverIndexMap = new ConcurrentHashMap<>();
    /**
     * Name a resolve was requested for. resolveService proceeds only when its argument equals
     * this, so a delayed call carrying a different or cleared name does nothing.
     */
    private String currentServiceName;
    WifiManager wm;
    private WaveView waveView;

    WifiConnector wifiConnector;

    /**
     * Wi-Fi password taken from the scanned text. An empty value makes connectTargetWifi connect
     * as an open network instead of WPA.
     */
    private String wifiPassword = "";
    /**
     * SSID from the last QR bean. onConnectFailed checks whether it is empty to choose the dialog
     * text, then clears it.
     */
    private String targetSsid;
    /**
     * True for connections started from a QR code. In that case a NeedAuthYes result is verified
     * with qrPassword instead of a password prompt, and enterHome skips updating the stored
     * connection time.
     */
    private boolean fromQrCode;
    /**
     * Stored row for the server being authenticated. checkAuth or saveConnectedInfo sets it, and
     * enterHome saves it again with a new connection time.
     */
    private ConnectedInfo connectedInfo;
    private InputPasswordFragment passwordFragment;
    /**
     * Ten slot containers. removeShow and randomShow map slot numbers 0 to 9 to server01 through
     * server10, in that order.
     */
    private FrameLayout server01Layout;
    private FrameLayout server02Layout;
    private FrameLayout server03Layout;
    private FrameLayout server04Layout;
    private FrameLayout server05Layout;
    private FrameLayout server06Layout;
    private FrameLayout server07Layout;
    private FrameLayout server08Layout;
    private FrameLayout server09Layout;
    private FrameLayout server10Layout;
    /**
     * IP part of the chosen service name. ResolveServiceThread reads it when it runs,
     * saveConnectedInfo stores it, and enterHome passes it to HomeActivity.
     */
    private String currentIp;
    /**
     * Parent of all slots. onClick finds a tapped server label inside it by the label's integer
     * slot tag.
     */
    private FrameLayout listLayout;
    /**
     * The single resolve in flight. Each resolveService interrupts it and replaces it.
     */
    private ResolveServiceThread resolveThread;
    /**
     * Password field of the QR bean. It authenticates QR connections on NeedAuthYes and is what
     * copyPassword puts on the clipboard.
     */
    private String qrPassword;
    /**
     * Cancelled and cleared by resetServerLayout, the ServerListUpdater constructor and onDestroy.
     */
    private CountDownTimer countDownTimer;
    /**
     * Uuid from the QR bean, normalised to "" when absent. It is the key used to find the scanned
     * server in serverMap.
     */
    private String targetUuid;
    private QrCodeBean qrCodeBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The connectivity receiver is registered before the layout is set and is unregistered in
        // onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        wifiReceiver = new WifiBroadcast();
        registerReceiver(wifiReceiver, filter);

        setContentView(R.layout.activity_search_service);
        appContext = this;
        // Fills the free-slot pool with 0 to 9 before any server list arrives. pollFreeIndex draws
        // from this pool.
        for (int i = 0; i < 10; i++) {
            indexes.add(i);
        }
        ActivityUtils.init(this);
        initViews();
        // Request code 200 routes the result to PermissionCallback, which acts only on that code.
        PermissionHelper.requestPermissions(this, 200, permissions);
        wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        wifiConnector = new WifiConnector(wm);
        // The check avoids registering twice for the two @Subscribe setData handlers.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        WifiHelper.getInstance(this).start();

        clickable = true;

        // 若带有扫描标记启动，直接打开摄像头扫描
        if (getIntent().getBooleanExtra("start_into scan", false)) {
            startActivityForResult(new Intent(appContext, HhtCaptureActivity.class),
                    100);
        }
    }

    /**
     * Returns this app's versionCode from the package manager, or 0 if the lookup throws. It is
     * only logged, from onResume.
     */
    public int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands each result to PermissionHelper with a fresh PermissionCallback.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, new PermissionCallback());
    }

    /**
     * Reacts to request 200. Only a grant of all six entries in permissions counts; any partial
     * grant is ignored.
     */
    class PermissionCallback implements PermissionListener {

        @Override
        public void onGranted(int mRequestCode, List<String> allowedPermissions) {
            if (mRequestCode == 200) {
                // Checks each of the six entries of permissions by position, so the array must
                // keep exactly these six in this order.
                if (allowedPermissions.contains(permissions[0]) &&
                        allowedPermissions.contains(permissions[1]) &&
                        allowedPermissions.contains(permissions[2]) &&
                        allowedPermissions.contains(permissions[3]) &&
                        allowedPermissions.contains(permissions[4]) &&
                        allowedPermissions.contains(permissions[5])) {

                    clickable = true;

                    // permissionPending is set to false first, so later grants in the same
                    // activity never start a second MediaScanHelper scan. The scan runs on its own
                    // thread, away from the main thread.
                    if (clickable && permissionPending) {
                        permissionPending = false;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                MediaScanHelper.getInstance().scan();
                            }
                        }).start();
                    }
                }
            }
        }

        @Override
        public void onDenied(int requestCode, List<String> deniedPermissions) {
        }
    }

    /**
     * Binds the views and their click handlers. AnnotationStore.isBackMode chooses between showing
     * the settings icon alone or the back and help text bar instead.
     */
    private void initViews() {
        noServerHint = (TextView) findViewById(R.id.no_server_hint);

        searchAnim = (ImageView) findViewById(R.id.search_anim);
        searchAnim.setOnClickListener(this);

        homeSetting = (ImageView) findViewById(R.id.home_setting);

        TextView mSettingTxt = (TextView) findViewById(R.id.home_setting_text);

        //后退键栏
        TextView mBackTxt = (TextView) findViewById(R.id.home_back_text);
        if (AnnotationStore.isBackMode) {
            homeSetting.setVisibility(View.GONE);
            mSettingTxt.setVisibility(View.VISIBLE);
            mBackTxt.setVisibility(View.VISIBLE);
        } else {
            mBackTxt.setVisibility(View.GONE);
            mSettingTxt.setVisibility(View.GONE);
            homeSetting.setVisibility(View.VISIBLE);
        }
        // The back text only finishes this activity. onBackPressed, by contrast, also exits the
        // process when back mode is off.
        findViewById(R.id.home_back_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mSettingTxt.setOnClickListener(this);
        homeSetting.setOnClickListener(this);
        scanCode = (ImageView) findViewById(R.id.scan_code);
        scanCode.setOnClickListener(this);

        //导波动画
        waveView = (WaveView) findViewById(R.id.wv);
        waveView.setDuration(10000);//动画时间长度
        waveView.setStyle(Paint.Style.FILL);
        waveView.setColor(getResources().getColor(R.color.wave_color));//波浪的颜色
        waveView.setInterpolator(new LinearOutSlowInInterpolator());
        // The wave is started again in onResume and stopped in onStop and onDestroy.
        waveView.start();

        refreshIcon = (ImageView) findViewById(R.id.image1);
        refreshIcon.setOnClickListener(this);

        // These ten lookups fix the slot order: slot 0 is server01 and slot 9 is server10.
        server01Layout = (FrameLayout) findViewById(R.id.server01);
        server02Layout = (FrameLayout) findViewById(R.id.server02);
        server03Layout = (FrameLayout) findViewById(R.id.server03);
        server04Layout = (FrameLayout) findViewById(R.id.server04);
        server05Layout = (FrameLayout) findViewById(R.id.server05);
        server06Layout = (FrameLayout) findViewById(R.id.server06);
        server07Layout = (FrameLayout) findViewById(R.id.server07);
        server08Layout = (FrameLayout) findViewById(R.id.server08);
        server09Layout = (FrameLayout) findViewById(R.id.server09);
        server10Layout = (FrameLayout) findViewById(R.id.server10);
        listLayout = (FrameLayout) findViewById(R.id.list_layout);
    }

    @Override
    protected void onStart() {
        // Building the pulse before super.onStart means mAnimationSet exists before any click can
        // replay it.
        startSearchAnimation();
        super.onStart();
    }


    /**
     * Scales the icon from 1.2 down to 1.0 around its centre over 1000 ms. Reverse repeat with
     * Integer.MAX_VALUE repeats makes it pulse in and out with no practical end.
     */
    private void startSearchAnimation() {
        mAnimationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.2f, 1.0f, 1.2f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setRepeatCount(Integer.MAX_VALUE);
        mAnimationSet.addAnimation(scaleAnimation);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        searchAnim.startAnimation(mAnimationSet);

    }

    /**
     * Runs on the main thread for each ConnectionEvent. With the status flag set, it first empties
     * serverMap and all slots. A Wi-Fi event during a connection retries
     * connectService(serverName). Otherwise serverMap is replaced by the event's map and drawn in
     * portrait. Landscape, or an empty map, hides the slots, and an empty map also clears
     * serverIndexMap so the next list lays out from scratch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setData(final ConnectionEvent connectionEvent) {

        noServerHint.setVisibility(View.GONE);
        if (connectionEvent.isStatus()) {
            serverMap.clear();
            resetSearchViews();
        }
        if (connectionEvent.isWifi() && connecting) {
            connectService(serverName);
        } else {
            serverMap.clear();
            if (connectionEvent.getMap() != null) {
                serverMap.putAll(connectionEvent.getMap());
            }
            if (serverMap != null && serverMap.size() > 0) {
                // Labels are drawn only when screen width is less than height; in landscape the
                // slots are just hidden.
                if (SystemUtils.getScreenWidth(SearchServiceActivity.this) < SystemUtils.getScreenHeight(SearchServiceActivity.this)) {
                    // This handler already runs on the main thread, so runOnUiThread runs the
                    // updater immediately.
                    runOnUiThread(new ServerListUpdater(serverMap));
                } else {
                    hideServerViews();
                }
            } else {
                serverIndexMap.clear();
                hideServerViews();
            }
        }
    }

    /**
     * Restores the pool to exactly 0 to 9 and forgets every displayed server, emptying all ten
     * slots. The pool is cleared before it is refilled so no slot number appears twice.
     */
    private void resetSearchViews() {
        LogUtils.debug("AddSearchViewRunnable", "resetSearch");
        indexes.clear();
        serverIndexMap.clear();
        for (int i = 0; i < 10; i++) {
            indexes.add(i);
        }
        server01Layout.removeAllViews();
        server02Layout.removeAllViews();
        server03Layout.removeAllViews();
        server04Layout.removeAllViews();
        server05Layout.removeAllViews();
        server06Layout.removeAllViews();
        server07Layout.removeAllViews();
        server08Layout.removeAllViews();
        server09Layout.removeAllViews();
        server10Layout.removeAllViews();
    }

    /**
     * Empties the slot with the given number; numbers outside 0 to 9 match no case and do nothing.
     */
    private void removeShow(int removeShow) {
        LogUtils.debug("AddSearchViewRunnable", "removeShow count = " + removeShow);
        switch (removeShow) {
            case 0:
                server01Layout.removeAllViews();
                break;
            case 1:
                server02Layout.removeAllViews();
                break;
            case 2:
                server03Layout.removeAllViews();
                break;
            case 3:
                server04Layout.removeAllViews();
                break;
            case 4:
                server05Layout.removeAllViews();
                break;
            case 5:
                server06Layout.removeAllViews();
                break;
            case 6:
                server07Layout.removeAllViews();
                break;
            case 7:
                server08Layout.removeAllViews();
                break;
            case 8:
                server09Layout.removeAllViews();
                break;
            case 9:
                server10Layout.removeAllViews();
                break;
        }
    }

    /**
     * Puts value into the slot with the given number; numbers outside 0 to 9 match no case and add
     * nothing.
     */
    private void randomShow(int randomShow, String value) {
        LogUtils.debug("AddSearchViewRunnable", "randomShow count = " + randomShow);
        switch (randomShow) {
            case 0:
                addView(randomShow, value, server01Layout);
                break;
            case 1:
                addView(randomShow, value, server02Layout);
                break;
            case 2:
                addView(randomShow, value, server03Layout);
                break;
            case 3:
                addView(randomShow, value, server04Layout);
                break;
            case 4:
                addView(randomShow, value, server05Layout);
                break;
            case 5:
                addView(randomShow, value, server06Layout);
                break;
            case 6:
                addView(randomShow, value, server07Layout);
                break;
            case 7:
                addView(randomShow, value, server08Layout);
                break;
            case 8:
                addView(randomShow, value, server09Layout);
                break;
            case 9:
                addView(randomShow, value, server10Layout);
                break;
        }
    }

    private void addView(final int index, String value, final ViewGroup viewGroup) {
        viewGroup.setVisibility(View.VISIBLE);
        Log.e("DAS", "{}}{{}{}________________" + viewGroup.getVisibility());
        View view = getLayoutInflater().inflate(R.layout.item_search, viewGroup, false);
        final TextView textView = (TextView) view.findViewById(R.id.pc_name);
        textView.setTag(value);
        String name = value.split(":")[1];
        textView.setText(name);
        if (name.length() < 14) {
            textView.setGravity(Gravity.CENTER);
        }
        view.setTag(index);
        view.setOnClickListener(this);
        // The label starts invisible and is only shown after the second layout pass, so it never
        // appears at its default position.
        view.setVisibility(View.INVISIBLE);
        viewGroup.addView(view);
        // The tag on the container is the "placed" marker. It is cleared here and set to "sign" by
        // the first layout pass.
        viewGroup.setTag(null);
        // 第一次布局时随机设置位置，第二次布局后再显示
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean skip;
            private FrameLayout.LayoutParams layoutParams;

            @Override
            public void onGlobalLayout() {
                // The view is looked up by its slot tag. If removeShow already removed it, the
                // pass does nothing.
                final View view = viewGroup.findViewWithTag(index);
                if (view == null) {
                    return;
                }
                if (layoutParams == null) {
                    layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                }
                if (skip) {
                    if (viewGroup.getTag() != null) {
                        viewGroup.setVisibility(View.VISIBLE);
                        view.setVisibility(View.VISIBLE);
                    }
                    skip = false;
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    layoutParams.leftMargin = randomLeftMargin(viewGroup.getMeasuredWidth(), view.getMeasuredWidth(), index);
                    layoutParams.topMargin = randomTopMargin(viewGroup.getMeasuredHeight(), view.getMeasuredHeight(), index);
                    view.setLayoutParams(layoutParams);
                    skip = true;
                    viewGroup.setTag("sign");
                    LogUtils.debug("AddSearchViewRunnable", "viewGroup count = " + index);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the five fixed controls have ids handled here. Server labels carry their slot
        // number as a tag and are handled below.
        switch (v.getId()) {
            case R.id.home_setting://系统页面
                startActivity(new Intent(appContext, SettingActivity.class));
                break;
            case R.id.scan_code:
                startActivityForResult(new Intent(appContext, HhtCaptureActivity.class), 100);
                break;
            case R.id.image1:
                // The refresh icon and the search icon both restart discovery through the
                // debounced resetServerLayout and ask for permissions again.
                resetServerLayout();
                PermissionHelper.requestPermissions(this, 200, permissions);
                break;
            case R.id.search_anim:
                //不能连续点击
                resetServerLayout();
                // The pulse is cleared before the stored set is restarted, so a tap restarts it
                // from the beginning.
                searchAnim.clearAnimation();
                searchAnim.setVisibility(View.VISIBLE);
                searchAnim.startAnimation(mAnimationSet);
                PermissionHelper.requestPermissions(this, 200, permissions);
                break;
            case R.id.home_setting_text://帮助页面
                startActivity(new Intent(appContext, SettingHelpActivity.class));
                break;
        }

        // A tagged view means a tapped server label. clickable is cleared so a second tap is
        // ignored until connectService sets it back.
        if (v.getTag() != null && clickable) {
            clickable = false;
            fromQrCode = false;
            Object tag = v.getTag();
            if (tag == null) {
                return;
            }
            // The tag is the Integer slot number set in addView. The label's text tag holds the
            // full "ip:name" passed to connectService.
            int index = (int) tag;
            View itemView = listLayout.findViewWithTag(index);
            TextView textView = (TextView) itemView.findViewById(R.id.pc_name);
            String name = (String) textView.getTag();

            connectService(name);

            startService(new Intent(appContext, PlayerMusicService.class));
        }
    }

    /**
     * Synchronized so the name and the flag are written together. Setting currentServiceName
     * before resolving lets resolveService's equality check pass for this name.
     */
    private synchronized void connectService(String name) {
        clickable = true;
        currentServiceName = name;
        LogUtils.info("UDP_LOG", "\ufffd\ufffd\u01f0\ufffd\ufffd\ufffd\ufffd\u02f5\ufffd ServiceName ====" + name);
        resolveService(name);
    }

    /**
     * Starts resolving name, but only while it is still the requested currentServiceName; an empty
     * name or any other name is ignored. It removes pending what-0 messages, which would otherwise
     * report a failure, and cancels any running auth. It stores the IP and name in ConfigBuilder,
     * then replaces any running ResolveServiceThread with a new one.
     */
    private void resolveService(String name) {
        Log.i("lhTest", "resolveService name:" +  name);
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (name.equals(currentServiceName)) {
            LogUtils.debug("resolveService", "resolveService equals");
            uiHandler.removeMessages(0);

            if (connectTask != null) {
                connectTask.cancel(true);
                connectTask = null;
            }

            currentIp = name.split(":")[0];

            ConfigBuilder configBuilder = new ConfigBuilder(appContext);
            configBuilder.setIp(currentIp);
            configBuilder.setServiceName(name);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DisplayUtils.showLoading(SearchServiceActivity.this);
                }
            });
            // Interrupting the old thread while it is in its 1 ms sleep sends it to its catch
            // branch, which cancels connectTask.
            if (resolveThread != null) {
                resolveThread.interrupt();
                resolveThread = null;
            }
            if (connectTask != null) {
                connectTask.cancel(true);
                connectTask = null;
            }
            resolveThread = new ResolveServiceThread(name);

            resolveThread.start();
        }

    }

    /**
     * Debounced restart of discovery. Taps at 0 ms and 1000 ms after a reset are ignored, because
     * each diff is at most 1500; a tap at 2000 ms resets. lastResetTime only moves on a real
     * reset. A real reset clears the slot map, spins the refresh icon, hides and empties the
     * slots, and calls UdpBroadcaster.search().
     */
    private void resetServerLayout() {

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        clickTime = System.currentTimeMillis();
        long diff = clickTime - lastResetTime;
        LogUtils.debug("resetServerLayout", "diff = " + diff);
        if (diff > 1500) {
            serverIndexMap.clear();
            lastResetTime = clickTime;
            rotateRefreshIcon();
            hideServerViews();
            resetSearchViews();
            UdpBroadcaster.search();
        }
    }

    private void rotateRefreshIcon() {
        // One 360° turn around the icon's centre over 1000 ms. setFillAfter keeps the icon at its
        // end angle.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(0);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setStartOffset(10);
        refreshIcon.setAnimation(rotateAnimation);
    }

    /**
     * INVISIBLE keeps the slots' space in the layout and leaves their children attached.
     * resetSearchViews is what empties them.
     */
    private void hideServerViews() {
        server01Layout.setVisibility(View.INVISIBLE);
        server02Layout.setVisibility(View.INVISIBLE);
        server03Layout.setVisibility(View.INVISIBLE);
        server04Layout.setVisibility(View.INVISIBLE);
        server05Layout.setVisibility(View.INVISIBLE);
        server06Layout.setVisibility(View.INVISIBLE);
        server07Layout.setVisibility(View.INVISIBLE);
        server08Layout.setVisibility(View.INVISIBLE);
        server09Layout.setVisibility(View.INVISIBLE);
        server10Layout.setVisibility(View.INVISIBLE);
    }

    /**
     * Clears connecting and currentServiceName, so later delayed resolves no longer match. After a
     * QR attempt with a known SSID, the dialog names the network and offers copy-and-connect, and
     * targetSsid is cleared so the next failure shows the generic text.
     */
    private void onConnectFailed() {
        connecting = false;
        if (TextUtils.isEmpty(targetSsid)) {
            showWifiDialog(getString(R.string.connect_fail), getString(R.string.connect_wifi_hint), "");
        } else {
            String.format(getString(R.string.switch_wifi_hint), targetSsid);
            showWifiDialog(getString(R.string.connect_fail), getString(R.string.wifi_reconnect), String.format(getString(R.string.wifi_name), targetSsid));
            targetSsid = null;
        }
        currentServiceName = null;
    }

    /**
     * Posts to the main thread because checkAuth calls it from doInBackground. A show that throws
     * IllegalStateException, as happens after the activity state is saved, is dropped.
     */
    private void showConnectDialog(final String title, final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                requestPermissions();
                ConfirmDialogFragment dialog = new ConfirmDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("message", title);
                bundle.putInt("type", 1);
                dialog.setArguments(bundle);
                try {
                    dialog.showDialog(getFragmentManager(), message);
                } catch (IllegalStateException e) {
                }
            }
        });
    }

    /**
     * Hides the loading indicator and re-requests permission set 200 on the main thread.
     */
    private void requestPermissions() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DisplayUtils.hideLoading();
                PermissionHelper.requestPermissions(SearchServiceActivity.this, 200, permissions);
            }
        });

    }


    /**
     * Order matters: PermissionCallback checks these six entries by position, 0 to 5.
     */
    private String[] permissions = new String[]{Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on RESULT_OK for request 100, the scanner launched from onCreate and onClick.
        // The result "AppExit" closes this screen instead of connecting.
        super.onActivityResult(requestCode, resultCode, data);
        // 处理扫描结果
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                String resultTmp = data.getStringExtra("result");
                UdpLog.log("onActivityResult", "resultTmp == " + resultTmp);
                if (resultTmp.equals("AppExit")) {
                    finish();
                } else {
                    Log.i("lh\ufffd\ufffd\ufffd\ufffd", "\ufffd\ufffd\u03ac\ufffd\ufffdurl\ufffd\ufffd" + resultTmp);
                    if (!TextUtils.isEmpty(resultTmp)) {
                        // Scanned text is read as "prefix#password;rest?payload". For
                        // "x#pw;y?data", the Wi-Fi password becomes "pw" and "data" is parsed as
                        // the QR bean. Without a "#" part, wifiPassword is empty.
                        String[] results = resultTmp.split("\\?");
                        wifiPassword = "";
                        if (results[0].contains("#")) {
                            String[] mSplits = results[0].split("#");
                            if (mSplits.length > 1) {
                                if(mSplits[1].contains(";")){
                                    wifiPassword = mSplits[1].split(";")[0];
                                }else{
                                    wifiPassword = mSplits[1];
                                }
                            }
                        }
                        // "a?b" splits into two parts and "b" is parsed. Plain "abc" splits into
                        // one part, shows the newer-app toast and still parses the whole text.
                        // "a?b?c" splits into three parts and passes null to parseQrCode.
                        if (results != null && results.length == 2) {
                            resultTmp = results[1];
                        } else if (results != null && results.length == 1) {
                            ToastUtils.show(getResources().getString(R.string.please_download_newest_app));
                        } else {
                            resultTmp = null;
                        }
                        qrCodeBean = FileUtils.parseQrCode(resultTmp);
                        if(qrCodeBean!=null){
                            // A version other than the accepted one stops here. The version
                            // dialog's cancel button can still continue through connectTargetWifi.
                            if (!checkVersion(qrCodeBean.getVersion())) {
                                return;
                            }
                            DisplayUtils.showLoadingText(this, getString(R.string.connect_net));

                            connectTargetWifi();
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies the bean's SSID, password, uuid and IP, turning null uuid and SSID into "". When the
     * wanted SSID is set and differs from the current one, it connects to it, and the success
     * callback runs the lookup after 5000 ms. Otherwise the lookup runs immediately. The lookup
     * resolves a server already in serverMap by uuid after 300 ms. With an IP it sends a probe and
     * retries the lookup after 1100 ms before calling connectIce; without an IP it calls
     * connectIce directly.
     */
    private void connectTargetWifi() {
        fromQrCode = true;
        String ssid = qrCodeBean.getSsid();
        targetSsid = ssid;
        qrPassword = qrCodeBean.getPwd();
        targetUuid = qrCodeBean.getUuid();
        final String ip = qrCodeBean.getIp();
        if(targetUuid == null){
            targetUuid = "";
        }
        if(targetSsid == null){
            targetSsid = "";
        }
        final String targetIp = qrCodeBean.getIp();
        wifiConnector.setCallback(new WifiConnector.WifiConnectCallback() {
            @Override
            public void onConnected() {
                Log.i("lhTest","wifiConnectSuccess");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Setting currentServiceName from the map is what lets the delayed
                        // resolveService pass its equality check.
                        if(serverMap.containsKey(targetUuid)){
                            currentServiceName = serverMap.get(targetUuid);
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    resolveService(currentServiceName);

                                }
                            },300);
                        }else{
                            if(!TextUtils.isEmpty(ip)){
                                UdpBroadcaster.sendTo(ip);
                                uiHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(serverMap.containsKey(targetUuid)){
                                            currentServiceName = serverMap.get(targetUuid);

                                            resolveService(currentServiceName);
                                        }else{
                                            connectIce( targetIp,qrCodeBean.getVersion());
                                        }
                                    }
                                },1100);
                            }else{
                                connectIce( targetIp,qrCodeBean.getVersion());
                            }
                        }
                    }
                },5000);
            }

            @Override
            public void onConnectFailed() {
                DisplayUtils.hideLoading();
                ToastUtils.show(getString(R.string.restart_app_hint));
            }
        });
        Log.i("lhTest", "NowWifi\ufffd\ufffd" + getCurrentSsid() + ",TargetWifi\ufffd\ufffd" + targetSsid);
        // Switching happens only for a non-empty SSID that differs from getCurrentSsid(). An empty
        // wifiPassword selects WIFICIPHER_NOPASS, any other value WPA.
        if (!targetSsid.equals(getCurrentSsid()) &&!TextUtils.isEmpty(targetSsid)) {
            // The new thread only posts the switch-network loading text to the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DisplayUtils.showLoadingText(SearchServiceActivity.this, getString(R.string.switch_net));
                        }
                    });
                }

            }).start();
            try {
                wifiConnector.connect(targetSsid, wifiPassword, wifiPassword.equals("") ? WifiConnector.WifiCipherType.WIFICIPHER_NOPASS : WifiConnector.WifiCipherType.WIFICIPHER_WPA);
            }catch (Exception e){
                Log.i("lh\ufffd\ufffd\ufffd\ufffd","\ufffd\ufffd\ufffd\ufffdwifi\ufffd\ucce3" + e.getMessage());
            }
        }else{
            if(serverMap.containsKey(targetUuid)){
                currentServiceName = serverMap.get(targetUuid);
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resolveService(currentServiceName);

                    }
                },300);
            }else{
                if(!TextUtils.isEmpty(ip)){
                    UdpBroadcaster.sendTo(ip);
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(serverMap.containsKey(targetUuid)){
                                currentServiceName = serverMap.get(targetUuid);

                                resolveService(currentServiceName);
                            }else{
                                connectIce( targetIp,qrCodeBean.getVersion());
                            }
                        }
                    },1100);
                }else{
                    connectIce( targetIp,qrCodeBean.getVersion());
                }
            }
        }
    }

    /**
     * Returns the connected SSID without its surrounding quotes; "\"Office\"" gives "Office". A
     * value that is not quoted, or is two characters or shorter, falls through to "".
     */
    public String getCurrentSsid() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            if (connectionInfo != null) {
                String ssid = connectionInfo.getSSID();
                if (ssid.length() > 2 && ssid.charAt(0) == '"' && ssid.charAt(ssid.length() - 1) == '"') {
                    return ssid.substring(1, ssid.length() - 1);
                }
            }
        }
        return "";
    }

    /**
     * Accepts only version 84. "83" shows the window-update dialog and "85" the app-update dialog.
     * Text that does not parse stays 0 and is treated as too low, and an empty or null version
     * shows the window-update dialog too. It returns true only when the parsed number is exactly
     * 84.
     */
    public boolean checkVersion(String version) {
        if (!TextUtils.isEmpty(version)) {
            int versionCode = 0;
            try {
                versionCode = Integer.parseInt(version);
            } catch (Exception e) {
            }
            // 版本号须为84
            if (versionCode < 84) {
                showVersionDialog(getString(R.string.window_version_down), getString(R.string.go_to_window), false);
                return false;
            }
            if (versionCode > 84) {
                showVersionDialog(getString(R.string.app_version_down), getString(R.string.go_to_app), true);
                return false;
            }
            return true;
        }
        showVersionDialog(getString(R.string.window_version_down), getString(R.string.go_to_window), false);
        return false;
    }

    /**
     * Builds a confirm dialog with type 0 for an app update and 1 otherwise. Confirm opens the
     * store page only when updateApp is set; cancel continues the QR connection with the stored
     * bean anyway.
     */
    private void showVersionDialog(String message, String confirmText, final boolean updateApp) {
        if (confirmDialog == null || confirmDialog.getDialog() == null || !confirmDialog.getDialog().isShowing() || confirmDialog.isDetached()) {
            confirmDialog = new ConfirmDialogFragment();
            Bundle bundle = new Bundle();
            if (updateApp) {
                bundle.putInt("type", 0);
            } else {
                bundle.putInt("type", 1);
            }
            bundle.putString("message", message);
            bundle.putSerializable("confirmText", confirmText);
            bundle.putSerializable("cancleText", getString(R.string.not_update));
            confirmDialog.setArguments(bundle);
            try {
                confirmDialog.showDialog(getFragmentManager(), "confirm");
                confirmDialog.setOnConfirmListener(new ConfirmDialogFragment.OnConfirmListener() {
                    @Override
                    public void onConfirm(int which) {
                        if (updateApp) {
                            openMarket(SearchServiceActivity.this, "com.renroria.hitebridge");
                        }
                    }

                    @Override
                    public void onCancel() {
                        connectTargetWifi();
                    }
                }, 0);
            } catch (IllegalStateException e) {
            }
        }
    }

    private void openMarket(Context context, String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showLong("\u00fb\ufffd\u0436\ufffd\u04e6\ufffd\ufffd\ufffd\u0433\ufffd");
        }
    }

    /**
     * Direct connection by IP, used when the QR server is not in serverMap. It requires Wi-Fi;
     * otherwise it shows the failure dialog. On a worker thread it waits 300 ms, cancels any
     * running auth, stores the IP and initialises the Ice proxies for it. It starts AuthCheckTask
     * only if initialisation succeeded and no other task appeared in the meantime.
     */
    private void connectIce(final String ip, String version) {
        if (NetworkUtils.isWifiConnected(this)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (connectTask != null) {
                        connectTask.cancel(true);
                        connectTask = null;
                    }
                    new ConfigBuilder(appContext).setIp(ip);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DisplayUtils.showLoading(SearchServiceActivity.this);
                        }
                    });
                    boolean initResult = IceProxyManager.init(ip);
                    UdpLog.log("onActivityResult", "initResult == " + initResult + ",currentIp:" + ip);
                    UdpLog.log("onActivityResult", "task == " + String.valueOf(connectTask));
                    if (initResult && connectTask == null) {
                        LogUtils.debugObject("onActivityResult",
                                "ICE\ufffd\ufffd\u02bc\ufffd\ufffd\ufffd\ufffd\u0263\ufffd\ufffd\ufffd\u02bc\ufffd\ufffd\u05a4--\u05b4\ufffd\ufffd\ufffd\ufffd\u05a4\ufffd\ufffd\ufffd\uccbd\ufffd\ufffd\ufffd\ufffd\u0279\ufffd");
                        connectTask = new AuthCheckTask(serverName, ip);
                        connectTask.execute();
                    } else {
                        LogUtils.debugObject("onActivityResult",
                                "ICE\ufffd\ufffd\u02bc\ufffd\ufffd\ufffd\ufffd\u0263\ufffd\ufffd\ufffd\u02bc\ufffd\ufffd\u05a4--\u05b4\ufffd\ufffd\ufffd\ufffd\u05a4\ufffd\ufffd\ufffd\uccbd\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd");
                        showWifiDialog(getString(R.string.connect_fail), getString(R.string.connect_wifi_hint), "");
                    }
                }
            }).start();
        } else {
            LogUtils.debugMessage("WIFI \u00fb\ufffd\u0434\udabe\udea3\ufffd\ufffd\ufffd\ufffd\ufffd\u00fb\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u03ba\u03bf\ufffd\ufffd\u00f5\ufffdAP");
            showWifiDialog(getString(R.string.connect_fail), getString(R.string.connect_wifi_hint), "");
        }
    }

    /**
     * emphasize holds the formatted SSID text. When it is non-empty, the confirm button reads
     * copy-password-and-connect and copies qrPassword first. Confirm then opens the system Wi-Fi
     * settings, and cancel retries the QR flow if a bean was scanned.
     */
    private void showWifiDialog(String title, String message, final String emphasize) {
        if (confirmDialog == null || confirmDialog.getDialog() == null || !confirmDialog.getDialog().isShowing() || confirmDialog.isDetached()) {
            confirmDialog = new ConfirmDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            bundle.putString("message", message);
            bundle.putString("title", title);
            bundle.putString("emphasize", emphasize);
            if (!TextUtils.isEmpty(emphasize)) {
                bundle.putSerializable("confirmText", getString(R.string.copy_psw_and_connnect));
            } else {
                bundle.putSerializable("confirmText", getString(R.string.crop_confirm));
            }
            confirmDialog.setArguments(bundle);
            try {
                confirmDialog.showDialog(getFragmentManager(), "confirm");
                confirmDialog.setOnConfirmListener(new ConfirmDialogFragment.OnConfirmListener() {
                    @Override
                    public void onConfirm(int which) {
                        if (!TextUtils.isEmpty(emphasize)) {
                            copyPassword();
                        }
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                startActivity(new Intent("android.settings.WIFI_SETTINGS"));
                            }
                        }).start();
                    }

                    @Override
                    public void onCancel() {
                        if (qrCodeBean != null) {
                            connectTargetWifi();
                        }
                    }
                }, 0);
            } catch (IllegalStateException e) {
            }
        }
    }

    /**
     * Puts qrPassword on the clipboard as plain text under the label "Label".
     */
    private void copyPassword() {
        ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("Label", qrPassword));
    }

    /**
     * Runs the auth lookup off the main thread and turns it into a string code: "NeedAuthNo",
     * "NeedAuthYes", "NeedAuthNoNeed", "OtherAuthed", "NeedAuthException", "NeedAuthNull" or "".
     * onPostExecute picks the next step from that code.
     */
    class AuthCheckTask extends AsyncTask<Void, Void, String> {
        private String serviceName;
        private String ip;

        public AuthCheckTask(String name, String ip) {
            UdpLog.log("SearchServiceActivity", "name == " + name);
            UdpLog.log("SearchServiceActivity", "ip == " + ip);
            this.serviceName = name;
            this.ip = ip;
        }

        @Override
        protected void onPreExecute() {
            DisplayUtils.showLoading(appContext);
            // Stores this task's ip and name again so the values match the server actually being
            // checked.
            ConfigBuilder configBuilder = new ConfigBuilder(DeviceUtils.getContext());
            configBuilder.setIp(ip);
            configBuilder.setServiceName(serviceName);
        }

        @Override
        protected String doInBackground(Void... params) {

            return checkAuth(params);
        }

        /**
         * A null auth gives "NeedAuthException". The uuid "error" gives "". An empty uuid shows
         * the same-Wi-Fi dialog and gives "". Otherwise the stored row for the uuid is loaded, and
         * exactly one matching row counts as previously connected; its name is updated if the
         * service was renamed. The auth state then picks the code: 0 needs no password, 1 needs
         * one, 2 means another device is connected, 3 and 4 are error codes, and any other state
         * gives "".
         */
        protected String checkAuth(Void... params) {
            Log.e("SearchServiceActivity", "\ufffd\ufffd\ufffd\ufffd\u05b4\ufffd\ufffd\ufffd\ufffd");
            AuthBean result = AuthManager.getAuth();
            if (result == null) {
                return "NeedAuthException";
            }
            authUuid = result.getUuid();
            if (!TextUtils.isEmpty(authUuid)) {
                if ("error".equals(authUuid)) {
                    return "";
                }
                boolean hastConnected = true;
                String[] uuids = {authUuid};
                List list = DbManager.getInstance().query(ConnectedInfo.class, "uuid", uuids);
                connectedInfo = null;
                String value;
                if (list != null && list.size() == 1) {
                    connectedInfo = (ConnectedInfo) list.get(0);
                    connectedInfo.getUuid();
                    value = connectedInfo.getKey();
                    String name = connectedInfo.getName();
                    if (!TextUtils.equals(name, serviceName)) {
                        connectedInfo.setName(serviceName);
                        DbManager.getInstance().save(connectedInfo);
                    }
                } else {
                    value = null;
                    hastConnected = false;
                }
                switch (result.getState()) {
                    case 0:
                        if (!hastConnected) {
                            saveConnectedInfo(serviceName, null);
                        }
                        return "NeedAuthNoNeed";
                    // With a stored key, a key that passes checkPassword skips the prompt
                    // ("NeedAuthNo") and one that fails asks again. An empty stored key deletes
                    // the row before asking.
                    case 1:
                        if (hastConnected) {
                            if (!TextUtils.isEmpty(value)) {
                                if (AuthManager.checkPassword(SystemUtils.getDeviceId(), value)) {
                                    return "NeedAuthNo";
                                }
                                return "NeedAuthYes";
                            }
                            DbManager.getInstance().delete(connectedInfo);
                            return "NeedAuthYes";
                        }
                        return "NeedAuthYes";
                    case 2:
                        return "OtherAuthed";
                    case 3:
                        return "NeedAuthException";
                    case 4:
                        return "NeedAuthNull";
                    default:
                        break;
                }
            } else {
                showConnectDialog(getString(R.string.the_same_wifi), "wifi");
            }

            return "";
        }

        /**
         * Hides loading first. An empty code does nothing more. "NeedAuthException",
         * "NeedAuthNull" and any unknown code show the restart toast.
         */
        @Override
        protected void onPostExecute(String type) {
            UdpLog.log("SearchServiceActivityonPostExecute", "type == " + type);
            DisplayUtils.hideLoading();
            if (!TextUtils.isEmpty(type)) {
                if ("NeedAuthNo".equals(type)) {//activity 之间的跳转

                    LogUtils.error("\ufffd\ufffd\u05ea\ufffd\ufffdHomeActivity");
                    searchAnim.clearAnimation();
                    enterHome();
                } else if ("OtherAuthed".equals(type)) {
                    showConnectDialog(getString(R.string.there_is_a_connection), "confirm");

                } else if ("NeedAuthYes".equals(type)) {

                    LogUtils.error("\ufffd\ufffd\u04aa\ufffd\ufffd\u05a4\ufffd\ufffd name====" + serviceName);
                    // A QR connection verifies the QR's password with no prompt; a tapped server
                    // opens the password dialog.
                    if (fromQrCode) {

                        if (verifyPassword(serviceName, qrPassword)) {
                            enterHome();
                        }
                    } else {
                        showPasswordDialog(serviceName);
                    }


                } else if ("NeedAuthNoNeed".equals(type)) {
                    // A server that needs no password is still passed through verifyPassword with
                    // null, which records the row on success.
                    if (verifyPassword(serviceName, null)) {
                        enterHome();
                    }
                } else {
                    ToastUtils.show(getString(R.string.restart_app_hint));
                }
            }

        }
    }

    /**
     * Removes pending what-0 failure messages so a queued failure cannot follow a success. For
     * non-QR connections it stamps and saves connectedInfo, then opens HomeActivity with
     * currentIp.
     */
    private void enterHome() {
        uiHandler.removeMessages(0);
        if (!fromQrCode) {
            if (connectedInfo != null) {
                connectedInfo.setConnectionTime(System.currentTimeMillis());
                DbManager.getInstance().save(connectedInfo);
            }
        }
        Intent intent = new Intent(appContext, HomeActivity.class);
        intent.putExtra("ip", currentIp);
        startActivity(intent);
    }

    /**
     * Builds and saves a new row on a worker thread, keyed by authUuid with the current IP and
     * time. The key is set only when non-empty. The row replaces connectedInfo, so a later
     * enterHome may save the previous object if it runs first.
     */
    private void saveConnectedInfo(final String name, final String key) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                connectedInfo = new ConnectedInfo();
                connectedInfo.setUuid(authUuid);
                connectedInfo.setName(name);
                connectedInfo.setIp(currentIp);
                connectedInfo.setConnectionTime(System.currentTimeMillis());
                if (!TextUtils.isEmpty(key)) {
                    connectedInfo.setKey(key);
                }
                DbManager.getInstance().save(connectedInfo);
            }
        }).start();
    }

    /**
     * The dialog stays open until a password verifies. A wrong one only changes its title to the
     * auth-failure text.
     */
    private void showPasswordDialog(final String name) {

        passwordFragment = new InputPasswordFragment();
        passwordFragment.show(getSupportFragmentManager(), "Password");
        passwordFragment.setCallback(new InputPasswordFragment.PasswordCallback() {
            @Override
            public void onClick(String password) {
                if (verifyPassword(name, password)) {
                    passwordFragment.dismiss();
                    searchAnim.clearAnimation();
                    enterHome();
                } else {
                    passwordFragment.setTitle(getString(R.string.auth_fail));
                }
            }
        });
    }

    /**
     * Checks password against this device's id. On success the password is saved as the row key,
     * which a later checkAuth with state 1 accepts to skip the prompt. On failure the toast is
     * shown only when no password dialog is visible, since that dialog reports failure in its
     * title.
     */
    private boolean verifyPassword(String name, String password) {
        if (AuthManager.checkPassword(SystemUtils.getDeviceId(), password)) {
            saveConnectedInfo(name, password);
            return true;
        } else {
            if (passwordFragment == null || passwordFragment.getDialog() == null
                    || !passwordFragment.getDialog().isShowing()) {
                ToastUtils.showLong(getString(R.string.restart_app_hint));
            }
        }
        return false;
    }

    /**
     * Connectivity receiver registered in onCreate and unregistered in onDestroy.
     */
    private WifiBroadcast wifiReceiver;

    @Override
    protected void onResume() {
        // Each return to this screen hides loading, clears the slots, resets AnnotationStore and
        // image state, sets the red default pen and restarts the wave. It then resets
        // UdpBroadcaster and gives it udpListener.
        super.onResume();
        LogUtils.debug("VERSION_CODE", "versionCode == " + getVersionCode(this));
        DisplayUtils.hideLoading();
        hideServerViews();
        resetSearchViews();
        AnnotationStore.reset();
        Tiny.getInstance().clearCompressDirectory();
        ImageBusiness.cancelled = true;
        AnnotationStore.penColor = R.color.pen_color_red;
        waveView.start();
        UdpBroadcaster.reset();
        UdpBroadcaster.setListener(udpListener);

        // When an Ice communicator exists, the existing action and file-transfer proxies are
        // fetched and their connections handled on a worker thread. Any exception is logged and
        // ignored.
        if (IceManager.getInstance().getCommunicator() != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ActionMsg proxy;
                    try {
                        proxy = IceProxyManager.getActionProxy(false);

                        if (proxy != null) {
                            LogUtils.debugMessage("ice_isConnectionCached   ===  " + proxy.ice_isConnectionCached());

                                proxy.ice_getConnection().a(true);
                        }

                        FileTransferPrx fileTransferPrx = IceProxyManager.getFileTransferProxy(false);

                        if(fileTransferPrx !=null){
                            LogUtils.debugMessage("ice_isConnectionCached   ===  " + fileTransferPrx.ice_isConnectionCached());

                            fileTransferPrx.ice_getConnection().a(true);
                        }
                    } catch (Exception e) {
                        LogUtils.error(e.toString());
                    }
                }
            }).start();

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("onPause: ", "onPause: ");
        // UdpBroadcaster is reset here and again in onStop; onResume sets it up again.
        UdpBroadcaster.reset();
    }

    @Override
    protected void onStop() {
        waveView.stop();
        hideServerViews();
        UdpBroadcaster.reset();
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();

        // Outside back mode, closing this screen ends the whole process with System.exit(0).
        if (!AnnotationStore.isBackMode) {
            System.exit(0);
        }
    }

    /**
     * Pool of free slot numbers. pollFreeIndex removes one at random, and ServerListUpdater and
     * resetSearchViews put numbers back.
     */
    private ArrayList<Integer> indexes = new ArrayList<>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        waveView.stop();
        // Matches the registerReceiver in onCreate.
        unregisterReceiver(wifiReceiver);

        // The same proxy-connection handling as onResume runs on a worker thread, followed by
        // IceManager.destroy(), which runs even if the proxy calls threw.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ActionMsg proxy;
                try {
                    proxy = IceProxyManager.getActionProxy(false);
                    if (proxy != null) {
                        LogUtils.debugMessage("ice_isConnectionCached   ===  " + proxy.ice_isConnectionCached());

                            proxy.ice_getConnection().a(true);
                    }

                    FileTransferPrx fileTransferPrx = IceProxyManager.getFileTransferProxy(false);
                    if(fileTransferPrx != null){
                        LogUtils.debugMessage("ice_isConnectionCached   ===  " + fileTransferPrx.ice_isConnectionCached());

                        fileTransferPrx.ice_getConnection().a(true);
                    }
                } catch (Exception e) {
                    LogUtils.error(e.toString());
                }
                IceManager.getInstance().destroy();
            }
        }).start();

        waveView = null;
        appContext = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        DisplayUtils.hideLoading();
    }

    /**
     * Initialises the Ice proxies for currentIp, read when the thread runs rather than when it is
     * built, then starts an AuthCheckTask for its own serviceName. A failed init, or an interrupt
     * during the 1 ms sleep, shows the Wi-Fi failure dialog; the interrupt path also cancels
     * connectTask.
     */
    public class ResolveServiceThread extends Thread {

        private String serviceName;

        public ResolveServiceThread(String name) {
            this.serviceName = name;
        }

        @Override
        public void run() {
            super.run();
            try {
                Thread.sleep(1);
                boolean initResult = IceProxyManager.init(currentIp);
                LogUtils.debug("resolveService", "resolveService currentIp ====" + currentIp);
                LogUtils.debug("resolveService", "resolveService initResult ====" + initResult);
                if (initResult) {

                    if (connectTask != null) {
                        connectTask.cancel(true);
                        connectTask = null;
                    }

                    connectTask = new AuthCheckTask(serviceName, currentIp);
                    connectTask.execute();

                } else {
                    Log.i("SearchServiceActivity", "run:try ice chushihua failed ");
                    showWifiDialog(getString(R.string.connect_fail), getString(R.string.connect_wifi_hint), "");
                }

            } catch (InterruptedException e) {
                e.printStackTrace();

                if (connectTask != null) {
                    connectTask.cancel(true);
                    connectTask = null;
                }

                Log.i("SearchServiceActivity", "run:catch " + e.toString());
                showWifiDialog(getString(R.string.connect_fail), getString(R.string.connect_wifi_hint), "");
            }
        }
    }

    /**
     * Any message, whatever its what value, hides loading and runs onConnectFailed. resolveService
     * and enterHome remove pending what-0 messages before succeeding.
     */
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            DisplayUtils.hideLoading();
            onConnectFailed();
        }
    };

    /**
     * Registered with UdpBroadcaster in onResume; it ignores every message.
     */
    private UdpMessageListener udpListener = new UdpMessageListener() {
        @Override
        public void onMessage(final UdpMessage message) {
        }
    };


    /**
     * An ExitEvent on EventBus closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setData(ExitEvent exitEvent) {
        finish();
    }

    /**
     * Makes the slots match a new server list. The constructor copies the map, so removals here
     * never touch serverMap, and cancels countDownTimer. Shown servers still present are kept and
     * removed from the copy; vanished ones lose their slot, which returns to the pool. The
     * remaining servers each take a random free slot until the pool runs out.
     */
    public class ServerListUpdater implements Runnable {

        private Map<String, String> servers = new HashMap<String, String>();

        public ServerListUpdater(Map<String, String> data) {
            servers.putAll(data);
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
                LogUtils.error("\u0221\ufffd\ufffdTimer\ufffd\ufffd\ufffd\ufffd\u02be\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
            }
        }

        @Override
        public void run() {
            searchAnim.clearAnimation();
            searchAnim.setVisibility(View.GONE);
            listLayout.setVisibility(View.VISIBLE);
            int count = 0;
            // 已显示的服务保留，消失的服务移除并回收位置
            for (String value : serverIndexMap.keySet()) {
                // values().remove drops one copy entry holding this value, so a server already on
                // screen is not added a second time.
                if (servers.values().contains(value)) {
                    servers.values().remove(value);
                    Log.e("DAS", "{}{}{}{}}{}++++++++++++++++");
                } else {
                    // Example: with A in slot 3 and B in slot 7 and a new list {A, C}, A stays,
                    // slot 7 is emptied and returned to the pool, and C then draws a random free
                    // slot.
                    removeShow(serverIndexMap.get(value));
                    indexes.add(serverIndexMap.get(value));
                    serverIndexMap.remove(value);
                    LogUtils.debug("AddSearchViewRunnable", "removeShow");
                }
            }
            for (String value : servers.values()) {
                // Stopping when the pool is empty keeps pollFreeIndex from drawing from an empty
                // list. At most ten servers are shown, and extra ones are dropped.
                if (indexes.isEmpty()) {
                    break;
                }
                int index = pollFreeIndex();

                if (index < 10) {
                    randomShow(index, value);
                    LogUtils.debug("AddSearchViewRunnable", "value = " + value);
                    count++;
                }
                serverIndexMap.put(value, index);
                if (count == 10) {
                    break;
                }
            }
            LogUtils.debug("AddSearchViewRunnable", "mMapUI size 3 = " + serverIndexMap.size());
            // The copy is released after one run, so each runnable is single-use; setData creates
            // a new one for each list.
            servers.clear();
            servers = null;
        }

    }

    /**
     * Random left margin, used only in portrait; in landscape it is 0. The bound is the parent
     * width minus the child width minus the height3 dimension, or 1 when that is not positive,
     * which yields 0. Example: 1000 − 300 − 100 px gives margins 0 to 599.
     */
    public int randomLeftMargin(int parentMeasuredWidth, int childMeasuredWidth, int index) {

        int leftMargin = 0;
        if (SystemUtils.getScreenWidth(SearchServiceActivity.this) < SystemUtils.getScreenHeight(SearchServiceActivity.this)) {
            Random random = new Random();
            int i = parentMeasuredWidth - childMeasuredWidth;
            leftMargin = random.nextInt(i - (int) getResources().getDimension(R.dimen.height3) > 0 ? i - (int) getResources().getDimension(R.dimen.height3) : 1);
        }


        return leftMargin;
    }

    /**
     * Same bound as the left margin, using heights. A random offset is applied only in portrait
     * and only when the parent is shorter than half the screen width; otherwise it is 0.
     */
    public int randomTopMargin(int parentMeasuredHeight, int childMeasuredHeight, int index) {
        Random mRandom = new Random();
        int topMargin = 0;
        if (SystemUtils.getScreenWidth(SearchServiceActivity.this) < SystemUtils.getScreenHeight(SearchServiceActivity.this) && parentMeasuredHeight < SystemUtils.getScreenWidth(SearchServiceActivity.this) / 2) {
            int i = parentMeasuredHeight - childMeasuredHeight;
            topMargin = mRandom.nextInt(i - (int) getResources().getDimension(R.dimen.height3) > 0 ? i - (int) getResources().getDimension(R.dimen.height3) : 1);
        }
        return topMargin;
    }

    /**
     * Removes and returns a random free slot number. The list must be non-empty, because
     * nextInt(0) throws. remove(int) removes by position, so the drawn number itself leaves the
     * pool.
     */
    public int pollFreeIndex() {
        int i = indexes.size();
        Random mRandom = new Random();
        int mRandomIndex = mRandom.nextInt(i);
        int index = indexes.get(mRandomIndex);
        indexes.remove(mRandomIndex);

        return index;
    }
}
