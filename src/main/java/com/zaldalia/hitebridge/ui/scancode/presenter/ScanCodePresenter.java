/*
 * Runs the connection flow after a code is scanned or NFC data is read. The payload is decoded,
 * then the version, location services and permission are checked. After that it either pings the
 * receiver over ICE directly or first joins the Wi-Fi named in the payload. Results come back on
 * two paths: the init callback in initICE, which on success asks the view to send a connect
 * message, and iceOnConnectListener, which is registered in onResume and cleared in onPause and
 * reacts to the receiver's reply. The flags isRunConnect, isAutoConnectWIFI, isNFCConnect and
 * isUnBindWIFI are shared across these callbacks and decide which retry or dialog comes next.
 */
package com.zaldalia.hitebridge.ui.scancode.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.renroria.library.base.mvp.BasePresenter;
import com.renroria.library.data.manager.DataManager;
import com.renroria.library.ice.base.ICEOnConnectListener;
import com.renroria.library.ice.base.bean.ICEBaseBean;
import com.renroria.library.ice.base.manager.ICEBaseManager;
import com.renroria.library.ice.connect.bean.ICEConnectReturn;
import com.renroria.library.utils.ZLog;
import com.zaldalia.hitebridge.MyApplication;
import com.zaldalia.hitebridge.R;
import com.zaldalia.hitebridge.ui.scancode.WifiConnector;
import com.zaldalia.hitebridge.ui.scancode.model.ScanCodeModel;
import com.zaldalia.hitebridge.ui.scancode.view.IScanCodeActivity;
import com.zaldalia.javatools.manager.AppManager;
import com.zaldalia.javatools.wifi.WiFIToolsManager;

public class ScanCodePresenter extends BasePresenter {

    /**
     * getSSIDAndPassword fills this and targetPwd, and autoConnectWiFi reads them right
     * afterwards.
     */
    private String targetSsid;
    private String targetPwd;
    /**
     * Guards decode against a second scan while one is running. decode sets it true, and
     * setRunConnect is the only way to clear it.
     */
    private boolean isRunConnect;
    private IScanCodeActivity mIScanCodeActivity;
    private ScanCodeModel mScanCodeModel;
    /**
     * True once a Wi-Fi switch has been tried for the current attempt, so a later failure shows a
     * dialog instead of switching again. onResume and decode reset it.
     */
    private boolean isAutoConnectWIFI;
    /**
     * When true, the NFC variants of the failure dialogs are picked on every failure path.
     */
    private boolean isNFCConnect;
    private String decodeSsid;
    /**
     * Set by the single delayed retry in iceConnectFail, so that a second failure without Wi-Fi
     * info shows the hotspot prompt instead of retrying forever.
     */
    private boolean isUnBindWIFI;

    public ScanCodePresenter(IScanCodeActivity IScanCodeActivity) {
        mIScanCodeActivity = IScanCodeActivity;
        mScanCodeModel = new ScanCodeModel();
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        super.onCreate(owner);
        ZLog.d(TAG, "ScanCodePresenter onCreate");
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        super.onResume(owner);
        ZLog.d(TAG, "onResume");
        // Each resume starts a fresh attempt, so the one-time Wi-Fi switch and the one-second
        // retry are both available again.
        isAutoConnectWIFI = false;
        isUnBindWIFI = false;
        // Registered before handleNFC, so a flow started from NFC data already has its reply
        // listener in place.
        ICEBaseManager.getInstance().setIceOnConnectListener(iceOnConnectListener);
        handleNFC();
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        super.onPause(owner);
        // While paused, connect replies are not routed to this presenter.
        ICEBaseManager.getInstance().setIceOnConnectListener(null);
    }

    public void setNFCConnect(boolean NFCConnect) {
        isNFCConnect = NFCConnect;
    }

