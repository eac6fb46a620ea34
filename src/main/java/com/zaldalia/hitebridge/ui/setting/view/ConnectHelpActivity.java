/*
 * Shows connection help and lets the user copy the url_des text to the clipboard. The "type" extra
 * names the screen that opened it, either "ScanCode" or "Setting". Both the toolbar back button
 * and the hardware back key start that screen again and finish this one.
 */
package com.zaldalia.hitebridge.ui.setting.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.renroria.library.base.mvp.BaseActivity;
import com.renroria.library.utils.StatusBarUtil;
import com.renroria.library.utils.StatusBarUtilNew;
import com.renroria.library.utils.ZLog;
import com.zaldalia.hitebridge.R;
import com.zaldalia.hitebridge.ui.scancode.view.ScanCodeActivity;
import com.hjq.toast.ToastUtils;

public class ConnectHelpActivity extends BaseActivity
{
    private ClipboardManager cm;
    private ClipData mClipData;
    /**
     * Caller tag from the launching intent; null or any other value leaves both back paths without
     * navigation.
     */
    private String mType;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        StatusBarUtilNew.setColor(this, getColor(R.color.bg_color));
        setContentView(R.layout.activity_connect_help);
        StatusBarUtil.setDarkMode(this);
        Intent intent = getIntent();
        mType = intent.getStringExtra("type");
        findViewById(R.id.back).setOnClickListener(view -> {
            if ("ScanCode".equals(mType))
            {
                Intent intent1 = new Intent(this, ScanCodeActivity.class);
                startActivity(intent1);
                finish();
            } else if ("Setting".equals(mType))
            {
                Intent intent1 = new Intent(this, SettingActivity.class);
                startActivity(intent1);
                finish();
            }
        });
        findViewById(R.id.textView6).setOnClickListener(view -> copy());
    }

    private void copy()
    {
        // The clipboard manager and clip are fetched and rebuilt on every copy, so these fields
        // only hold the latest ones.
        cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        mClipData = ClipData.newPlainText("Label", getString(R.string.url_des));
        cm.setPrimaryClip(mClipData);
        ToastUtils.show(R.string.copy_success);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The hardware back key repeats the toolbar back logic so both exits lead to the same
        // caller screen.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            ZLog.i(TAG, "onKeyDown  点击了返回键。。。。。。。。。。。。");
            if ("ScanCode".equals(mType))
            {
                Intent intent = new Intent(this, ScanCodeActivity.class);
                startActivity(intent);
                finish();
            } else if ("Setting".equals(mType))
            {
                Intent intent = new Intent(this, SettingActivity.class);
                startActivity(intent);
                finish();
            }
            // The back key never reaches super.onKeyDown, and navigation is handled above instead.
            // With an unknown type, this code neither starts a screen nor finishes the activity.
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }
}
