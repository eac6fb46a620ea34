/*
 * Main screen shown while a connection to the PC is active: it starts the Ice proxy, sends this
 * device's screen size, watches the Ice connection heartbeat, and routes taps to the feature
 * screens (image upload, screen sharing, courseware, live broadcast, file manager, U-disk, touch
 * mouse, PC management). A 40-second timer that each heartbeat restarts treats silence as a
 * disconnect. CommunicationEvent messages from EventBus report disconnects and write the PC cursor
 * position into the static cursorX/cursorY fields. On each resume it checks the
 * draw-over-other-apps permission after 500 ms and either asks for it or shows the floating view.
 * Both the back key and the back button ask before sending a logout request and closing.
 */
package com.renroria.hitebridge.ui;

import Ice.Connection;
import Ice.ConnectionCallback;

import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renroria.camera.ui.CameraAty;
import com.renroria.communication.bean.PcWHAction;
import com.renroria.communication.event.CommunicationEvent;
import com.renroria.communication.ice.manager.IceProxyManager;
import com.renroria.communication.request.LogoutRequest;
import com.renroria.filemanager.mvp.callback.ResultCallback;
import com.renroria.filemanager.mvp.presenter.UDiskPresenter;
import com.renroria.filemanager.mvp.presenter.UDiskPresenterImpl;
import com.renroria.filemanager.ui.FileListManagerActivity;
import com.renroria.hitebridge.R;
import com.renroria.hitebridge.fragment.ConfirmDialogFragment;
import com.renroria.hitebridge.udp.UdpBroadcaster;
import com.renroria.hitebridge.view.floatbutton.AddFloatingActionButton;
import com.renroria.hitebridge.view.floatbutton.FloatingActionsMenu;
import com.renroria.hitebridge.wifi.WifiMonitor;
import com.renroria.library.base.BaseActivity;
import com.renroria.library.dialog.CommonDialog;
import com.renroria.library.utils.AppContext;
import com.renroria.library.utils.LogUtils;
import com.renroria.library.utils.SystemUtils;
import com.renroria.library.utils.ToastUtils;
import com.renroria.library.view.FloatingView;
import com.live.hlivesdk.NewStartLivingActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends BaseActivity implements View.OnClickListener {
private View toolBackground;
private AddFloatingActionButton addButton;
/**
 * Holds the pending heartbeat timeout; each heartbeat clears it and posts a fresh one, so at most
 * one timeout is waiting at a time.
 */
private Handler heartbeatHandler = new Handler();
/**
 * Runs the 500 ms delayed permission checks from onResume and onActivityResult; onDestroy clears
 * it so they cannot run after the activity is gone.
 */
private Handler resumeHandler = new Handler();
private NotificationManager notificationManager;

private FloatingActionsMenu toolMenu;
private UDiskPresenter udiskHelper;
/**
 * Last PC cursor position received over EventBus. onCreate resets it to -1, and only an event
 * whose X value is positive overwrites it; being static, other screens can read it without a
 * reference to this activity.
 */
public static int cursorX = -1, cursorY = -1;

private ConfirmDialogFragment confirmDialog;
private TextView backButton;
private ImageView uploadImageView;
private ImageView screenShareView;
private ImageView coursewareView;
private ImageView liveBroadcastView;
private FloatingView overlayHelper;
private CommonDialog overlayDialog;
/**
 * Request code for the overlay-permission settings screen, matched again in onActivityResult.
 */
private int overlayRequestCode = 100;

@Override
protected void onStart() {
    super.onStart();
    // The check avoids a second registration when onStart runs again after onStop, because
    // EventBus throws on a duplicate subscriber and registration is only undone in onDestroy.
    if (!EventBus.getDefault().isRegistered(this)) {
        EventBus.getDefault().register(this);
    }
}

@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    // Clears any cursor position left from an earlier session, since the static fields outlive
    // this activity.
    cursorX = -1;
    cursorY = -1;
    setContentView(R.layout.activity_home);
    overlayHelper = new FloatingView(this);
    // Starts each session with an empty index-image list; IndexActivity copies this list when it
    // opens.
    AnnotationStore.indexImages.clear();
    // Ice proxy setup runs on its own thread so its network work does not block the UI thread.
    new Thread(new Runnable() {
        @Override
        public void run() {
            IceProxyManager.init();
        }
    }).start();
    notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    NotificationManagerCompat.from(this).areNotificationsEnabled();
    initViews();
    // 监听心跳包变化
    listenHeartbeat();
    // Sends the display size to the PC; see sendScreenSize.
    sendScreenSize();
}

