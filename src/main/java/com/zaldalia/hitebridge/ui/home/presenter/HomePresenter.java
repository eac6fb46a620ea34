/*
 * Connects the ICE managers' callbacks to the home screen. On create it registers an image
 * listener and a connect listener with ICEBaseManager and a miracast listener with
 * ICEProjectionScreenManager. On each resume it sets the connect listener again. Each callback
 * parses its JSON string into an ICEBaseBean with Gson and turns the result into a call on
 * IHomeActivity, such as opening another screen or showing an error. The miracast start callback
 * also records in isMiracast whether phone projection may open, and stores the reported port and
 * audio port in DataManager.
 */
package com.zaldalia.hitebridge.ui.home.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.reflect.TypeToken;
import com.renroria.library.base.mvp.BasePresenter;
import com.renroria.library.data.manager.DataManager;
import com.renroria.library.ice.base.ICEOnConnectListener;
import com.renroria.library.ice.base.ICEOnImageListener;
import com.renroria.library.ice.base.ICEOnMiracastListener;
import com.renroria.library.ice.base.bean.ICEBaseBean;
import com.renroria.library.ice.base.manager.ICEBaseManager;
import com.renroria.library.ice.connect.bean.Control;
import com.renroria.library.ice.fileupload.bean.ICEImageUploadStart;
import com.renroria.library.ice.projectionscreen.bean.PhoneProjectionScreen;
import com.renroria.library.ice.projectionscreen.manager.ICEProjectionScreenManager;
import com.renroria.library.utils.ActivityUtils;
import com.renroria.library.utils.GsonUtils;
import com.renroria.library.utils.ZLog;
import com.zaldalia.hitebridge.R;
import com.zaldalia.hitebridge.ui.home.view.HomeActivity;
import com.zaldalia.hitebridge.ui.home.view.IHomeActivity;

public class HomePresenter extends BasePresenter {
    /**
     * This is the view the callbacks report to. onDestroy sets it to null, which is why several
     * callbacks check it before use.
     */
    private IHomeActivity iHomeActivity;

    public HomePresenter(IHomeActivity iHomeActivity) {
        this.iHomeActivity = iHomeActivity;
        ZLog.d(TAG, "iHomeActivity: " + iHomeActivity.toString());
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        super.onCreate(owner);
        ICEBaseManager.getInstance().setIceOnImageListener(iceOnImageListener);
        ICEProjectionScreenManager.getInstance().addIceOnMiracastListener(iceOnMiracastListener);
        ICEBaseManager.getInstance().setIceOnConnectListener(iceOnConnectListener);
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        super.onResume(owner);
        // Sets the connect listener again on every resume, so it is back in place whenever the
        // home screen returns to the foreground.
        ICEBaseManager.getInstance().setIceOnConnectListener(iceOnConnectListener);
    }

    /**
     * On disconnect the user is sent to the scan-code screen. connectControl ignores the bean's
     * contents and only asks the view to refresh.
     */
    private ICEOnConnectListener iceOnConnectListener = new ICEOnConnectListener() {

        @Override
        public void disconnect() {
            ZLog.d(TAG, "disconnect");
            if (iHomeActivity != null) {
                iHomeActivity.startScanCodeActivity();
            }
        }

        @Override
        public void connectControl(ICEBaseBean<Control> controlICEBaseBean) {
            ZLog.d(TAG, "接受切换主控设备");
            if (iHomeActivity != null) {
                iHomeActivity.upDataUI();
            }
        }
    };


