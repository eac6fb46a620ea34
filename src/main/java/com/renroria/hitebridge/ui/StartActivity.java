/*
 * Entry screen that decides where the app goes after launch. On the first run it opens
 * SplashActivity for a result, and the return from it triggers the permission request. On later
 * runs, onResume checks seven runtime permissions every time the screen comes back. It then asks
 * for them, or shows a dialog that leads to the app settings when PermissionHelper reports some as
 * always denied, or schedules SearchServiceActivity after three seconds. PermissionResultCallback
 * handles the answers. deniedPermissions is shared state: onResume and that callback rebuild it,
 * and the dialog reads it.
 */
package com.renroria.hitebridge.ui;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.renroria.hitebridge.R;
import com.renroria.hitebridge.fragment.ConfirmDialogFragment;
import com.renroria.hitebridge.preferences.FirstRunPreferences;
import com.renroria.library.base.BaseActivity;
import com.renroria.library.permission.PermissionHelper;
import com.renroria.library.permission.listener.PermissionListener;
import com.renroria.library.utils.LanguageUtils;
import com.renroria.library.utils.LogUtils;
import com.renroria.library.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class StartActivity extends BaseActivity {
    private TextView hintView;
    /**
     * Read once in onCreate and never reset, so on a first run onResume never requests
     * permissions; that path goes through onActivityResult instead.
     */
    private boolean isFirstLogin;
    /**
     * The same code 200 marks both the guide's activity result and the permission request.
     */
    private int requestCode = 200;
    /**
     * The order matters: PermissionResultCallback checks entries by index and needs indices 0, 3,
     * 4, 5 and 6 (camera, both storage permissions, audio, location), while the two Wi-Fi state
     * entries are not required to proceed.
     */
    private String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_FINE_LOCATION};
    private ConfirmDialogFragment confirmDialog;
    private boolean permissionsGranted = false;
    private ArrayList<String> deniedPermissions = new ArrayList<>();
    /**
     * Created as the activity is constructed, so it posts to the main looper, and the delayed
     * launch runs there even when toSearchService is called from a worker thread.
     */
    private Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, an existing task is being
        // brought forward, so this instance finishes at once and skips all setup.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        for (int i = 0; i < permissions.length; i++) {
            String per = permissions[i];
            if (!PermissionHelper.hasPermission(this, per)) {
                deniedPermissions.add(per);
            }
        }
        isFirstLogin = new FirstRunPreferences(this).isFirstRun();

        if (isFirstLogin) {
            // The guide is started before this screen's layout is set, and its result arrives in
            // onActivityResult.
            startActivityForResult(new Intent(this, SplashActivity.class), requestCode);
        }
        SystemUtils.setupActivity(this);
        setContentView(R.layout.activity_start);
        hintView = (TextView) findViewById(R.id.start_hint);
        // Any language other than "en" gets the second hint text.
        if (LanguageUtils.getInstance().getLanguage().equals("en")) {
            hintView.setText("Let teaching be full of vitality");
        } else {
            hintView.setText("让教学充满活力");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is rebuilt on every resume, so coming back from the settings screen reflects
        // any permissions the user just granted.
        deniedPermissions.clear();
        for (int i = 0; i < permissions.length; i++) {
            String per = permissions[i];
            if (!PermissionHelper.hasPermission(this, per)) {
                deniedPermissions.add(per);
            }
        }
        if (!isFirstLogin) {
            if (deniedPermissions.size() > 0) {
                Log.i("StartActivity", "onResume:" + "isFirstLogin " + " denyPermissionList" + deniedPermissions.size());
                Log.i("StartActivity", "onResume:" + "  denyPermissionList" + deniedPermissions.toString());
                // When PermissionHelper reports an always-denied permission in the list, the
                // settings dialog is shown instead of a new request.
                if (PermissionHelper.hasAlwaysDeniedPermission(this, deniedPermissions)) {
                    showPermissionDeniedDialog();
                    Log.i("StartActivity", "onResume:" + "isFirstLogin " + "askPermission");
                } else {
                    PermissionHelper.requestPermissions(this, requestCode, permissions);
                    Log.i("StartActivity", "onResume:" + "isFirstLogin " + "requestPermission ");
                }
            } else {
                // With nothing missing, the search screen opens after the delay. Because
                // toSearchService cancels earlier posts, repeated resumes leave only one launch
                // scheduled.
                toSearchService();
                Log.i("StartActivity", "onResume:" + "isFirstLogin " + "toSearchService ");
            }
        }
    }

    class PermissionResultCallback implements PermissionListener {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {

            LogUtils.log("lhceshi---onSucceed", grantedPermissions.toString() + "======" + requestCode);
            // Results carrying any other request code are ignored.
            if (requestCode == StartActivity.this.requestCode) {
                Log.i("lhceshi", "huidiao" + grantedPermissions.contains(permissions[0]) + ",," + grantedPermissions.contains(permissions[1])
                     + ",," + grantedPermissions.contains(permissions[2])+ ",," + grantedPermissions.contains(permissions[3])+
                        ",," + grantedPermissions.contains(permissions[4])+ ",," + grantedPermissions.contains(permissions[5]));
                // Only indices 0, 3, 4, 5 and 6 are checked, so if only a Wi-Fi state permission
                // is missing from the result, startup still continues.
                if (grantedPermissions.contains(permissions[0]) &&grantedPermissions.contains(permissions[3])&& grantedPermissions.contains(permissions[4])
                        && grantedPermissions.contains(permissions[5]) &&grantedPermissions.contains(permissions[6])) {
                    permissionsGranted = true;
                    Log.i("lhceshi","tongyiquanxianshenqing");

                    if (permissionsGranted) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                toSearchService();
                            }
                        }).start();

                    }
                }else{
                    // The list is rebuilt from this result, so it holds every permission absent
                    // from grantedPermissions, Wi-Fi ones included. For example, if only location
                    // is absent, the list holds just ACCESS_FINE_LOCATION, and the dialog names
                    // location alone.
                    deniedPermissions.clear();
                    for (int i = 0; i < permissions.length; i++) {
                        String per = permissions[i];
                        if(!grantedPermissions.contains(per)){
                            deniedPermissions.add(per);
                        }
                    }
                    if (deniedPermissions.size()>0){
                        if (PermissionHelper.hasAlwaysDeniedPermission(StartActivity.this, deniedPermissions)) {
                            showPermissionDeniedDialog();
                        } else {
                            PermissionHelper.requestPermissions(StartActivity.this, requestCode, permissions);
                        }
                    }
                    LogUtils.log("lhceshi---case", deniedPermissions.toString());
                }
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // Any failure result requests the full set again, whatever was denied.
            PermissionHelper.requestPermissions(StartActivity.this, StartActivity.this.requestCode, permissions);
        }
    }

    /**
     * Builds the dialog text from deniedPermissions, so callers must fill that list first. Names
     * are joined with "、": with camera and location missing, the message is the camera string,
     * "、", then the location string, and that text is inserted into the permission_denied format.
     * Both storage permissions share one name, and the Wi-Fi entries add none.
     */
    private void showPermissionDeniedDialog() {
        String message = "";
        if (deniedPermissions.contains(Manifest.permission.CAMERA)) {
            message = message + getString(R.string.camera);
        }

        if (deniedPermissions.contains(Manifest.permission.RECORD_AUDIO)) {
            if (!TextUtils.isEmpty(message)) {
                message = message + "、";
            }
            message = message + getString(R.string.microphone);
        }

        if (deniedPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)||deniedPermissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            if (!TextUtils.isEmpty(message)) {
                message = message + "、";
            }
            message = message +  getString(R.string.storage);
        }

        if (deniedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (!TextUtils.isEmpty(message)) {
                message = message + "、";
            }
            message = message + getString(R.string.location);
        }
        message = String.format(getString(R.string.permission_denied), message);
        // 判断确认Dialog是否存在
        if (confirmDialog == null || confirmDialog.getDialog() == null || !confirmDialog.getDialog().isShowing() || confirmDialog.isDetached()) {
            confirmDialog = new ConfirmDialogFragment();
            Bundle confirmArgs = new Bundle();
            confirmArgs.putInt("type", 1);
            confirmArgs.putString("message", message);
            confirmArgs.putSerializable("confirmText", getString(R.string.crop_confirm));
            confirmDialog.setArguments(confirmArgs);
            // An IllegalStateException thrown while showing is swallowed, and no dialog appears
            // for this call.
            try {
                confirmDialog.showDialog(getFragmentManager(), "confirm");
                confirmDialog.setOnConfirmListener(new ConfirmDialogFragment.ConfirmListener() {
                    @Override
                    public void onConfirm(int type) {
                        // Confirm opens the app settings page, and onResume re-checks the
                        // permissions when the user comes back.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                openAppSettings();
                            }
                        }).start();
                    }

                    @Override
                    public void onCancel() {

                    }
                }, 0);
            } catch (IllegalStateException e) {
            }
        }
    }

    private void openAppSettings() {
        Intent intent2 = new Intent();
        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From API 9 on, the app-details settings action is used with a package URI naming this
        // app. The other branch targets a vendor permission screen or the legacy settings class
        // instead.
        if (Build.VERSION.SDK_INT >= 9) {
            intent2.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent2.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            // The comparison is case-sensitive, so only a manufacturer string exactly equal to
            // "huawei" takes this branch.
            if (getManufacturer().equals("huawei")) {// 华为单独处理
                intent2 = new Intent(getPackageName());
                ComponentName comp = new ComponentName("com.huawei.systemmanager",
                        "com.huawei.permissionmanager.ui.MainActivity");// 华为权限管理
                intent2.setComponent(comp);
            } else {
                intent2.setAction(Intent.ACTION_VIEW);
                intent2.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
                intent2.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
            }
        }
        startActivity(intent2);
    }

    private String getManufacturer() {
        return android.os.Build.MANUFACTURER;
    }

    private void toSearchService() {
        // Pending posts are cancelled first, so onResume and the permission callback can both call
        // this while only the latest launch stays scheduled.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 3000 ms this opens SearchServiceActivity with the boolean extra
                // "start_into scan" set to true, then finishes this screen so that Back does not
                // return to it.
                Intent intent = new Intent(StartActivity.this, SearchServiceActivity.class);
                intent.putExtra("start_into scan", true);
                startActivity(intent);
                StartActivity.this.finish();
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        // Drops the pending launch so that SearchServiceActivity cannot start after this screen is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return from the guide, whatever its result, triggers the permission request.
        if (requestCode == this.requestCode) {
            PermissionHelper.requestPermissions(this, StartActivity.this.requestCode, permissions);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each result gets a new callback instance, which reads and rewrites this activity's
        // fields.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, new PermissionResultCallback());
    }
}
