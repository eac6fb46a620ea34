/*
 * Shows a three-page guide in a ViewPager2 and keeps three indicator buttons and a start button in
 * step with the selected page. onCreate builds the presenter and registers it as a lifecycle
 * observer. It then wires the views and attaches an adapter fed by the presenter's image list.
 * Finally it hands the display refresh rate to EventSDK before logging an event. The start button
 * appears only on the last page. Tapping it calls the presenter's start, then opens
 * FirstPageActivity and finishes this screen.
 */
package com.zaldalia.hitebridge.ui.splash.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.viewpager2.widget.ViewPager2;

import com.renroria.common.event.EventSDK;
import com.renroria.library.base.mvp.BaseActivity;
import com.renroria.library.utils.AppUtils;
import com.renroria.library.utils.StatusBarUtilNew;
import com.renroria.library.utils.ZLog;
import com.zaldalia.hitebridge.FirstPageActivity;
import com.zaldalia.hitebridge.R;
import com.zaldalia.hitebridge.ui.splash.presenter.SplashPresenter;

public class SplashActivity extends BaseActivity implements ISplashActivity {
    private SplashPresenter mSplashPresenter;
    private ViewPager2 mSplashPager;
    private Button mStartBtn, mButton1, mButton2, mButton3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_splash);
        StatusBarUtilNew.setTransparentForWindow(this);
        // Created before initView and initViewPagerAdapter, because the click handler and the
        // adapter's image data both read mSplashPresenter.
        mSplashPresenter = new SplashPresenter(this);
        getLifecycle().addObserver(mSplashPresenter);
        initView();
        initViewPagerAdapter();
        // The refresh rate of the default display is passed to EventSDK.initData first, so the SDK
        // is initialised before the "APP_NO" event is sent.
        float refreshRate =getWindowManager().getDefaultDisplay().getRefreshRate();
        EventSDK.getInstance().initData(refreshRate);
        EventSDK.getInstance().event("APP_NO");
    }

    private void initView() {
        mSplashPager = findViewById(R.id.splash_pager);
        mStartBtn = findViewById(R.id.start);
        mButton1 = findViewById(R.id.view);
        mButton2 = findViewById(R.id.view2);
        mButton3 = findViewById(R.id.view3);

        mStartBtn.setOnClickListener((view) -> {
            mSplashPresenter.start();
            startScanCodeActivity();
            //跳转主页
        });
        // This initial state matches case 0 of the page callback below, so keep both in sync when
        // the indicator look changes.
        mStartBtn.setVisibility(View.GONE);
        mButton1.setVisibility(View.VISIBLE);
        mButton2.setVisibility(View.VISIBLE);
        mButton3.setVisibility(View.VISIBLE);

        mButton1.setBackgroundResource(R.drawable.shape_rounded_button_enabled);
        mButton2.setBackgroundResource(R.drawable.shape_rounded_button_no_enabled);
        mButton3.setBackgroundResource(R.drawable.shape_rounded_button_no_enabled);

        // dp2Px turns dp into pixels; the indicator for the current page is 12dp tall and the
        // others are 8dp.
        mButton1.setHeight(AppUtils.dp2Px(this, 12));
        mButton2.setHeight(AppUtils.dp2Px(this, 8));
        mButton3.setHeight(AppUtils.dp2Px(this, 8));
    }
    private void initViewPagerAdapter() {
        // The adapter's item count comes from the image list size, but the page switch below only
        // handles positions 0 to 2.
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(this, R.layout.splash_view_pager_item, mSplashPresenter.getImageData());
        mSplashPager.setAdapter(viewPagerAdapter);
        mSplashPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                switch (position){
                    case 0:
                        mStartBtn.setVisibility(View.GONE);
                        mButton1.setVisibility(View.VISIBLE);
                        mButton2.setVisibility(View.VISIBLE);
                        mButton3.setVisibility(View.VISIBLE);

                        mButton1.setBackgroundResource(R.drawable.shape_rounded_button_enabled);
                        mButton2.setBackgroundResource(R.drawable.shape_rounded_button_no_enabled);
                        mButton3.setBackgroundResource(R.drawable.shape_rounded_button_no_enabled);

                        mButton1.setHeight(AppUtils.dp2Px(SplashActivity.this,12));
                        mButton2.setHeight(AppUtils.dp2Px(SplashActivity.this,8));
                        mButton3.setHeight(AppUtils.dp2Px(SplashActivity.this,8));
                        break;
                    case 1:
                        mStartBtn.setVisibility(View.GONE);
                        mButton1.setBackgroundResource(R.drawable.shape_rounded_button_no_enabled);
                        mButton2.setBackgroundResource(R.drawable.shape_rounded_button_enabled);
                        mButton3.setBackgroundResource(R.drawable.shape_rounded_button_no_enabled);

                        mButton1.setHeight(AppUtils.dp2Px(SplashActivity.this,8));
                        mButton2.setHeight(AppUtils.dp2Px(SplashActivity.this,12));
                        mButton3.setHeight(AppUtils.dp2Px(SplashActivity.this,8));

                        mButton1.setVisibility(View.VISIBLE);
                        mButton2.setVisibility(View.VISIBLE);
                        mButton3.setVisibility(View.VISIBLE);
                        break;
                    // On the last page the start button shows; the indicators turn INVISIBLE
                    // rather than GONE, so they keep their layout space.
                    case 2:
                        mStartBtn.setVisibility(View.VISIBLE);
                        mButton1.setVisibility(View.INVISIBLE);
                        mButton2.setVisibility(View.INVISIBLE);
                        mButton3.setVisibility(View.INVISIBLE);
                        break;
                    // A position past 2 only logs, and every view keeps whatever state the
                    // previous page left.
                    default:
                        ZLog.e(TAG,"错误");
                        break;
                }
            }
        });
    }

    @Override
    public void startScanCodeActivity() {
        // Finishing removes the guide from the back stack, so Back from FirstPageActivity does not
        // return here.
        startActivity(new Intent(SplashActivity.this, FirstPageActivity.class));
        finish();
    }
}