    private ICEOnImageListener iceOnImageListener = new ICEOnImageListener() {

        @Override
        public void startImageUpload(String iceImageUploadStartResult) {
            ZLog.d(TAG, "接受到影像上传进入回调: " + iceImageUploadStartResult);
            // The wait dialog is dismissed first, whatever the outcome of the parse or the upload.
            iHomeActivity.dismissWaitDialog();
            ICEBaseBean iceImageUploadStartICEBaseBean = GsonUtils.fromJson(iceImageUploadStartResult,
                    new TypeToken<ICEBaseBean<ICEImageUploadStart>>() {
                    }.getType());
            // HomeActivity.type is read from a static field. Types 1 and 8 take the image-upload
            // path, and every other value takes the remote-control path.
            if (HomeActivity.type == 1 || HomeActivity.type == 8) {
                // The bean is held as a raw type, so its property has to be cast to
                // ICEImageUploadStart before isSuccess can be read.
                if (((ICEImageUploadStart) iceImageUploadStartICEBaseBean.getProperty()).isSuccess()) {
                    ZLog.d(TAG, "进入影像上传");
                    iHomeActivity.startImageUploadHomeActivity();
                } else {
                    // On failure, type 8 shows a dialog built from a fixed string resource, while
                    // type 1 shows the error number and message carried in the bean.
                    if (HomeActivity.type == 8) {
                        iHomeActivity.showFailImageUploadDialog(R.string.after_send_using_image);
                    } else {
                        iHomeActivity.showShort(((ICEImageUploadStart) iceImageUploadStartICEBaseBean.getProperty()).getErrorNo(),
                                ((ICEImageUploadStart) iceImageUploadStartICEBaseBean.getProperty()).getMessage());
                    }
                }
            } else {
                // Outside types 1 and 8, success opens remote control and failure shows the
                // remote-control error instead.
                if (((ICEImageUploadStart) iceImageUploadStartICEBaseBean.getProperty()).isSuccess()) {
                    ZLog.d(TAG, "没有开启电脑投屏，可以进入");
                    if (iHomeActivity != null) {
                        iHomeActivity.startHHRemoteControlActivity();
                    }
                } else {
                    ZLog.d(TAG, "开启电脑投屏中，不可以进入");
                    iHomeActivity.startHHRemoteControlError();
                }
            }
        }

        @Override
        public void endImageUpload(String iceImageUploadEndResult) {
            // 影像上传结束
            ICEBaseBean iceImageUploadStartICEBaseBean = GsonUtils.fromJson(iceImageUploadEndResult,
                    new TypeToken<ICEBaseBean<ICEImageUploadStart>>() {
                    }.getType());
            ZLog.d(TAG, "iceImageUploadStartICEBaseBean: " + iceImageUploadStartICEBaseBean.toString());
            // A successful end needs no action. Only a failure sends the user back home, first
            // through the view and then through ActivityUtils.backHomeActivity.
            if (((ICEImageUploadStart) iceImageUploadStartICEBaseBean.getProperty()).isSuccess()) {
                return;
            } else {
                iHomeActivity.startHomeActivity();
                ActivityUtils.getInstance().backHomeActivity();
            }

        }
    };
    private ICEOnMiracastListener iceOnMiracastListener = new ICEOnMiracastListener() {
        @Override
        public void miracastSenderStart(String promptTonexuscreen) {
            ZLog.i(TAG, "miracastSenderStart: " + promptTonexuscreen);
            ICEBaseBean<PhoneProjectionScreen> iceBaseBean = GsonUtils.fromJson(promptTonexuscreen,
                    new TypeToken<ICEBaseBean<PhoneProjectionScreen>>() {
                    }.getType());
            ZLog.i(TAG, "iceBaseBean: " + iceBaseBean);
            ZLog.i(TAG, " iceBaseBean.getProperty().isSuccess(): " + iceBaseBean.getProperty().isSuccess());
            // The flag is overwritten by every sender-start message and can also be changed
            // through setMiracast, so it reflects whichever of the two came last.
            isMiracast = iceBaseBean.getProperty().isSuccess();
            // Both ports are stored even when isSuccess is false.
            DataManager.getInstance().setPhoneProjectionScreenPort(iceBaseBean.getProperty().getPort());
            DataManager.getInstance().setPhoneProjectionScreenAudioPort(iceBaseBean.getProperty().getAudioport());
            ZLog.i(TAG, "是否可以打开手机投屏: " + isMiracast);
            iceBaseBean.getProperty().getNumber();
        }


        @Override
        public void miracastRecoverStart(String promopiocamera) {
            if (iHomeActivity != null) {
                iHomeActivity.startHHRemoteControlActivity();
            }
        }
    };

    private boolean isMiracast;

    public boolean isMiracast() {
        return isMiracast;
    }

    public void setMiracast(boolean miracast) {
        isMiracast = miracast;
    }


    @Override
    public void onPause(LifecycleOwner owner) {
        super.onPause(owner);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        // Clears the image listener and drops the view, so callbacks arriving later that
        // null-check iHomeActivity do nothing.
        ICEBaseManager.getInstance().setIceOnImageListener(null);
        iHomeActivity = null;
    }
}
