/*
 * View-side contract the scan-code screen implements for its presenter. It covers location
 * permission and service checks, a wait dialog and NFC data. It also covers hotspot and Wi-Fi
 * state, connecting by MAC and type, returning to scanning or home, and the error, update and
 * unsupported-5G dialogs.
 */
package com.zaldalia.hitebridge.ui.scancode.view;

public interface IScanCodeActivity
{
    boolean isAccessLocation();

    void getAccessLocation();

    void openLocation();

    void showWaitDialog();
    void dismissWaitDialog();

    String getNFCData();
    boolean isHotSpotApOpen2();
    void connect(String mac, String type);
    void showBreakDialog(String errMessage);
    void showOpenHotspot(int netType);
    void showUpdateDialog(String minVersion);
    void sendConnectReciver();
    void startHomeActivity();
    void showNoSupport5G();

    boolean isWifiAvailable();

    void refreshActivity();

    void showNFCOpenHotspot();

    void dialogNFCConnectFail();

    void showConnectFailDialog(String errorMessage);

    void resumeScan();

    void dialogConnectFail(String errorMessage);

    void showServiceConnectBeLockedDialog();
}
