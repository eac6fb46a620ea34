/*
 * Shows a settings screen whose radio group swaps one of three fragments, for connection help,
 * about and language, into a single content area. Selecting a tab replaces the current fragment,
 * and the top bar's back button closes the screen.
 */
package com.renroria.hitebridge.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renroria.hitebridge.R;
import com.renroria.hitebridge.fragment.AboutFragment;
import com.renroria.hitebridge.fragment.ConnectHelpFragment;
import com.renroria.hitebridge.fragment.LanguageFragment;
import com.renroria.library.base.BaseActivity;
import com.renroria.library.utils.SystemUtils;

public class SettingActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener{

	private TextView backButton;
	private TextView titleView;
	private TextView confirmView;
	private RadioButton connHelpRadio;
	private RadioButton aboutRadio;
	private RadioButton languageRadio;
	private RadioGroup switchGroup;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_app_video);
		initViews();
		 // System bars are hidden after the layout is set so the settings screen fills the
		 // display.
		 SystemUtils.hideSystemBars(this);
	}
	
	private void initViews(){
		backButton = (TextView) findViewById(R.id.topbar_back);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.topbar_title);
		titleView.setText(getString(R.string.setting_title));
		confirmView = (TextView) findViewById(R.id.topbar_confirm);
		connHelpRadio = (RadioButton) findViewById(R.id.setting_conn_help);
		// Each tab uses the same color selector, so its text color follows its checked state.
		connHelpRadio.setTextColor(getResources().getColorStateList(R.color.selector_setting_check_color));
		aboutRadio = (RadioButton) findViewById(R.id.setting_about);
		aboutRadio.setTextColor(getResources().getColorStateList(R.color.selector_setting_check_color));
		languageRadio = (RadioButton) findViewById(R.id.setting_language);
		languageRadio.setTextColor(getResources().getColorStateList(R.color.selector_setting_check_color));
		switchGroup = (RadioGroup) findViewById(R.id.setting_switch_gr);
		switchGroup.setOnCheckedChangeListener(this);
		// Checked after the listener is set, so the first fragment is loaded through
		// onCheckedChanged.
		connHelpRadio.setChecked(true);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The confirm button is hidden on every tab switch, since none of these tabs use it.
		confirmView.setVisibility(View.INVISIBLE);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (checkedId == R.id.setting_conn_help) {// 连接帮助
			transaction.replace(R.id.setting_contents_layout, new ConnectHelpFragment());
		}else if (checkedId == R.id.setting_about) {// 关于hite-bridge
			transaction.replace(R.id.setting_contents_layout, new AboutFragment());
		}else if (checkedId == R.id.setting_language) {// 语言
			transaction.replace(R.id.setting_contents_layout, new LanguageFragment());
		}
		// An id outside the three tabs commits an empty transaction and keeps the current
		// fragment.
		transaction.commit();
	}

	@Override
	public void onClick(View v) {
		// Only the back button has an action; other clicks are ignored.
		if (R.id.topbar_back == v.getId()) {// 返回
			finish();
		}
	}
}
