/*
 * Lets the user pick Simplified Chinese or English. imageView4 marks Chinese and imageView6 marks
 * English, and on open they follow the current locale from LocalManage. Choosing a language calls
 * the matching LocalManage setter, moves the mark, then starts SettingActivity and finishes. The
 * back button does the same navigation without changing the locale.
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
import com.zaldalia.javatools.manager.LocalManage;

import java.util.Locale;

public class LanguageActivity extends BaseActivity
{
    private Button mChinese;
    private Button mEnglish;
    private ImageButton mBark;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        StatusBarUtilNew.setColor(this, getColor(R.color.bg_color));
        setContentView(R.layout.activity_language);
        StatusBarUtil.setDarkMode(this);
        initView();
    }

    private void initView()
    {
        mChinese = findViewById(R.id.chinese);
        mEnglish = findViewById(R.id.english);
        mBark = findViewById(R.id.bark);
        ImageView imageView4 = findViewById(R.id.imageView4);
        ImageView imageView6 = findViewById(R.id.imageView6);
        Locale setLanguageLocale = LocalManage.getInstance().getSetLanguageLocale();
        // Identity comparison with the Locale constants, as in SettingModel; any other locale
        // shows the Chinese mark, matching the Simplified Chinese label shown in settings.
        if (setLanguageLocale == Locale.CHINA)
        {
            imageView4.setVisibility(View.VISIBLE);
            imageView6.setVisibility(View.GONE);
        } else if (setLanguageLocale == Locale.ENGLISH)
        {
            imageView4.setVisibility(View.GONE);
            imageView6.setVisibility(View.VISIBLE);
        } else
        {
            imageView4.setVisibility(View.VISIBLE);
            imageView6.setVisibility(View.GONE);
        }
        mChinese.setOnClickListener(v -> {
            // LocalManage is updated before SettingActivity is started, so anything that reads the
            // locale while that screen is built sees the new choice.
            LocalManage.getInstance().setChina();
            imageView4.setVisibility(View.VISIBLE);
            imageView6.setVisibility(View.GONE);
            Intent backIntent = new Intent(LanguageActivity.this, SettingActivity.class);
            startActivity(backIntent);
            finish();
        });
        mEnglish.setOnClickListener(v -> {
            LocalManage.getInstance().setEnglish();
            imageView4.setVisibility(View.GONE);
            imageView6.setVisibility(View.VISIBLE);
            Intent backIntent = new Intent(LanguageActivity.this, SettingActivity.class);
            startActivity(backIntent);
            finish();
        });
        // Back returns to settings without touching the locale.
        mBark.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent backIntent = new Intent(LanguageActivity.this, SettingActivity.class);
                startActivity(backIntent);
                finish();
            }
        });
    }
}