@Override
protected void onResume() {
    super.onResume();
    WifiMonitor.getInstance(this).start();
    // The check is delayed 500 ms and only acts on Android 6.0 (M) and later; on earlier versions
    // the posted runnable does nothing.
    resumeHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(HomeActivity.this)) {
                    // Dismisses a dialog left from an earlier resume so only one permission dialog
                    // is on screen at a time.
                    if(overlayDialog!=null){
                        overlayDialog.dismiss();
                        overlayDialog = null;
                    }
                    overlayDialog = new CommonDialog(HomeActivity.this);
                    overlayDialog.setMessage(getResources().getString(R.string.dialog_string));
                    overlayDialog.setTitle(getResources().getString(R.string.quanxianshenqing));
                    overlayDialog.setOnDialogClickListener(new CommonDialog.OnDialogClickListener() {
                        @Override
                        public void onClick() {
                            // Checked again at click time because the permission may have been
                            // granted while the dialog was open.
                            if (!Settings.canDrawOverlays(HomeActivity.this)) {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                        Uri.parse("package:" + getPackageName()));
                                startActivityForResult(intent, overlayRequestCode);
                            }
                        }
                    });
                    overlayDialog.show();
                } else {
                    if(overlayDialog !=null) {
                            overlayDialog.dismiss();
                    }
                    if(overlayHelper!=null){
                        overlayHelper.show();
                    }
                }
            }
        }
    },500);


}

@Override
protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
    // Rechecks 500 ms later, like onResume, and only for the overlay request code; other results
    // are ignored.
    resumeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (requestCode == overlayRequestCode) {
                    if (!Settings.canDrawOverlays(HomeActivity.this)) {
                        Toast.makeText(HomeActivity.this, getResources().getString(R.string.authorized_failed), Toast.LENGTH_SHORT).show();

                    } else {
                        overlayDialog.dismiss();
                        Toast.makeText(HomeActivity.this, getResources().getString(R.string.authorized_success), Toast.LENGTH_SHORT).show();
                        if(overlayHelper!=null){
                            overlayHelper.show();
                        }
                    }
                }
            }
        },500);
}

/**
 * Puts the screen width and height in pixels, e.g. 1080 and 1920, into a PcWHAction and sends it
 * asynchronously under the connection scenario and screen-size ids.
 */
public void sendScreenSize() {
    DisplayMetrics dm = getResources().getDisplayMetrics();
    PcWHAction pcWHAction = new PcWHAction(dm.widthPixels, dm.heightPixels);
    pcWHAction.sendAsync("ID_SCENARIO_CONNECTION",
            "ID_DEVICE_SCREENSIZE");
}


/**
 * 监听心跳链接
 */
