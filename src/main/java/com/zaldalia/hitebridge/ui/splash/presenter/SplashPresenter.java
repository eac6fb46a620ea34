/*
 * Connects the splash view to SplashModel. When the owner reaches onCreate, it reads the saved
 * flag and, if it is set, tells the view to go straight to the scan screen. start() sets that flag
 * so later launches skip the splash, and onDestroy drops the model and view references.
 */
package com.zaldalia.hitebridge.ui.splash.presenter;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.renroria.library.base.mvp.BasePresenter;
import com.renroria.library.utils.ZLog;
import com.zaldalia.hitebridge.ui.splash.model.SplashModel;
import com.zaldalia.hitebridge.ui.splash.view.ISplashActivity;

import java.util.ArrayList;

public class SplashPresenter extends BasePresenter {
    private SplashModel mSplashModel;
    private ISplashActivity mISplashActivity;
    //构造中传ISplashActivity
    public SplashPresenter(ISplashActivity iSplashActivity) {
        mISplashActivity=iSplashActivity;
        mSplashModel=new SplashModel();
        // Fills the image list once here, so getImageData returns the three splash ids.
        mSplashModel.init();//调用初始化方法
    }
    public ArrayList<Integer> getImageData(){
        return mSplashModel.getImageData();
    }
    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        super.onCreate(owner);
        //如果点击过该闪屏页是不弹出的
        if (mSplashModel.isJumpSplash()){
            ZLog.d("已经点击过立即体验跳过Splash页面");
            mISplashActivity.startScanCodeActivity();
        }
    }
    public void start() {
        //更新Splash页面跳转状态
        mSplashModel.updateIsJumpSplash();
    }
    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        super.onDestroy(owner);
        // No method should be called after this point, since both references are null from here
        // on.
        mSplashModel=null;
        mISplashActivity=null;

    }
}
