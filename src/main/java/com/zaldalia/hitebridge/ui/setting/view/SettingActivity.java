/*
 * Shows the settings list and sends each row tap to another screen. onCreate builds a
 * SettingPresenter and registers it as a lifecycle observer, and onResume asks it to refresh each
 * time the screen comes back to the front. The ISettingActivity callbacks build the list with
 * initRecyclerView and later replace the right-hand values with updateRecyclerViewData. Both the
 * top back icon and the hardware back key start ScanCodeActivity and finish this screen instead of
 * returning to whatever lies beneath it.
 */
package com.zaldalia.hitebridge.ui.setting.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renroria.library.base.mvp.BaseActivity;
import com.renroria.library.utils.StatusBarUtil;
import com.renroria.library.utils.StatusBarUtilNew;
import com.renroria.library.utils.ZLog;
import com.zaldalia.hitebridge.R;
import com.zaldalia.hitebridge.ui.scancode.view.ScanCodeActivity;
import com.zaldalia.hitebridge.ui.setting.presenter.SettingPresenter;
import com.mirevio.nfcupdate.HNfcUpdateActivity;

import java.util.ArrayList;

public class SettingActivity extends BaseActivity implements ISettingActivity {
    private ImageView mBack;
    private RecyclerView mSettingRecyclerView;
    private SettingPresenter mSettingPresenter;
    private SettingAdapter mSettingAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtilNew.setColor(this, getColor(R.color.bg_color));
        setContentView(R.layout.activity_setting);
        StatusBarUtil.setDarkMode(this);
        mSettingPresenter=new SettingPresenter(this);
        // Registering the presenter lets it receive this activity's lifecycle events without the
        // activity forwarding them by hand.
        getLifecycle().addObserver(mSettingPresenter);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so values changed while another screen was in front are
        // reloaded when this one returns.
        mSettingPresenter.updateUi();
    }

    private void initView() {
        mSettingRecyclerView = findViewById(R.id.setting_recycler_view);

        mBack=findViewById(R.id.back);
        // Opens the scan screen explicitly and finishes, so leaving settings does not depend on
        // what is in the back stack.
        mBack.setOnClickListener(view -> {
            startActivity(new Intent(SettingActivity.this, ScanCodeActivity.class));
            finish();
        });
    }

    @Override
    public void initRecyclerView(int itemSize,ArrayList<String> key,ArrayList<String> value) {
        // The adapter keeps these list references as given and shows itemSize rows, so key and
        // value each need at least itemSize entries.
        mSettingAdapter=new SettingAdapter(this,key,value,itemSize);
        mSettingRecyclerView.setAdapter(mSettingAdapter);
        mSettingRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSettingAdapter.setOnItemClickListener((view, position) -> {
            // Rows are matched by index: 0 device name, 1 NFC update, 2 the NFC row, which has no
            // action and gets no click listener from the adapter, 3 to 6 further screens. Any
            // other index only logs an error.
            switch (position){
                case 0:
                    startActivity(new Intent(this, DeviceNameActivity.class));
                    break;
                case 1:
                    //跳转升级页面
                    startActivity(new Intent(this, HNfcUpdateActivity.class));
                    break;
                case 2:
                    break;
                case 3:
                    startActivity(new Intent(this, ScreenSettingActivity.class));
                    // ScreenSetting returns by starting a new settings screen, as Language does.
                    finish();
                    break;
                case 4:
                    Intent intent=new Intent(this, ConnectHelpActivity.class);
                    intent.putExtra("type","Setting");
                    startActivity(intent);
                    // ConnectHelp returns by starting a new settings screen too.
                    finish();
                    break;
                case 5:
                    startActivity(new Intent(this, LanguageActivity.class));
                    // This row also closes the settings screen, so it is not left in the back stack.
                    finish();
                    break;
                case 6:
                    startActivity(new Intent(this, AboutActivity.class));
                    break;
                default:
                    ZLog.e(TAG, "错误");
                    break;
            }
        });
    }

    @Override
    public void updateRecyclerViewData(ArrayList<String> val) {
        // initRecyclerView must have run first; until then mSettingAdapter is null.
        mSettingAdapter.updateData(val);
    }

    @Override
    public String getResourcesString(int id) {
        return getResources().getString(id);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //是否触发按键为back键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ZLog.i(TAG,"onKeyDown  点击了返回键。。。。。。。。。。。。");
            Intent intent = new Intent(SettingActivity.this, ScanCodeActivity.class);
            startActivity(intent);
            finish();
            return true;
        } else {
            //其他按键的点击回调使用系统默认返回操作
            return super.onKeyDown(keyCode, event);
        }
    }
}
