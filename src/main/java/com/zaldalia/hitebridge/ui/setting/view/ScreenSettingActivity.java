/*
 * Lets the user pick the middle or high vision setting, stored as "middle_vision" or "high_vision"
 * under the "vision" key of the default MMKV store. SettingModel reads the same key for its label.
 * imageView4 marks middle and imageView6 marks high. Each choice writes the value, moves the mark,
 * opens SettingActivity and finishes, and the back button navigates the same way without writing.
 */
package com.zaldalia.hitebridge.ui.setting.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.renroria.library.base.mvp.BaseActivity;
import com.renroria.library.utils.StatusBarUtil;
import com.renroria.library.utils.StatusBarUtilNew;
import com.zaldalia.hitebridge.R;
import com.tencent.mmkv.MMKV;

public class ScreenSettingActivity extends BaseActivity
{
    private Button mMiddleVision;
    private Button mHighVision;
    private ImageButton mBark;
    /**
     * Default MMKV instance, the same store SettingModel uses for its vision label.
     */
    private MMKV mmkv = MMKV.defaultMMKV();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        StatusBarUtilNew.setColor(this, getColor(R.color.bg_color));
        setContentView(R.layout.activity_screen_setting);
        StatusBarUtil.setDarkMode(this);
        initView();
    }

    private void initView()
    {
        mMiddleVision = findViewById(R.id.middle_vision);
        mHighVision = findViewById(R.id.high_vision);
        mBark = findViewById(R.id.bark);
        ImageView imageView4 = findViewById(R.id.imageView4);
        ImageView imageView6 = findViewById(R.id.imageView6);
        // An absent key defaults to "middle_vision", and any unrecognised stored value also shows
        // the middle mark.
        String visionLevel = mmkv.decodeString("vision", "middle_vision");
        if (visionLevel.equals("middle_vision"))
        {
            imageView4.setVisibility(View.VISIBLE);
            imageView6.setVisibility(View.GONE);
        } else if (visionLevel.equals("high_vision"))
        {
            imageView4.setVisibility(View.GONE);
            imageView6.setVisibility(View.VISIBLE);
        } else
        {
            imageView4.setVisibility(View.VISIBLE);
            imageView6.setVisibility(View.GONE);
        }
        mMiddleVision.setOnClickListener(v -> {
            // The value is written before SettingActivity is started, so the settings list built
            // there can show the new level.
            mmkv.encode("vision", "middle_vision");
            imageView4.setVisibility(View.VISIBLE);
            imageView6.setVisibility(View.GONE);
            Intent backIntent = new Intent(this, SettingActivity.class);
            startActivity(backIntent);
            finish();
        });
        mHighVision.setOnClickListener(v -> {
            mmkv.encode("vision", "high_vision");
            imageView4.setVisibility(View.GONE);
            imageView6.setVisibility(View.VISIBLE);
            Intent backIntent = new Intent(this, SettingActivity.class);
            startActivity(backIntent);
            finish();
        });
        // Back leaves the stored level unchanged.
        mBark.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent backIntent = new Intent(ScreenSettingActivity.this, SettingActivity.class);
                startActivity(backIntent);
                finish();
            }
        });
    }
}