private void listenHeartbeat() {
    // Takes the Ice connection behind the shared proxy and attaches the callback; if getting the
    // proxy or connection throws, the error is only logged and no timeout is armed.
    try {
        Connection connection = IceProxyManager
                .getProxy()
                .ice_getConnection();
        ConnectionCallback callback = new ConnectionCallback() {
            @Override
            public void heartbeat(Connection con) {
                // Each heartbeat cancels the pending timeout and schedules a new one 40 000 ms
                // ahead, so the timeout fires only after 40 s without a heartbeat.
                heartbeatHandler.removeCallbacksAndMessages(null);
                heartbeatHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.print("ICEMANAGER", "50秒没有收到心跳的返回数据，主动断开连接");
                        // Passes null because the timeout has no Connection object; closed does
                        // not use its argument.
                        closed(null);
                    }
                }, 1000 * 40);
            }

            @Override
            public void closed(Connection con) {
                // Clears any pending timeout first so a later timer cannot report the same
                // disconnect again, then cancels notification 123 and reports the disconnect.
                heartbeatHandler.removeCallbacksAndMessages(null);
                LogUtils.print("ICEMANAGER", "已经收到心跳已经关闭的消息");
                notificationManager.cancel(123);
                SystemUtils.onDisconnected();
            }
        };
        connection.setCallback(callback);
        // Calling heartbeat by hand arms the first 40-second timeout at once, before any real
        // heartbeat arrives.
        callback.heartbeat(null);
    } catch (Exception e) {
        LogUtils.log("TAG", e.toString());
    }
}


/**
 * Binds the five main buttons and the tool-menu entries to this activity's onClick, and builds the
 * U-disk presenter whose callback opens the U-disk screen on success or shows a toast on failure.
 */
private void initViews() {
    backButton = (TextView) findViewById(R.id.home_back);
    backButton.setOnClickListener(this);

    uploadImageView = (ImageView) findViewById(R.id.home_upload_image);
    uploadImageView.setOnClickListener(this);

    screenShareView = (ImageView) findViewById(R.id.home_screen_share);
    screenShareView.setOnClickListener(this);

    coursewareView = (ImageView) findViewById(R.id.home_play_courseware);
    coursewareView.setOnClickListener(this);
    liveBroadcastView = (ImageView) findViewById(R.id.home_live_broadcast);
    liveBroadcastView.setOnClickListener(this);

    toolMenu = (FloatingActionsMenu) findViewById(R.id.tool);
    addButton = toolMenu.getAddButton();
    toolBackground = findViewById(R.id.open_tool_bg);
    toolBackground.setOnClickListener(this);
    // The background behind the open menu is made clickable so a tap on it reaches onClick, which
    // collapses the menu.
    toolBackground.setClickable(true);
    findViewById(R.id.menu_upload).setOnClickListener(this);
    findViewById(R.id.menu_manager).setOnClickListener(this);
    findViewById(R.id.menu_touch).setOnClickListener(this);
    findViewById(R.id.menu_u_spirit).setOnClickListener(this);
    // The icon and background follow the menu state: expanded shows the close icon and the
    // background, collapsed restores the tools icon and hides the background.
    toolMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
        @Override
        public void onMenuExpanded() {
            addButton.setIcon(R.drawable.home_tools_close);
            toolBackground.setVisibility(View.VISIBLE);
        }

        @Override
        public void onMenuCollapsed() {
            addButton.setIcon(R.drawable.home_tools);
            toolBackground.setVisibility(View.GONE);
        }
    });
    udiskHelper = new UDiskPresenterImpl(new ResultCallback() {
        @Override
        public void onSuccess(Object o) {
            Intent intent = new Intent(getApplicationContext(), UDiskSpiriteActivity.class);
            // The U-disk screen gets type 0, while the file manager opened from the menu gets type
            // 1.
            intent.putExtra("type", 0);
            startActivity(intent);

        }

        @Override
        public void onFailure(String s) {
            ToastUtils.show(getResources().getString(R.string.find_udisk_fail));
        }
    });
}

@Override
public void onBackPressed() {
    // Back never closes the screen directly; it goes through the logout confirmation.
    showLogoutDialog();
}

