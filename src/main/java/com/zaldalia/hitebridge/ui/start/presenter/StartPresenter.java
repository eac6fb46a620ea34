/*
 * Decides at start-up whether to ask for privacy consent or move on. When the observed lifecycle
 * reaches onCreate, it reads the stored consent flag. If the flag is set it calls goPlay;
 * otherwise it asks the view to show the consent dialog. The view calls updatePrivacyPolicyState
 * and goPlay again after the user confirms.
 */
package com.zaldalia.hitebridge.ui.start.presenter;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.renroria.library.base.mvp.BasePresenter;
import com.renroria.library.utils.ZLog;
import com.zaldalia.hitebridge.ui.start.model.StartModel;
import com.zaldalia.hitebridge.ui.start.view.IStartActivity;
import com.tencent.mmkv.MMKV;

public class StartPresenter extends BasePresenter {
    private StartModel mStartModel;
    private IStartActivity mIStartActivity;

    public StartPresenter(IStartActivity startActivity) {
        mIStartActivity = startActivity;
        mStartModel = new StartModel();
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        super.onCreate(owner);
        ZLog.d(TAG,"StartPresenter onCreate");
        // This runs through the lifecycle observer that StartActivity adds in its own onCreate, so
        // the view is already set.
        isPrivacyPolicyDiaLogShow();
    }

    private void isPrivacyPolicyDiaLogShow() {
        if (mStartModel.isPrivacyPolicy()) {
            ZLog.d(TAG,"StartPresenter isPrivacyPolicyDiaLogShow  000000");
            goPlay();
        } else {
            ZLog.d(TAG,"StartPresenter isPrivacyPolicyDiaLogShow   1111111");
            mIStartActivity.showDiaLog();
        }
    }

    /**
     * The flag is stored as given; StartActivity passes true when the user confirms, which makes
     * later launches skip the dialog.
     */
    public void updatePrivacyPolicyState(boolean isDisAgree) {
        mStartModel.updatePrivacyPolicyState(isDisAgree);
    }
    /**
     * The "isSplash" flag defaults to false, which sends the user to the guide pages. Only
     * when it is true does the guide get skipped for the main page.
     */
    public void goPlay(){
        MMKV instance = MMKV.defaultMMKV();
        boolean isPlay = instance.decodeBool("isSplash", false);
        if (isPlay){
            ZLog.d(TAG,"已有权限,跳转ScanCodeActivity");
            mIStartActivity.startScanCodeActivity();
        }else{
            ZLog.d(TAG,"已有权限,跳转SplashActivity");
            mIStartActivity.startSplashActivity();
        }
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        super.onDestroy(owner);
        // After this, goPlay and updatePrivacyPolicyState would throw NullPointerException,
        // because they dereference these fields.
        mStartModel = null;
        mIStartActivity = null;
    }
}
