/*
 * Menu screen for PC management: its three entries open the switch-window, start-app and close-PC
 * screens, and the top-bar back button closes it.
 */
package com.renroria.hitebridge.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renroria.hitebridge.R;
import com.renroria.library.base.BaseActivity;

public class ManagerPCActivity extends BaseActivity implements View.OnClickListener {

    private TextView switchWindowView;
    private TextView startAppView;
    private TextView closePcView;
    private TextView backView;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_pc);

        initViews();
    }

    private void initViews() {
        switchWindowView = (TextView) findViewById(R.id.manager_switch_window);
        switchWindowView.setOnClickListener(this);

        startAppView = (TextView) findViewById(R.id.manager_start_app);
        startAppView.setOnClickListener(this);
        closePcView = (TextView) findViewById(R.id.manager_close_pc);
        closePcView.setOnClickListener(this);
        backView = (TextView) findViewById(R.id.topbar_back);
        titleView = (TextView) findViewById(R.id.topbar_title);
        // The shared top bar gets its title here, and its back view is wired to onClick.
        titleView.setText(getString(R.string.computer_manager));
        backView.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Each entry starts its screen with the application context and leaves this screen open
        // underneath; only the back button finishes it.
        int i = view.getId();
        if (i == R.id.manager_switch_window) {
            startActivity(new Intent(getApplicationContext(),SwitchWindowActivity.class));

        } else if (i == R.id.manager_start_app) {
            startActivity(new Intent(getApplicationContext(),StartWindowAppActivity.class));
        } else if (i == R.id.manager_close_pc) {
            startActivity(new Intent(getApplicationContext(),CloseWindowActivity.class));
        } else if (i == R.id.topbar_back) {
            finish();
        }
    }


}