    /**
     * Only non-null NFC data from the view starts a flow. Data that fails isHite ends at once in
     * the NFC failure dialog.
     */
    private void handleNFC() {
        String nfcData = mIScanCodeActivity.getNFCData();
        if (nfcData != null) {
            mIScanCodeActivity.showWaitDialog();
            ZLog.e(TAG, "nfcData: " + nfcData);
            setNFCConnect(true);
            if (isHite(nfcData)) {
                decode(nfcData);
            } else {
                mIScanCodeActivity.dialogNFCConnectFail();
            }
        }
    }

    /**
     * Pings the receiver at the IP held in DataManager. On success the view sends the connect
     * request, and the reply arrives in iceOnConnectListener. On failure iceConnectFail runs,
     * which may switch Wi-Fi and call initICE again.
     */
    public void initICE() {
        ZLog.d(TAG, "--->开始初始化ICE isAutoConnectWIFI： " + isAutoConnectWIFI);

        mIScanCodeActivity.showWaitDialog();
        ICEBaseManager.getInstance().initICE(DataManager.getInstance().getReceivingIp(), new ICEBaseManager.ICEInitOnConnectListener() {
            @Override
            public void connectSuccess() {
                ZLog.d("--->", "ICE connectSuccess");
                sendConnectReciver();
            }

            @Override
            public void connectFailed(String error) {
                ZLog.d("--->", "ICE connectFailed isAutoConnectWIFI： " + isAutoConnectWIFI);
                iceConnectFail(error);
            }
        });
    }

