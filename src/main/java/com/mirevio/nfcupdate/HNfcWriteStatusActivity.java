/*
 * Shows the outcome of a tag write, read from the boolean extra "result", with a missing extra
 * counting as failure. Success shows the success image and text; failure shows the failure text
 * and a retry button. retryClick starts HNfcUpdateActivity again, back at the scan step, and
 * closes this screen.
 */
package com.mirevio.nfcupdate;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mirevio.utils.StatusBarUtil;

public class HNfcWriteStatusActivity extends AppCompatActivity {
    private ImageView ivStatus;
    private TextView tvStatus;
    private TextView tvSuccess;
    private TextView tvFailInfo;
    private TextView tvButtonRetry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nfc_write_status);
        StatusBarUtil.fullScreen(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //自定义布局水平方向状态栏文字颜色变深，当不设置这个属性的时候，4.4之后透明状态
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        // Views must be bound first, since setToSuccess and setToFail use them.
        initView();
        // Defaults to false, so a screen opened without the extra shows the failure state.
        boolean result = getIntent().getBooleanExtra("result", false);
        if (result) {
            setToSuccess();
        } else {
            setToFail();
        }
    }

    private void initView() {
        ivStatus = findViewById(R.id.iv_status);
        tvStatus = findViewById(R.id.tv_status);
        tvSuccess = findViewById(R.id.tv_success);
        tvFailInfo = findViewById(R.id.tv_fail);
        tvButtonRetry = findViewById(R.id.btn_retry);
    }

    /**
     * Success hides the failure text and the retry button, so only backClick leaves this state.
     */
    private void setToSuccess() {
        ivStatus.setImageDrawable(getDrawable(R.mipmap.nfc_write_success));
        tvStatus.setText(getString(R.string.nfc_write_success));
        tvSuccess.setVisibility(View.VISIBLE);
        tvFailInfo.setVisibility(View.GONE);
        tvButtonRetry.setVisibility(View.GONE);
    }

    private void setToFail() {
        ivStatus.setImageDrawable(getDrawable(R.mipmap.nfc_write_fail));
        tvStatus.setText(getString(R.string.nfc_write_fail));
        tvSuccess.setVisibility(View.GONE);
        tvFailInfo.setVisibility(View.VISIBLE);
        tvButtonRetry.setVisibility(View.VISIBLE);
    }

    /**
     * Takes the View parameter that an android:onClick layout attribute needs.
     */
    public void backClick(View view) {
        finish();
    }

    /**
     * Finishing after the start leaves one fresh update activity rather than stacking this status
     * screen under it.
     */
    public void retryClick(View view) {
        startActivity(new Intent(this, HNfcUpdateActivity.class));
        finish();
    }
}
