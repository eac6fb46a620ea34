/*
 * Callbacks the start presenter uses to show the dialog or navigate.
 */
package com.zaldalia.hitebridge.ui.start.view;

public interface IStartActivity {
    void showDiaLog();

    void dismissDiaLog();
    //跳转时启动主页面
    void startScanCodeActivity();
    //跳转时启动引导页面
    void startSplashActivity();
}
