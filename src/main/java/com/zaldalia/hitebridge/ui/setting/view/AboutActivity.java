package com.zaldalia.hitebridge.ui.setting.view;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.renroria.library.base.mvp.BaseActivity;
import com.renroria.library.utils.AppUtils;
import com.renroria.library.utils.StatusBarUtil;
import com.renroria.library.utils.StatusBarUtilNew;
import com.renroria.library.utils.ZLog;
import com.zaldalia.hitebridge.R;
import com.hjq.toast.ToastUtils;
import com.tbruyelle.rxpermissions3.RxPermissions;

import java.util.Calendar;

public class AboutActivity extends BaseActivity implements View.OnClickListener
{
    private RxPermissions mPermission;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        StatusBarUtilNew.setColor(this, getColor(R.color.bg_color));
        setContentView(R.layout.activity_about);
        findViewById(R.id.bg).setBackgroundColor(ContextCompat.getColor(this, R.color.bg_color));
        StatusBarUtil.setDarkMode(this);
        initView();
        // Created after initView, but click callbacks only run after onCreate returns, so
        // mPermission is set before the call handler reads it.
        mPermission = new RxPermissions(this);
    }

    private void initView()
    {
        TextView call = findViewById(R.id.call);
        TextView copy = findViewById(R.id.copy);
        TextView privacy_policy = findViewById(R.id.privacy_policy);
        TextView user_policy = findViewById(R.id.user_policy);
        TextView app_version = findViewById(R.id.app_version);
        TextView update = findViewById(R.id.update);
        TextView found_new_version = findViewById(R.id.found_new_version);
        findViewById(R.id.back).setOnClickListener(this);
        // Policy titles are wrapped in 《 》 brackets around the localized resource text.
        privacy_policy.setText("《" + getString(R.string.privacy_policy) + "》");
        user_policy.setText("《" + getString(R.string.user_rights) + "》");
        app_version.setText(AppUtils.getVersionName(this));
        call.setOnClickListener(this);
        copy.setOnClickListener(this);
        privacy_policy.setOnClickListener(this);
        user_policy.setOnClickListener(this);
        update.setOnClickListener(this);
        TextView copyright = findViewById(R.id.copyright);
        // The end year comes from the device's current calendar, so the range extends each year
        // without a code change.
        copyright.setText("copyright @2015-" + Calendar.getInstance().get(Calendar.YEAR));
    }

    private void copy()
    {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard item gets the fixed label "Label"; only the email_number resource text is
        // copied.
        ClipData mClipData = ClipData.newPlainText("Label", getString(R.string.email_number));
        cm.setPrimaryClip(mClipData);
        ToastUtils.show(R.string.copy_success);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.back:
                finish();
                break;
            case R.id.call:
                // The request emits one boolean; only a grant leads to clickToCall, while a denial
                // just shows a toast.
                mPermission.request(Manifest.permission.CALL_PHONE).subscribe(granted -> {
                    if (!granted)
                    {
                        ToastUtils.show(R.string.permission_deny);
                    } else
                    {
                        clickToCall();
                    }
                });
                break;
            case R.id.copy:
                copy();
                break;
            case R.id.privacy_policy:
                // WebViewActivity receives "priv" for the privacy policy and "tos" for the user
                // terms under the "type" extra.
                jump("priv");
                break;
            case R.id.user_policy:
                jump("tos");
                break;
            case R.id.update:
                goToMarket(this, getPackageName());
                break;
        }
    }

    private void goToMarket(Context context, String packageName)
    {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try
        {
            context.startActivity(intent);
        } catch (ActivityNotFoundException anfe)
        {
            ToastUtils.show("没有对应的市场");
        }
    }


    private void jump(String type)
    {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    private void clickToCall()
    {
        ZLog.d(TAG,"已有权限直接跳转");
        // ACTION_CALL places the call directly without a dialer step and requires CALL_PHONE,
        // which is why this is only reached from the granted branch.
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + getString(R.string.phone_number));
        intent.setData(data);
        startActivity(intent);
    }
}
