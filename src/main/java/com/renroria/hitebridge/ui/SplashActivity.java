/*
 * Runs a first-run guide. A pager shows four drawable pages and has a linked indicator. A button
 * shown on the last page records that the guide has been seen and returns RESULT_OK to the caller.
 */
package com.renroria.hitebridge.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.renroria.hitebridge.R;
import com.renroria.hitebridge.adapter.ViewPagerAdapter;
import com.renroria.hitebridge.preferences.FirstRunPreferences;
import com.renroria.hitebridge.view.IndicatorView;
import com.renroria.library.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity implements View.OnClickListener{
	private ViewPager vp;
	private List<Integer> guideImages;
    private ViewPagerAdapter vp_adapter;
    private IndicatorView mIndicator;
    private Button im_experience;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
        // The order of the entries is the display order, and the last entry decides which page
        // reveals the button.
        guideImages = new ArrayList<Integer>();
		guideImages.add(R.drawable.guide01);
		guideImages.add(R.drawable.guide02);
		guideImages.add(R.drawable.guide03);
		guideImages.add(R.drawable.guide04);
		vp = (ViewPager) findViewById(R.id.id_view_pager);

        vp_adapter = new ViewPagerAdapter(getApplicationContext(),guideImages);
        vp.setAdapter(vp_adapter);
		mIndicator = (IndicatorView) findViewById(R.id.id_indicator);
		mIndicator.setViewPager(vp);
		im_experience = (Button) findViewById(R.id.im_experience);
		im_experience.setOnClickListener(this);
		vp.addOnPageChangeListener(new GuidePageListener());
	}

	class GuidePageListener implements ViewPager.OnPageChangeListener {

		public void onPageSelected(int arg0) {
			// With four images the button shows only on page index 3; any other selected page
			// hides it again, including when the user swipes back.
			if (arg0 == guideImages.size() - 1) { 
				im_experience.setVisibility(Button.VISIBLE);
			} else {
				im_experience.setVisibility(Button.INVISIBLE);
			}
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageScrollStateChanged(int arg0) {
		}

	}

	@Override
	public void onClick(View v) {
		FirstRunPreferences firstRunPreferences = new FirstRunPreferences(getApplicationContext());
		// Clearing the flag and saving it stops StartActivity from launching this guide on later
		// starts.
		firstRunPreferences.setFirstRun(false);
		firstRunPreferences.save();
		setResult(RESULT_OK);
		this.finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Passing zero for both animations removes the transition when this activity leaves.
		overridePendingTransition(0, 0);
	}
}
