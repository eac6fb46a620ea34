/*
 * Entry screen that either shows the privacy declaration dialog or forwards to the guide or main
 * page. onCreate registers the presenter, and the presenter then calls either showDiaLog or
 * goPlay. Confirming saves consent, dismisses the dialog and calls goPlay. Cancelling simply
 * finishes the activity.
 */
package com.zaldalia.hitebridge.ui.start.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.renroria.library.base.mvp.BaseActivity;
import com.renroria.library.utils.StatusBarUtilNew;
import com.renroria.library.utils.ZLog;
import com.zaldalia.hitebridge.FirstPageActivity;
import com.zaldalia.hitebridge.R;
import com.zaldalia.hitebridge.ui.splash.view.SplashActivity;
import com.zaldalia.hitebridge.ui.start.presenter.StartPresenter;
import com.zaldalia.hitebridge.view.DeclareDialogFragment;

public class StartActivity extends BaseActivity implements IStartActivity, DeclareDialogFragment.ConfirmListener {

    private StartPresenter mStartPresenter;
    private DeclareDialogFragment dialogFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When launched with FLAG_ACTIVITY_BROUGHT_TO_FRONT, it finishes before any layout or
        // presenter is set up, so no consent check or navigation runs.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0){
            finish();
            return;
        }
        this.setContentView(R.layout.activity_start);
        StatusBarUtilNew.setTransparentForWindow(this);
        ZLog.d("启动StartActivity。。。。。。。。。。。。");
        mStartPresenter = new StartPresenter(this);
        getLifecycle().addObserver(mStartPresenter);
    }

    @Override
    public void showDiaLog() {
        ZLog.d("StartActivity ShowDialog");
        // Posting to the UI thread lets the presenter call this from any thread. showNow adds the
        // fragment at once, so the listener is set on a dialog that is already added.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialogFragment = new DeclareDialogFragment();
                dialogFragment.showNow(getSupportFragmentManager(), "");
                // The code 1 is handed to the dialog; confirm here ignores its argument.
                dialogFragment.setConfirmListener(StartActivity.this, 1);
            }
        });
    }

    @Override
    public void dismissDiaLog() {
        if (dialogFragment != null) dialogFragment.dismiss();
    }

    @Override
    public void confirm(int i) {
        // Consent is saved before goPlay so the next launch goes straight to navigation.
        mStartPresenter.updatePrivacyPolicyState(true);
        dismissDiaLog();
        mStartPresenter.goPlay();
    }

    @Override
    public void cancel() {
        finish();
    }

    @Override
    public void startScanCodeActivity() {
        startActivity(new Intent(StartActivity.this, FirstPageActivity.class));
        finish();
    }

    @Override
    public void startSplashActivity() {
        // A 2000 ms delay keeps this screen visible before the guide opens. Handler() with no
        // arguments posts to the looper of the calling thread.
        new Handler().postDelayed(() -> {
            startActivity(new Intent(StartActivity.this, SplashActivity.class));
            finish();
        }, 2000);
    }
}
