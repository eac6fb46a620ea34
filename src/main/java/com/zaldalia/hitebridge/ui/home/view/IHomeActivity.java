/*
 * These are the callbacks the home presenter uses to drive the home screen: refreshing its UI,
 * moving to other screens, and showing dialogs, messages or errors.
 */
package com.zaldalia.hitebridge.ui.home.view;

public interface IHomeActivity {

    void upDataUI();

    void startScanCodeActivity();

    void startImageUploadHomeActivity();

    void showFailImageUploadDialog(int id);

    void dismissWaitDialog();

    void showShort(int res, String hintText);

    void startHomeActivity();

    void startHHRemoteControlActivity();

    void startHHRemoteControlError();
}
