/*
 * Single navigation call a splash screen implements to open the first page.
 */
package com.zaldalia.hitebridge.ui.splash.view;

public interface ISplashActivity {
    void startScanCodeActivity();
}
