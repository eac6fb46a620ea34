/*
 * Lets the user choose a screen-casting direction between the PC and this device. PC-to-device
 * sends a request and, if it succeeds, opens the remote-control screen. Device-to-PC first needs
 * the draw-over-other-apps permission on Android 6.0 and later, then starts a background service,
 * sends its own request and opens the stream pusher aimed at the configured server IP and port
 * 5123. Both requests run on a worker thread after a 200 ms delay behind a loading indicator. As
 * on the home screen, each resume rechecks the overlay permission after 500 ms and either asks for
 * it or shows the floating view.
 */
package com.renroria.hitebridge.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renroria.communication.request.MobileToPcRequest;
import com.renroria.communication.request.PcToMobileRequest;
import com.renroria.hitebridge.R;
import com.renroria.library.base.BaseActivity;
import com.renroria.library.config.ConfigBuilder;
import com.renroria.library.dialog.CommonDialog;
import com.renroria.library.utils.ToastUtils;
import com.renroria.library.utils.DisplayUtils;
import com.renroria.library.view.FloatingView;

import org.jalrinix.easypusher.EasyPusherToPcActivity;
import org.jalrinix.easypusher.PlayerMusicService;

public class MiracastSelectActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Runs the 200 ms delayed casting requests.
     */
    private Handler delayHandler = new Handler();
    private FloatingView overlayHelper;
    private CommonDialog permissionDialog;
    /**
     * Request code for the overlay-permission settings screen; onActivityResult compares against
     * this field because its parameter has the same name.
     */
    private int requestCode = 100;
    private Handler resumeHandler = new Handler();

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_miracast_select);
        overlayHelper = new FloatingView(this);
        initViews();

    }

    private void initViews() {
        findViewById(R.id.topbar_back).setOnClickListener(this);
        ((TextView)findViewById(R.id.topbar_title)).setText(getString(R.string.miracast));
        findViewById(R.id.miracast_pc2mobile).setOnClickListener(this);
        findViewById(R.id.miracast_mobile2pc).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.topbar_back) {
            finish();
        } else if (i == R.id.miracast_pc2mobile) {
            //PC->移动设备
            DisplayUtils.showLoading(this);
            // The 200 ms delay lets the loading indicator appear first; the blocking send then
            // runs on a new thread so the main thread stays free.
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // send returns a boolean: true opens remote control, false shows a
                            // failure toast.
                            final boolean result =
                                    PcToMobileRequest.send();
                            DisplayUtils.hideLoading();
                            if (result) {
                                Intent intent = new Intent(getApplicationContext(), HHRemoteControlActivity.class);
                                startActivity(intent);
                            } else {
                                ToastUtils.show(getString(R.string.pc_request_fail));
                            }
                        }
                    }).start();
                }
            }, 200);

        } else if (i == R.id.miracast_mobile2pc) {
            // 移动设备->PC 推流
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Without the permission, the dialog's button leads to requestOverlayPermission;
                // the cast is not started from this path, so the user taps again after granting.
                if (!Settings.canDrawOverlays(this)) {
                    permissionDialog = new CommonDialog(this);
                    permissionDialog.setMessage(getResources().getString(R.string.dialog_string));
                    permissionDialog.setTitle(getResources().getString(R.string.quanxianshenqing));
                    permissionDialog.setOnDialogClickListener(new CommonDialog.OnDialogClickListener() {
                        @Override
                        public void onClick() {
                            requestOverlayPermission();
                        }
                    });
                    permissionDialog.show();
                } else {
                    startMiracast();
                }
            } else {
                startMiracast();
            }
        }
    }



    /**
     * Opens the system overlay-permission screen for this package only on Android 6.0 and later
     * and only while the permission is still missing; the answer comes back in onActivityResult.
     */
    public void requestOverlayPermission() {
        // 6.0才用动态权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                // 启动Activity让用户授权
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, requestCode);
            }
        }

    }

    private void startMiracast() {
        DisplayUtils.showLoading(this);
        // The service is started before the request is sent, whatever the request's outcome.
        startService(new Intent(this, PlayerMusicService.class));
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        boolean result = MobileToPcRequest.send();
                        DisplayUtils.hideLoading();
                        if (result) {
                            Intent intent = new Intent(getApplicationContext(), EasyPusherToPcActivity.class);
                            // The server IP comes from ConfigBuilder; the port is passed as the
                            // string 5123.
                            intent.putExtra("serviceIp", new ConfigBuilder(MiracastSelectActivity.this).getServerIp());
                            intent.putExtra("port", "5123");
                            startActivity(intent);
                        } else {
                            ToastUtils.show(getString(R.string.miracast_request_fail));
                        }
                    }
                }).start();
            }
        }, 200);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending delayed permission checks and casting requests are dropped. The floating view
        // and loading indicator are removed so they do not remain after the activity is gone.
        if (resumeHandler != null) {
            resumeHandler.removeCallbacksAndMessages(null);
        }
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
        }

        if (overlayHelper != null) {
            overlayHelper.remove();
        }
        DisplayUtils.hideLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same delayed check as HomeActivity.onResume: a stale dialog is dismissed before a
        // new one is built, and the button checks the permission again at click time.
        resumeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.canDrawOverlays(MiracastSelectActivity.this)) {
                        if (permissionDialog != null) {
                            permissionDialog.dismiss();
                            permissionDialog = null;
                        }
                        permissionDialog = new CommonDialog(MiracastSelectActivity.this);
                        permissionDialog.setMessage(getResources().getString(R.string.dialog_string));
                        permissionDialog.setTitle(getResources().getString(R.string.quanxianshenqing));
                        permissionDialog.setOnDialogClickListener(new CommonDialog.OnDialogClickListener() {
                            @Override
                            public void onClick() {
                                if (!Settings.canDrawOverlays(MiracastSelectActivity.this)) {
                                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                            Uri.parse("package:" + getPackageName()));
                                    startActivityForResult(intent, requestCode);
                                }
                            }
                        });
                        permissionDialog.show();
                    } else {
                        if (permissionDialog != null) {
                            permissionDialog.dismiss();
                        }
                        if (overlayHelper != null) {
                            overlayHelper.show();
                        }
                    }
                }
            }
        }, 500);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Unlike HomeActivity, the result is checked at once rather than after 500 ms; on success
        // it dismisses the permission dialog and shows the floating view.
        if (requestCode == this.requestCode) {
            // 悬浮窗权限
            if (!Settings.canDrawOverlays(this)) {
                Toast.makeText(this, getResources().getString(R.string.authorized_failed), Toast.LENGTH_SHORT).show();
            } else {
                if (permissionDialog != null) {
                    permissionDialog.dismiss();
                }
                Toast.makeText(this, getResources().getString(R.string.authorized_success), Toast.LENGTH_SHORT).show();
                if (overlayHelper != null) {
                    overlayHelper.show();
                }
            }
        }
    }


}
