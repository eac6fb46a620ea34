/*
 * Shows a centered permissions dialog as soon as the activity is created, then routes the user by
 * the button they press. The dialog window is sized to 270 by 156 dp, converted to pixels, and
 * given a transparent background before show(). Confirm dismisses the dialog, stores true under
 * the key isCommonDialog in the default MMKV store, opens ScanCodeActivity and finishes this
 * activity. Cancel dismisses the dialog and exits the app through ActivityUtils.
 */
package com.zaldalia.hitebridge.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.renroria.library.guide.ScreenUtils;
import com.renroria.library.utils.ActivityUtils;
import com.renroria.library.utils.StatusBarUtilNew;
import com.zaldalia.hitebridge.R;
import com.zaldalia.hitebridge.ui.scancode.view.ScanCodeActivity;
import com.zaldalia.javatools.base.BaseActivity;
import com.zaldalia.javatools.widget.dialog.CommonDialog;
import com.tencent.mmkv.MMKV;

public class CameraPermissionsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_permissions);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setContentView(R.layout.activity_scan_code);

        StatusBarUtilNew.setTransparentForWindow(CameraPermissionsActivity.this);
        final CommonDialog cameraPermissions = new CommonDialog
                .Build(this)
                .setLayout(R.layout.camera_permissions)
                .build();


        //设置窗口宽高
        WindowManager.LayoutParams layoutParams = cameraPermissions.getWindow().getAttributes();

        //设置在页面中间
        layoutParams.gravity = Gravity.CENTER;
        // 设置宽高
        layoutParams.width = ScreenUtils.dpToPx(this, 270);
        // Both sizes go through ScreenUtils.dpToPx, so the dialog keeps the same physical size on
        // screens of different density.
        layoutParams.height = ScreenUtils.dpToPx(this, 156);


        // Changes to the attributes object take effect only once they are written back to the
        // window here, so this must follow the gravity and size changes.
        cameraPermissions.getWindow().setAttributes(layoutParams);
        // A transparent window background leaves only the dialog layout's own drawing visible
        // around its content.
        cameraPermissions.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        cameraPermissions.show();
        //在Dialog中查找视图元素
        cameraPermissions.findViewById(R.id.button_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraPermissions.dismiss();
                // The flag is written before ScanCodeActivity is started, so it is already stored
                // when that activity opens.
                MMKV.defaultMMKV().putBoolean("isCommonDialog", true);
                startActivity(new Intent(CameraPermissionsActivity.this, ScanCodeActivity.class));
                finish();
            }
        });


        //在Dialog中查找视图元素
        cameraPermissions.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraPermissions.dismiss();
                ActivityUtils.getInstance().appExit();
            }
        });


    }
}
