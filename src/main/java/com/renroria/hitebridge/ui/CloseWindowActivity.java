/*
 * Screen of six image buttons, each sending its own numeric code through
 * ComputerControl.sendCloseWindowAction, plus a top-bar back button that closes the screen.
 * initViews makes this activity the click listener of every button, and onClick dispatches on the
 * view id.
 */
package com.renroria.hitebridge.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renroria.communication.business.ComputerControl;
import com.renroria.hitebridge.R;
import com.renroria.library.base.BaseActivity;

public class CloseWindowActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Each view is looked up once and kept only to attach this activity as its click listener.
     */
    private ImageView switchAccountView;
    private ImageView logoutAccountView;
    private ImageView restartComputerView;
    private ImageView lockComputerView;
    private ImageView sleepComputerView;
    private ImageView shutdownComputerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_close_window);
        initViews();

    }



    /**
     * Must run after setContentView, because every lookup targets views in activity_close_window;
     * a missing id returns null and the following cast-and-listener call throws
     * NullPointerException.
     */
    private void initViews() {
        findViewById(R.id.topbar_back).setOnClickListener(this);
        TextView mTitle = (TextView) findViewById(R.id.topbar_title);
        String mString = getResources().getString(R.string.colse_window);
        mTitle.setText(mString);

        switchAccountView = (ImageView) findViewById(R.id.switch_account);
        switchAccountView.setOnClickListener(this);
        logoutAccountView = (ImageView) findViewById(R.id.logout_account);
        logoutAccountView.setOnClickListener(this);
        restartComputerView = (ImageView) findViewById(R.id.restart_computer);
        restartComputerView.setOnClickListener(this);
        lockComputerView = (ImageView) findViewById(R.id.lock_computer);
        lockComputerView.setOnClickListener(this);
        sleepComputerView = (ImageView) findViewById(R.id.sleep_computer);
        sleepComputerView.setOnClickListener(this);
        shutdownComputerView = (ImageView) findViewById(R.id.shutdown_computer);
        shutdownComputerView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each button id maps to a fixed code from 0 to 5 in layout order, e.g. the lock button
        // sends 3 and shutdown sends 5; the back button only finishes the activity and sends
        // nothing.
        switch (view.getId()) {
        case R.id.topbar_back:
            finish();
            break;

        case R.id.switch_account:
            ComputerControl.sendCloseWindowAction(0);
            break;
        case R.id.logout_account:
            ComputerControl.sendCloseWindowAction(1);
            break;
        case R.id.restart_computer:
            ComputerControl.sendCloseWindowAction(2);
            break;
        case R.id.lock_computer:
            ComputerControl.sendCloseWindowAction(3);
            break;
        case R.id.sleep_computer:
            ComputerControl.sendCloseWindowAction(4);
            break;
        case R.id.shutdown_computer:
            ComputerControl.sendCloseWindowAction(5);
            break;

        }

    }


    }