    /**
     * Example without NFC: the first failure has a 2.4 GHz name and isAutoConnectWIFI is false, so
     * the flag is set and autoConnectWiFi joins that network and calls initICE again. If that also
     * fails, dialogConnectFail(error) is shown. With no names at all, the first failure posts a
     * one-second retry and the second shows the hotspot prompt.
     */
    private void iceConnectFail(String error) {
        // A Wi-Fi switch was already tried, so only a dialog follows and nothing is retried.
        if (isAutoConnectWIFI) {
            if (isNFCConnect) {
                mIScanCodeActivity.dialogNFCConnectFail();
            } else {
                ZLog.d("---->", "iceConnectFail: 11" + DataManager.getInstance().getWifiName5g());
                ZLog.d("---->", "iceConnectFail: 11" + DataManager.getInstance().getWifiName24());
                if ((DataManager.getInstance().getWifiName5g() != null && !DataManager.getInstance().getWifiName5g().isEmpty())
                        || (DataManager.getInstance().getWifiName24() != null && !DataManager.getInstance().getWifiName24().isEmpty())) {
                    //提示 连接失败，请检查WIFI
                    mIScanCodeActivity.dialogConnectFail(error);
                } else {
                    ZLog.d("---->", "已经执行过自动切网，PC端二维码没有wifi的SSID，不需要切网");
                    if (isNFCConnect) {
                        mIScanCodeActivity.showNFCOpenHotspot();
                    } else {
                        ZLog.d("---->", "iceConnectFail: 1");
                        mIScanCodeActivity.showOpenHotspot(R.string.pc_open_hot_pot);// 不是Wi-Fi ，提示 用户，连接不上mobile wifi
                    }
                }
            }
        } else {
            ZLog.d(TAG, "DataManager: " + DataManager.getInstance().toString());
            if (!TextUtils.isEmpty(DataManager.getInstance().getWifiName5g()) || !TextUtils.isEmpty(DataManager.getInstance().getWifiName24())) {
                // Set before switching, so the next ICE failure takes the branch above instead of
                // switching again.
                isAutoConnectWIFI = true;
                autoConnectWiFi();
            } else {
                // PC端二维码没有wifi的SSID，不需要切网
                ZLog.d(TAG, "PC端二维码没有wifi的SSID，不需要切网");
                if (isNFCConnect) {
                    mIScanCodeActivity.showNFCOpenHotspot();
                } else {
                    ZLog.d("---->", "iceConnectFail:2");
                    if (isUnBindWIFI) {
                        mIScanCodeActivity.showOpenHotspot(R.string.pc_open_hot_pot);
                        ZLog.d("解除了网络绑定，又延时1秒后initICE，仍不通，就提示不在同一局域网");
                    } else {
                        // Runs on the main looper after 1000 ms. Setting isUnBindWIFI inside the
                        // runnable makes this retry happen once per attempt, until onResume clears
                        // the flag.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isUnBindWIFI = true;
                                initICE();
                            }
                        },1000);
                    }
                }
            }
        }
    }

    private void sendConnectReciver() {
        ZLog.d(TAG, "发送连接消息给接收端");
        mIScanCodeActivity.sendConnectReciver();
    }

    /**
     * Entry point for scanned or NFC payloads. It returns at once while a connection is running.
     * The checks that follow read the version, receiver IP and Wi-Fi names from DataManager.
     */
    public void decode(String scanCode) {
        ZLog.d("HHT_LOG_NET","decode: result:" + scanCode );
        if (isRunConnect()) {
            ZLog.d("HHT_LOG_NET","正在连接");
            return;
        }
        // Each new scan gets its own one-time Wi-Fi switch.
        isAutoConnectWIFI = false;
        setRunConnect(true, "decode");
        decodeSsid = mScanCodeModel.decode(scanCode);
        // Only a version equal to 853 continues. A greater value passes "app" to showUpdateDialog
        // and a smaller one passes "receive".
        if (DataManager.getInstance().getVersion() > 853) {
            mIScanCodeActivity.showUpdateDialog("app");
        } else if (DataManager.getInstance().getVersion() < 853) {
            mIScanCodeActivity.showUpdateDialog("receive");
        } else {
            // If both names are blank after trimming, the current Wi-Fi is disconnected through
            // WifiConnector before the location checks run.
            if (DataManager.getInstance().getWifiName5g() == null || DataManager.getInstance().getWifiName5g().trim().isEmpty()) {
                if (DataManager.getInstance().getWifiName24() == null || DataManager.getInstance().getWifiName24().trim().isEmpty()) {
                    ZLog.d(TAG, "解析完闭，Wi-Fi为空，去解绑");
                    WifiConnector.getInstance().disconnectWifi((Activity) mIScanCodeActivity);
                }
            }
            LocationManager locationManager = (LocationManager) AppManager.getInstance().getApplicationContext().getSystemService(Context.LOCATION_SERVICE);

            ZLog.d(TAG, "locationManager" + locationManager.getAllProviders());

            boolean isgpsOpen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isnetworkOpen = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            ZLog.d(TAG, "isgpsOpen" + isgpsOpen);
            ZLog.d(TAG, "isnetworkOpen" + isnetworkOpen);

            // If both GPS and network location are off, the view is asked to turn location on.
            // Otherwise the permission check runs.
            if (!isgpsOpen && !isnetworkOpen) {
                ZLog.d(TAG, "开启开关");
                mIScanCodeActivity.openLocation();
            } else {
                checkLocation();
            }
        }
    }

    /**
     * Goes on to checkWifi only when fine location is granted. Otherwise it asks the view to
     * request the permission.
     */
    public void checkLocation() {
        boolean isAccessLocation = ContextCompat.checkSelfPermission(
                AppManager.getInstance().getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED;

        if (isAccessLocation) {
            checkWifi();
        } else {
            ZLog.d(TAG, "mIScanCodeActivity.isAccessLocation false");
            mIScanCodeActivity.getAccessLocation();
        }
    }

    /**
     * ICE is tried directly only when a receiver IP is known and the phone is on Wi-Fi or has a
     * hotspot open. Otherwise the payload's Wi-Fi is joined first.
     */
    public void checkWifi() {
        if (!TextUtils.isEmpty(DataManager.getInstance().getReceivingIp()) && (mIScanCodeActivity.isWifiAvailable() || mIScanCodeActivity.isHotSpotApOpen2())) {
            ZLog.d(TAG, "--->WiFiTest IP不为null，并且wifi可用,尝试ICE是否可以Ping通");
            initICE();
        } else {
            ZLog.d(TAG, "start autoConnectWiFi");
            autoConnectWiFi();
        }
    }

    /**
     * This is the only writer of isRunConnect.
     */
    public void setRunConnect(boolean runConnect, String src) {
        isRunConnect = runConnect;
        ZLog.d(TAG, "isRunConnect: " + isRunConnect);
    }

    public void autoConnectWiFi() {
        // Both names being null or empty counts as no Wi-Fi info here.
        if (TextUtils.isEmpty(DataManager.getInstance().getWifiName24()) && TextUtils.isEmpty(DataManager.getInstance().getWifiName5g())) {
            ZLog.d(TAG, "autoConnectWiFi: wifiname null");
            connectWifiFail();
        } else {
            ZLog.d(TAG, "设备支持5G: " + WiFIToolsManager.getInstance().is5GHzBandSupported());
            ZLog.d(TAG, "2.4G : " + DataManager.getInstance().getWifiName24());
            ZLog.d(TAG, "5.8G : " + DataManager.getInstance().getWifiName5g());
            // At least one name is non-empty at this point, so an empty 2.4 GHz name means only a
            // 5 GHz network was given. A device without 5 GHz support cannot join it, so the view
            // shows a notice and refreshes.
            if (!WiFIToolsManager.getInstance().is5GHzBandSupported() && (DataManager.getInstance().getWifiName24() == null || DataManager.getInstance().getWifiName24().isEmpty())) {
                mIScanCodeActivity.showNoSupport5G();
                mIScanCodeActivity.refreshActivity();
            } else {
                // Must run before connectWifi, which reads the targetSsid and targetPwd fields it
                // fills.
                getSSIDAndPassword();

                // On connect, ICE is tried on the new network. On failure the wait dialog is
                // closed. An errorMsg that exactly matches the one text shows the break dialog,
                // and any other text is shown as it is.
                WifiConnector.getInstance().connectWifi((Activity) mIScanCodeActivity, targetSsid, targetPwd, 15, false, (isConnected, errorMsg) -> {
                    if (isConnected) {
                        ZLog.d("WiFiTest--->", "Wi-Fi 已连接");
                        initICE();
                    } else {
                        mIScanCodeActivity.dismissWaitDialog();
                        if (errorMsg.equals("请求网络时没有可用网络")) {
                            ZLog.d(TAG, "大屏端二维码里有WiFi信息，但是连接失败，提示-->请重新连接无线网络");
                            mIScanCodeActivity.showBreakDialog(DataManager.getInstance().getWifiName());
                        } else {
                            mIScanCodeActivity.showConnectFailDialog(errorMsg);
                        }
                        ZLog.d("WiFiTest", "Wi-Fi 连接失败");
                    }
                });
                ZLog.d(TAG, "targetSsid : " + targetSsid);
            }
        }
    }

    /**
     * Example: with a 5 GHz name A and a 2.4 GHz name B, a device with 5 GHz support gets A. A
     * device without it gets B, and B is also picked whenever A is null or empty.
     */
    private void getSSIDAndPassword() {
        ZLog.d("HHT_LOG_NET", "DataManager: " + DataManager.getInstance().toString());
        ZLog.d("HHT_LOG_NET", "WiFIToolsManager.getInstance().is5GHzBandSupported(): " + WiFIToolsManager.getInstance().is5GHzBandSupported());

        if (DataManager.getInstance().getWifiName5g() == null || DataManager.getInstance().getWifiName5g().isEmpty()
                || !WiFIToolsManager.getInstance().is5GHzBandSupported()) {
            targetSsid = DataManager.getInstance().getWifiName24();
            targetPwd = DataManager.getInstance().getWifiPassword24();
            ZLog.d("HHT_LOG_NET", "不是is5GHzBandSupported");
        } else {
            targetSsid = DataManager.getInstance().getWifiName5g();
            targetPwd = DataManager.getInstance().getWifiPassword5g();
            ZLog.d("HHT_LOG_NET", "is5GHzBandSupported");
        }
        ZLog.d("HHT_LOG_NET", "要连接的WIFI： targetSsid： " + targetSsid);
    }

    private void connect(String targetSsid, String targetPwd) {
        ZLog.d("HHT_LOG_NET", "connect");
        mIScanCodeActivity.connect(targetSsid, targetPwd);
    }

    /**
     * Both branches close the wait dialog first. Outside NFC, when both names are blank after
     * trimming, the PC hotspot prompt is shown. Otherwise showBreakDialog gets the name from
     * DataManager.getWifiName.
     */
    public void connectWifiFail() {
        ZLog.d("HHT_LOG_NET", "connectWifiFail");
        if (isNFCConnect) {
            ZLog.d("HHT_LOG_NET", "isNFCConnect");
            mIScanCodeActivity.dismissWaitDialog();
            mIScanCodeActivity.dialogNFCConnectFail();
        } else {
            mIScanCodeActivity.dismissWaitDialog();
            if (DataManager.getInstance().getWifiName5g() == null || DataManager.getInstance().getWifiName5g().trim().isEmpty()) {
                if (DataManager.getInstance().getWifiName24() == null || DataManager.getInstance().getWifiName24().trim().isEmpty()) {
                    ZLog.d(TAG, "大屏端二维码里没有WiFi信息，直接提示-->请开启电脑端热点后重新扫码连接");
                    ZLog.d("---->", "iceConnectFail: 3");
                    mIScanCodeActivity.showOpenHotspot(R.string.pc_open_hot_pot);
                } else {
                    ZLog.d(TAG, "大屏端二维码里有WiFi信息，但是连接失败，提示-->请重新连接无线网络");
                    mIScanCodeActivity.showBreakDialog(DataManager.getInstance().getWifiName());// Wi-Fi ,提示 用户 检查网络
                }
            } else {
                ZLog.d(TAG, "大屏端二维码里有WiFi信息，但是连接失败，提示-->请重新连接无线网络");
                mIScanCodeActivity.showBreakDialog(DataManager.getInstance().getWifiName());
            }
        }
    }

    /**
     * A plain substring test. A null argument throws NullPointerException, and handleNFC checks
     * for null before calling it.
     */
    public boolean isHite(String nfcData) {
        return nfcData.contains("scan.vendor.example/app/mobile");
    }

    public boolean isRunConnect() {
        return isRunConnect;
    }

    private int ice = 0;

    /**
     * Success clears isDisconnectIce and opens the home screen. Error 13 runs the network switch
     * once per scan, and any other error shows the locked dialog.
     */
    private ICEOnConnectListener iceOnConnectListener = new ICEOnConnectListener() {
        @Override
        public void connectReturn(ICEBaseBean<ICEConnectReturn> bean) {
            ICEConnectReturn connectResult = bean.getProperty();
            ZLog.d(TAG, " connectResult" + connectResult.toString());
            if (connectResult.isSuccess()) {
                ZLog.d(TAG, "startHomeActivity");
                // Clears the app-wide disconnect flag before the home screen opens.
                MyApplication.getInstance().isDisconnectIce = false;
                mIScanCodeActivity.startHomeActivity();
            } else  {
                // iceConnectFail also sets isAutoConnectWIFI. So if an earlier ICE failure already
                // switched Wi-Fi, error 13 goes straight to connectWifiFail.
                if (connectResult.getErrorNo() == 13) {
                    if (!isAutoConnectWIFI) {
                        isAutoConnectWIFI = true;
                        autoConnectWiFi();
                    } else {
                        connectWifiFail();
                    }
                } else {
                    mIScanCodeActivity.showServiceConnectBeLockedDialog();
                }
            }
        }


    };

}
