/*
 * Lets the user edit the custom device name shown in settings. The field starts with the current
 * name from DeviceUtils. Done accepts text whose trimmed form is non-empty and at most 16
 * characters, stores it under "customDeviceName" in the default MMKV store and reopens
 * SettingActivity. A TextWatcher keeps Done enabled only while the field has text and removes the
 * typed character once the limit is exceeded.
 */
package com.zaldalia.hitebridge.ui.setting.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renroria.library.base.mvp.BaseActivity;
import com.renroria.library.utils.DeviceUtils;
import com.renroria.library.utils.StatusBarUtil;
import com.renroria.library.utils.StatusBarUtilNew;
import com.renroria.library.utils.ZLog;
import com.zaldalia.hitebridge.R;
import com.hjq.toast.ToastUtils;
import com.tencent.mmkv.MMKV;

public class DeviceNameActivity extends BaseActivity
{
    private ImageButton mBack;
    private TextView mDone;
    private EditText mEdit;
    private String mDeviceName;
    private ImageButton mFillEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        StatusBarUtilNew.setColor(this, getColor(R.color.bg_color));
        setContentView(R.layout.activity_device_name);
        StatusBarUtil.setDarkMode(this);
        // initView must run first, since initData uses the views it looks up.
        initView();
        initData();
    }

    private void initData()
    {
        mDeviceName = DeviceUtils.getDeviceCustomName();
        mEdit.setText(mDeviceName);
        mFillEmpty.setOnClickListener(view -> mEdit.setText(""));
        mBack.setOnClickListener(view -> finish());
        mDone.setOnClickListener(view -> {
            mDeviceName = mEdit.getText().toString();
            // Whitespace-only input such as "   " is rejected, yet an accepted name is stored
            // untrimmed, spaces included.
            if (mDeviceName.trim().isEmpty())
            {
                ToastUtils.show(getResources().getString(R.string.content_cannt_null));
                return;
            }
            // The limit applies to the trimmed text, so " abc " counts as 3 characters.
            if (mDeviceName.trim().length() > 16)
            {
                ToastUtils.show(getResources().getString(R.string.cannt_over_16));
                return;
            }
            ZLog.d(TAG, "用户输入的自定义设备名: " + mDeviceName);
            MMKV.defaultMMKV().encode("customDeviceName", mDeviceName);
            Intent intent = new Intent(this, SettingActivity.class);
            startActivity(intent);
            finish();
        });
        mEdit.addTextChangedListener(new TextWatcher()
        {
            // temp is the sequence captured in beforeTextChanged and is what the 16-character
            // check reads.
            private CharSequence temp;
            private int editStart;
            private int editEnd;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
                temp = charSequence;
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                editStart = mEdit.getSelectionStart();
                editEnd = mEdit.getSelectionEnd();
                // Any non-empty text, even spaces only, enables Done; blank content is caught
                // later by the Done handler.
                if (mEdit.getText().toString().length() > 0)
                {
                    mDone.setEnabled(true);
                    mDone.setTextColor(getColor(R.color.btn_enable));

                    // Example: typing a 17th character at the end puts the selection at 17, so the
                    // delete below removes the range 16 to 17 and the cursor returns to 16.
                    if (temp.length() > 16)
                    {
                        //超过16个字符时，删除刚输入的字符
                        editable.delete(editStart - 1, editEnd);
                        int start = editStart - 1;
                        mEdit.setText(editable);
                        mEdit.setSelection(start);
                        ToastUtils.show(getResources().getString(R.string.cannt_over_16));
                    }
                } else
                {
                    mDone.setEnabled(false);
                    mDone.setTextColor(getColor(R.color.btn_unable));

                }
            }
        });
        // The name was set before the watcher was added, so the initial Done state is applied here
        // by hand.
        if (mEdit.getText().toString().length() > 0)
        {
            mDone.setEnabled(true);
            mDone.setTextColor(getColor(R.color.btn_enable));
        } else
        {
            mDone.setEnabled(false);
            mDone.setTextColor(getColor(R.color.btn_unable));
        }
    }

    private void initView()
    {
        mBack = findViewById(R.id.ic_back);
        mDone = findViewById(R.id.done);
        mEdit = findViewById(R.id.edit_text);
        mFillEmpty = findViewById(R.id.fill_empty);
    }
}
