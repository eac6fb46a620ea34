/*
 * Shows a settings screen whose content area holds one of three fragments, chosen by a radio group
 * of tabs. initViews wires the top bar and the tabs, then checks the connection-help tab, which
 * fires onCheckedChanged and loads the first fragment. Each later tab change replaces the fragment
 * in the same container. The back button only finishes the activity.
 */
package com.renroria.hitebridge.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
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

public class SettingHelpActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private RadioGroup switchGroup;
    private TextView backButton;
    private TextView titleView;
    private RadioButton connHelpRadio;
    private RadioButton aboutRadio;
    private RadioButton languageRadio;
    private TextView confirmView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_app_video);
        initViews();
        SystemUtils.setupActivity(this);
    }

    private void initViews() {
        backButton = (TextView) findViewById(R.id.topbar_back);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.topbar_title);
        // The title is a literal string set in code rather than a resource, so it stays the same
        // whatever language the app uses.
        titleView.setText("连接帮助");
        confirmView = (TextView) findViewById(R.id.topbar_confirm);
        connHelpRadio = (RadioButton) findViewById(R.id.setting_conn_help);
        // All three tabs get the same color state list, so each tab's text color follows its
        // checked state.
        connHelpRadio.setTextColor(getResources().getColorStateList(R.color.selector_setting_check_color));
        aboutRadio = (RadioButton) findViewById(R.id.setting_about);
        aboutRadio.setTextColor(getResources().getColorStateList(R.color.selector_setting_check_color));
        languageRadio = (RadioButton) findViewById(R.id.setting_language);
        languageRadio.setTextColor(getResources().getColorStateList(R.color.selector_setting_check_color));
        switchGroup = (RadioGroup) findViewById(R.id.setting_switch_gr);
        switchGroup.setOnCheckedChangeListener(this);
        // When AnnotationStore.enabled is true the tabs are hidden, which leaves the user on the
        // connection-help page with no way to switch.
        if (AnnotationStore.enabled) {
            switchGroup.setVisibility(View.GONE);
        } else {
            switchGroup.setVisibility(View.VISIBLE);
        }
        // The listener is set above before this call, so checking the tab here runs
        // onCheckedChanged and commits the first fragment; with the order reversed the container
        // would start empty.
        connHelpRadio.setChecked(true);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The top-bar confirm view is hidden on every tab change, whichever page is then shown.
        confirmView.setVisibility(View.INVISIBLE);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Each branch builds a new fragment instance, so returning to a tab recreates its page
        // instead of restoring the earlier one. An id that matches no branch commits an empty
        // transaction, and the current page stays.
        if (checkedId == R.id.setting_conn_help) {
            transaction.replace(R.id.setting_contents_layout, new ConnectHelpFragment());
        } else if (checkedId == R.id.setting_about) {
            transaction.replace(R.id.setting_contents_layout, new AboutFragment());
        } else if (checkedId == R.id.setting_language) {
            transaction.replace(R.id.setting_contents_layout, new LanguageFragment());
        }
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (R.id.topbar_back == vId) {
            finish();
        }
    }
}