@Override
public void onClick(View view) {
    // Dispatches by view id; each tool-menu entry collapses the menu before acting, so the menu is
    // closed when the user returns.
    if (R.id.home_back == view.getId()) {
        //返回按钮，断开ICE连接
        showLogoutDialog();
    } else if (R.id.home_upload_image == view.getId()) {
        //图片上传
        startActivity(new Intent(this, CameraAty.class));
    } else if (R.id.home_screen_share == view.getId()) {
        //屏幕共享
        Intent intent = new Intent(this, MiracastSelectActivity.class);
        intent.putExtra("Live", true);
        startActivity(intent);
    } else if (R.id.home_play_courseware == view.getId()) {
        //播放课件
        startActivity(new Intent(this, CoursewarePlayerActivity.class));
    } else if (R.id.home_live_broadcast == view.getId()) {
        //直播
        startActivity(new Intent(this, NewStartLivingActivity.class));
    } else if (R.id.menu_upload == view.getId()) {
        //启动文件管理器
        toolMenu.collapse();
        Intent intent = new Intent(getApplicationContext(), FileListManagerActivity.class);
        intent.putExtra("type", 1);
        startActivity(intent);

    } else if (R.id.menu_u_spirit == view.getId()) {
        //启动U盘精灵
        toolMenu.collapse();
        // Searches with an empty string; the result arrives through the ResultCallback set up in
        // initViews.
        udiskHelper.findUDisk("");
    } else if (R.id.menu_touch == view.getId()) {
        //勾勾鼠标
        toolMenu.collapse();
        startActivity(new Intent(this, HHTouchMouseActivity.class));
    } else if (R.id.menu_manager == view.getId()) {
        //电脑管理
        toolMenu.collapse();
        startActivity(new Intent(this, ManagerPCActivity.class));
    } else if (R.id.open_tool_bg == view.getId()) {
        toolMenu.collapse();
    }
}

private void showLogoutDialog() {
    // A new dialog is built only when none is currently showing, so repeated back presses do not
    // stack dialogs.
    if (confirmDialog == null || confirmDialog.getDialog() == null
            || !confirmDialog.getDialog().isShowing()
            || confirmDialog.isDetached()) {
        confirmDialog = new ConfirmDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 0);
        bundle.putString("message", getString(R.string.logout_dialog_tips));
        confirmDialog.setArguments(bundle);
        confirmDialog.showDialog(getFragmentManager(), "confirm");
        confirmDialog.setOnConfirmListener(new ConfirmDialogFragment.OnConfirmListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm(int type) {
                // The logout request runs on its own thread and the activity finishes at once
                // without waiting for it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        LogoutRequest.send(AppContext.get());
                    }
                }).start();
                finish();
            }
        }, 0);
    }
}

@Subscribe(threadMode = ThreadMode.MAIN)
public void eventMessage(CommunicationEvent communicationEvent) {
    // Events addressed to 34 with type DIS_CONNECTION stop the UDP broadcaster and report the
    // disconnect; events addressed to 105 carry the PC cursor position.
    if (communicationEvent.getTo() == 34) {
        if (communicationEvent.getType() == CommunicationEvent.Type.DIS_CONNECTION) {
            UdpBroadcaster.stop();
            SystemUtils.onDisconnected();
            UdpBroadcaster.stop();
        }
    } else if (communicationEvent.getTo() == 105) {
        // An X of 0 or less is ignored and both fields keep their old values; Y is copied along
        // with X without a check of its own.
        if (communicationEvent.getScreenXPc() > 0) {
            cursorX = (int) communicationEvent.getScreenXPc();
            cursorY = (int) communicationEvent.getScreenYPc();
        }
    }
}


@Override
protected void onDestroy() {
    // Drops the pending delayed checks and the heartbeat timeout so none run against a destroyed
    // activity, then unregisters from EventBus and removes the floating view.
    if (resumeHandler != null) {
        resumeHandler.removeCallbacksAndMessages(null);
    }
    if (heartbeatHandler != null) {
        heartbeatHandler.removeCallbacksAndMessages(null);
    }
    if (EventBus.getDefault().isRegistered(this)) {
        EventBus.getDefault().unregister(this);
    }
    if (overlayHelper != null) {
        overlayHelper.remove();
    }
    super.onDestroy();
}
}
