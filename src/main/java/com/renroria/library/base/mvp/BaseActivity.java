/*
 * Base activity that logs lifecycle steps and passes itself to ActivityUtils, with addActivity on
 * create and finishActivity on destroy. It can also let its window draw without layout limits.
 */
package com.renroria.library.base.mvp;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.renroria.library.utils.ActivityUtils;
import com.renroria.library.utils.ZLog;

public class BaseActivity extends com.zaldalia.javatools.base.BaseActivity{

    protected boolean isFullScreen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZLog.d("当前是", TAG + " Activity");
        ActivityUtils.getInstance().addActivity(this);
        // Read once here, after super.onCreate. setFullScreen(true) must run before this point,
        // for example in a subclass onCreate before it calls super, or the flag is never applied.
        if (isFullScreen){
            // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen edges, under the system
            // bars.
            Window window = getWindow();
            //添加全屏
            window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * Calling this after onCreate has no effect on a window that already exists.
     */
    public void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
    }

    @Override
    protected void onResume() {
        super.onResume();
        ZLog.i(TAG+"onResume");
    }

    @Override
    protected void onStop() {
        super.onStop();
        ZLog.i(TAG+"onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityUtils.getInstance().finishActivity(this);
        ZLog.i(TAG+"onDestroy");
    }

}
