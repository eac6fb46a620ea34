/*
 * First screen of the app. It shows a one-time notice dialog and offers two buttons: one opens the
 * QR scan screen, the other asks for screen-capture consent. If overlay permission is missing, a
 * dialog linking to the overlay settings page is shown once per stored preference. Results of both
 * system requests return through onActivityResult. The overlay result either dismisses that dialog
 * or shows a failure toast. A granted capture result is handed, with its Intent, to WebRTCService.
 * The scan button is refused on devices that isHarmonyOs detects by reading system properties
 * through reflection.
 */
package com.zaldalia.hitebridge;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.renroria.library.base.mvp.BaseActivity;
import com.renroria.library.guide.ScreenUtils;
import com.renroria.library.utils.ActivityUtils;
import com.renroria.library.utils.StatusBarUtilNew;
import com.renroria.library.utils.ZLog;
import com.zaldalia.hitebridge.ui.home.WebRTCService;
import com.zaldalia.hitebridge.ui.scancode.view.ScanCodeActivity;
import com.zaldalia.hitebridge.utils.SharePreferenceUtils;
import com.zaldalia.javatools.widget.dialog.CommonDialog;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FirstPageActivity extends BaseActivity {
    private static final int PERMISSION_REQUEST_CODE = 123;
    private static final int REQUEST_CODE_DRAW_OVERLAY_PERMISSION = 124;
    private static final int REQUEST_CODE_LOCATION_PERMISSION = 125;
    private static final int REQUEST_CODE_SCREEN_CAPTURE = 100011;

    /**
     * This key is written to SharePreferenceUtils right after the overlay dialog is first shown,
     * whatever the user then does. The dialog is not offered again while the stored value
     * persists.
     */
    private static final String KEY_HAS_SHOWN_OVERLAY_DIALOG = "has_shown_overlay_permission_dialog";

    private android.media.projection.MediaProjectionManager mediaProjectionManager;

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        setContentView(R.layout.activity_first_page);
        //Make the status bar transparent
        StatusBarUtilNew.setTransparentForWindow(this);

        // Show the permission notice dialog on first launch
        getPermisson();

        // scan qr code
        findViewById(R.id.goToScanCode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reflection check runs on every click. On a match, a toast says the app does
                // not yet support HarmonyOS and the scan screen is not opened.
                if (isHarmonyOs()) {
                    Toast.makeText(mContext, "该应用暂不支持鸿蒙系统", Toast.LENGTH_LONG).show();
                    return;
                }
                startActivity(new Intent(FirstPageActivity.this, ScanCodeActivity.class));
                // Finishing here removes this page from the back stack, so going back from the
                // scan screen does not return to it.
                finish();
            }
        });
        // This is obtained once; startScreenCapture relies on it being set before the capture
        // button can be clicked.
        mediaProjectionManager = (android.media.projection.MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        // request screen capture
        findViewById(R.id.goToScreen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startScreenCapture();
            }
        });
        // request overlay permission for Android 6.0+
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // Settings.canDrawOverlays exists only from API 23, hence the version guard around it.
            if (!Settings.canDrawOverlays(this)) {
                boolean hasShown = SharePreferenceUtils.getInstance(this).getBoolean(KEY_HAS_SHOWN_OVERLAY_DIALOG, false);
                if (!hasShown) {
                    // The flag is saved right after show(), before the user acts, so dismissing or
                    // ignoring the dialog also counts as shown.
                    showOpenFloatPermissionDialog();
                    // set flag to track that we've shown the dialog
                    SharePreferenceUtils.getInstance(this).putBoolean(KEY_HAS_SHOWN_OVERLAY_DIALOG, true);
                }
            }
        }

    }
    private CommonDialog mOpenFloatPermissionDialog;

    private void showOpenFloatPermissionDialog() {
        // A new dialog is built on every call and replaces the field, which onActivityResult later
        // dismisses.
        initOpenFloatPermissionDialog();
        this.mOpenFloatPermissionDialog.show();
    }

    private void initOpenFloatPermissionDialog() {
        // The dialog can be dismissed by tapping outside it, and the plain title line is cleared.
        // Its yes button opens the settings page but leaves the dialog open until onActivityResult
        // sees the permission granted.
        this.mOpenFloatPermissionDialog = new CommonDialog.Build(this)
                .setLayout(R.layout.fragment_hint_dialog)
                .setStyle(R.style.dialog_super)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setCanceledOnTouchOutside(true)
                .setText(R.id.title_emphasize, R.string.wifi_open_float_permission)
                .setText(R.id.title_normal, "")
                .setText(R.id.btn_yes, R.string.go_settings)
                .setOnClickListener(R.id.btn_yes, view -> startFloatingButtonService())
                .build();
    }

    /**
     * jump to open float permission
     */
    public void startFloatingButtonService() {
        // The package URI opens the overlay settings page for this app. Its result comes back
        // under REQUEST_CODE_DRAW_OVERLAY_PERMISSION.
        startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getPackageName())),
                REQUEST_CODE_DRAW_OVERLAY_PERMISSION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ZLog.d(TAG, "onActivityResult: ");
        if (requestCode == REQUEST_CODE_DRAW_OVERLAY_PERMISSION && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The result code from the settings screen is ignored; the permission itself is read
            // again. A failure shows a toast saying that setting the permission failed.
            if (!Settings.canDrawOverlays(this)) {
                // Permission still not granted after returning from settings
                Toast.makeText(mContext, "设置权限失败", Toast.LENGTH_LONG).show();
            } else {
                // The overlay request is only started from this dialog's button, but the dialog is
                // not rebuilt if the activity was recreated meanwhile.
                if (mOpenFloatPermissionDialog != null) {
                    mOpenFloatPermissionDialog.dismiss();
                }
            }
        }
        // All three conditions must hold. A cancelled consent dialog returns RESULT_CANCELED and
        // falls to the error log.
        if (requestCode == REQUEST_CODE_SCREEN_CAPTURE && resultCode == RESULT_OK && data != null) {
            ZLog.d("FirstPageActivity", "Screen capture permission granted");
            // Start service and pass permission Intent
            Intent serviceIntent = new Intent(this, WebRTCService.class);
            // Both the result code and the consent Intent are forwarded, because
            // MediaProjectionManager.getMediaProjection takes exactly these two values.
            serviceIntent.putExtra("resultCode", resultCode);
            serviceIntent.putExtra("permissionIntent", data);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android O, a service started this way must call startForeground shortly
                // after starting.
                startForegroundService(serviceIntent);
            } else {
                startService(serviceIntent);
            }
        } else {
            ZLog.e("FirstPageActivity", "Screen capture permission denied");
        }
    }

    public void getPermisson() {
        // The first time the App is opened, show the permission notice dialog; once confirmed it is not shown again
        if (!MMKV.defaultMMKV().getBoolean("isCommonDialog", false)) {
            final CommonDialog cameraPermissions = new CommonDialog.Build(this)
                    .setLayout(R.layout.camera_permissions)
                    .build();
                /*Set the dialog window layout: width 270dp, height 156dp, centered
                 * Ensure that both the vertical and horizontal screens are displayed in the center of the screen
                 * */
            WindowManager.LayoutParams params = cameraPermissions.getWindow().getAttributes();
            params.gravity = Gravity.CENTER;
            // The 270 by 156 dp window size is converted to pixels for this screen's density.
            params.width = ScreenUtils.dpToPx(this, 270);
            params.height = ScreenUtils.dpToPx(this, 156);
            cameraPermissions.getWindow().setAttributes(params);
                /*
                Set the transparent background of dialog box, ensure that the shadow part is not visible, otherwise the rounded corner effect on the ui will be visible
                 */
            cameraPermissions.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            cameraPermissions.show();
            cameraPermissions.findViewById(R.id.button_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cameraPermissions.dismiss();
                    // Only confirming stores the flag that suppresses this dialog on later
                    // launches.
                    MMKV.defaultMMKV().putBoolean("isCommonDialog", true);
                }
            });
            cameraPermissions.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cameraPermissions.dismiss();
                    // Cancelling exits the app without storing the flag, so the dialog returns on
                    // the next launch.
                    ActivityUtils.getInstance().appExit();
                }
            });
        }
    }

    private void startScreenCapture() {
        // This opens the system consent dialog; its outcome arrives in onActivityResult with
        // REQUEST_CODE_SCREEN_CAPTURE.
        Intent captureIntent = mediaProjectionManager.createScreenCaptureIntent();
        startActivityForResult(captureIntent, REQUEST_CODE_SCREEN_CAPTURE);
    }

    public static boolean isHarmonyOs() {
        try {
            // Here getRealHarmonyVersion only logs the candidate properties.
            String emuiVersion = getRealHarmonyVersion();
            // SystemProperties is reached by reflection. Any failure lands in the catch below and
            // yields false.
            Class<?> buildClass = Class.forName("android.os.SystemProperties");
            Method get = buildClass.getDeclaredMethod("get", String.class);
            String harmonyVersion = (String) get.invoke(buildClass, "hw_sc.build.platform.version");

            // These two properties are only logged and do not affect the result.
            String version = (String) get.invoke(buildClass, "ro.build.version.emui");
            String version2 = (String) get.invoke(buildClass, "ro.build.version.incremental");
            ZLog.d("harmonyVersion:" + harmonyVersion + "-->emuiVersion:" + version + "incrementalVersion：" + version2);
            // An empty or absent platform-version property means the device is not treated as
            // HarmonyOS.
            if (TextUtils.isEmpty(harmonyVersion)) {
                ZLog.d("harmonyVersion is empty");
                return false;
            }
            // For example, "6.0.0" parses to 6 and returns true, while "4.0.0" gives 4 and returns
            // false. If parsing returns null, unboxing in the comparison throws a
            // NullPointerException, which the catch turns into false.
            Integer majorEmui = parseEmuiMajorVersion(harmonyVersion);
            ZLog.d("majorEmui：" + majorEmui);
            // A major version above 5 is treated as HarmonyOS
            if (majorEmui <= 5) {
                ZLog.d("version >= 5, not HarmonyOS");
                return false;
            }
        } catch (Exception e) {
            ZLog.d("get Version exception");
            return false;
        }
        return true;
    }

    /**
     * Parse the major version of EMUI internal method
     */
    public static Integer parseEmuiMajorVersion(String emuiVersion) {
        if (TextUtils.isEmpty(emuiVersion)) {
            return null;
        }

        // Use regular expressions to extract
        Pattern pattern = Pattern.compile("(\\d+)");
        // Only the first run of digits is taken; for example, "EmotionUI_10.1.0" gives 10.
        Matcher matcher = pattern.matcher(emuiVersion);
        if (matcher.find()) {
            try {
                // A digit run too long for an int, such as eleven nines, throws
                // NumberFormatException and the method returns null.
                return Integer.parseInt(matcher.group(1));
            } catch (NumberFormatException e) {
                ZLog.d("parseEmuiMajorVersion exception: " + emuiVersion);
            }
        }

        return null;
    }

    public static String getRealHarmonyVersion() {
        String[] props = {
                "hw_sc.build.platform.version",
                "ro.huawei.build.display.id",
                "ro.confg.hw_systemversion",
                "ro.build.display.id"
        };

        // Each of the four keys is read and logged. The return value is the same fixed text
        // whatever they hold.
        for (String key : props) {
            String value = getProp(key);
            ZLog.d("value: "+ value);
        }
        return "Unknown (Contained)";
    }

    private static String getProp(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            // Any reflection failure, including a missing class or method, returns an empty string
            // instead of throwing.
            return (String) get.invoke(c, key);
        } catch (Exception e) {
            return "";
        }
    }
}
