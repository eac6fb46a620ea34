/*
 * Shows a set of application icons. Tapping one sends the matching entry of the start_app_msg
 * array through CommunicationBusiness.openApplication, and the returned code becomes a toast. The
 * back button finishes the screen.
 */
package com.renroria.hitebridge.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renroria.communication.business.CommunicationBusiness;
import com.renroria.hitebridge.R;
import com.renroria.library.base.BaseActivity;
import com.renroria.library.utils.ToastUtils;

public class StartWindowAppActivity extends BaseActivity implements View.OnClickListener {
    private TextView backButton;
    private TextView titleView;
    private String[] appNames;
    private String[] appMessages;
    private CommunicationBusiness communicationBusiness;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_window_app);
        communicationBusiness = new CommunicationBusiness();
        appNames = getResources().getStringArray(R.array.start_app_name);
        // appMessages needs at least eight entries, because the icons use indices 2 through 7;
        // entries 0 and 1 are not read here.
        appMessages =getResources().getStringArray(R.array.start_app_msg);
        initViews();
    }

    private void initViews() {
        backButton = (TextView) findViewById(R.id.topbar_back);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.topbar_title);
        titleView.setText(getString(R.string.computer_app));
    }

    @Override
    public void onClick(View v) {
        // -3 means no call was made: back taps and ids outside the list keep it, so no toast
        // appears for them.
        int result = -3;
        int vId = v.getId();

        if (R.id.start_third_icon == vId) {
            result = communicationBusiness.openApplication(appMessages[2]);
        } else if (R.id.start_fourth_icon == vId) {
            result = communicationBusiness.openApplication(appMessages[3]);
        } else if (R.id.start_fifth_icon == vId) {
            result = communicationBusiness.openApplication(appMessages[4]);
        } else if (R.id.start_sixth_icon == vId) {
            result = communicationBusiness.openApplication(appMessages[5]);
        }else if (R.id.start_seventh_icon == vId) {
            result = communicationBusiness.openApplication(appMessages[6]);
        }else if (R.id.start_eighth_icon == vId) {
            result = communicationBusiness.openApplication(appMessages[7]);
        }else if (R.id.topbar_back == vId) {
            finish();
        }

        // Codes -2, -1 and 0 each map to one toast, and any other returned value shows nothing.
        // For example, if openApplication returns 0 for the third icon, have_open_software is
        // shown.
        if (result == -2) {
            ToastUtils.showResult(getString(R.string.not_have_software));
        } else if (result == -1) {
            ToastUtils.showResult(getString(R.string.not_open_software));
        } else if (result == 0) {
            ToastUtils.showResult(getString(R.string.have_open_software));
        }
    }
}
