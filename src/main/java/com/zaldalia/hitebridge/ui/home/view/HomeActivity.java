/*
 * Builds the home screen, shows the receiver IP and control role, and routes each button. File
 * upload, touchpad and phone projection start their screens at once. Disconnect sends a disconnect
 * and closes this screen. Image upload and PC screen first send a start request from a worker
 * thread while a wait dialog is shown. Each IHomeActivity callback wraps its work in
 * runOnUiThread: dismissing the wait dialog, toasts, error dialogs and starting the next screen.
 * The presenter is registered as a lifecycle observer of this activity.
 */
package com.zaldalia.hitebridge.ui.home.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renroria.library.base.Constant;
import com.renroria.library.base.mvp.BaseActivity;
import com.renroria.library.data.manager.DataManager;
import com.renroria.library.ice.base.ICEEventIdConstant;
import com.renroria.library.ice.base.manager.ICEBaseManager;
import com.renroria.library.ice.imageupload.manager.ICEImageUploadManager;
import com.renroria.library.utils.StatusBarUtilNew;
import com.renroria.library.utils.ZLog;
import com.zaldalia.hitebridge.HeartbeatUtils;
import com.zaldalia.hitebridge.MyApplication;
import com.zaldalia.hitebridge.R;
import com.zaldalia.hitebridge.ui.fileupload.view.FileListManagerActivity;
import com.zaldalia.hitebridge.ui.home.presenter.HomePresenter;
import com.zaldalia.hitebridge.ui.imageupload.home.view.ImageUploadHomeActivity;
import com.zaldalia.hitebridge.ui.projectionscreen.pc.HHRemoteControlActivity;
import com.zaldalia.hitebridge.ui.touchpad.view.TouchPadActivity;
import com.zaldalia.hitebridge.utils.DialogUtils;
import com.zaldalia.hitebridge.view.ConfirmDialogFragment;
import com.zaldalia.ice.manager.ICEClient;
import com.hjq.toast.ToastUtils;

import org.jalrinix.easypusher.EasyPusherToPcActivity;

/**
 * Home screen while connected to a board. It starts the heartbeat, opens each job screen and
 * disconnects. Image upload and PC screen first ask the board with ID_EVENT_START_IMAGE_UPLOAD;
 * the reply reaches HomePresenter, which reads {@link #type} to know which of the two was asked.
 * HomePresenter calls the IHomeActivity methods from Ice threads, so they post to the UI thread.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener, IHomeActivity {

    /**
     * What the pending ID_EVENT_START_IMAGE_UPLOAD request is for: 1 = image upload, 2 = PC screen.
     */
    public static int type;

    /**
     * These are the values stored in the static type field, which HomePresenter reads, so the
     * numbers must match what it expects.
     */
    private static final int TYPE_IMAGE_UPLOAD = 1;
    private static final int TYPE_PC_SCREEN = 2;

    private HomePresenter mHomePresenter;
    private TextView mControlState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // The status bar takes the primary colour, and setColor switches the icons to dark when
        // that colour is light.
        StatusBarUtilNew.setColor(this, getColor(R.color.colorPrimary));
        initView();
        // Prepares the wait dialog that requestImageUpload shows and the dismiss callbacks close.
        DialogUtils.initWaitDialog(this);
        mHomePresenter = new HomePresenter(this);
        // Registering the presenter as an observer ties its lifecycle callbacks to this activity's
        // lifecycle.
        getLifecycle().addObserver(mHomePresenter);
        HeartbeatUtils.getInstance().startHeartbeat();
        // Shows the master or listen label once at start.
        upDataUI();
    }

    private void initView() {
        TextView receiverIp = findViewById(R.id.home_receiver_ip);
        String ip = DataManager.getInstance().getReceivingIp();
        // A null receiving IP is shown as an empty string rather than the text "null".
        receiverIp.setText(getString(R.string.home_receiver_ip, ip == null ? "" : ip));
        mControlState = findViewById(R.id.home_control_state);
        findViewById(R.id.home_file_upload).setOnClickListener(this);
        findViewById(R.id.home_image_upload).setOnClickListener(this);
        findViewById(R.id.home_pc_projection).setOnClickListener(this);
        findViewById(R.id.home_touchpad).setOnClickListener(this);
        findViewById(R.id.home_phone_projection).setOnClickListener(this);
        findViewById(R.id.home_disconnect).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.home_file_upload) {
            Intent intent = new Intent(this, FileListManagerActivity.class);
            intent.putExtra(Constant.SCENE_TYPE, 0);
            startActivity(intent);
        } else if (id == R.id.home_image_upload) {
            requestImageUpload(TYPE_IMAGE_UPLOAD);
        } else if (id == R.id.home_pc_projection) {
            requestImageUpload(TYPE_PC_SCREEN);
        } else if (id == R.id.home_touchpad) {
            startActivity(new Intent(this, TouchPadActivity.class));
        } else if (id == R.id.home_phone_projection) {
            startActivity(new Intent(this, EasyPusherToPcActivity.class));
        } else if (id == R.id.home_disconnect) {
            disconnect();
        }
    }

    /**
     * Asks the board whether the screen may be entered; the answer arrives in HomePresenter.
     */
    private void requestImageUpload(int requestType) {
        // type is written before the request goes out, so the reply handling sees which screen was
        // asked for; a second tap before the reply overwrites it.
        type = requestType;
        DialogUtils.showWaitDialog(this);
        // sendMessage blocks until the board has the message, so it runs off the UI thread.
        new Thread(() -> ICEImageUploadManager.getInstance().startImageUpload(new ICEClient.OnSendMessageCallback() {
            @Override
            public void sendMessageSuccess(String msg) {
                // Success only logs a line, and the wait dialog stays open for the reply.
                ZLog.d(TAG, "startImageUpload sent, type=" + requestType);
            }

            @Override
            public void sendMessageException(String msg) {
                ZLog.e(TAG, "startImageUpload failed: " + msg);
                // The callback may run on the sending thread, so the dialog dismiss and the toast
                // are posted to the UI thread.
                runOnUiThread(() -> {
                    DialogUtils.dismissWaitDialog();
                    ToastUtils.show(R.string.home_send_failed);
                });
            }
        })).start();
    }

    private void disconnect() {
        // Both the disconnect button and the back-press confirmation end here: the disconnect is
        // sent through the application, then this screen closes.
        MyApplication.getInstance().sendDisconnect();
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave at once; only the confirm button of this two-button dialog
        // disconnects, and cancel leaves the screen as it is.
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", ConfirmDialogFragment.BOTH_CONFIRM);
        bundle.putString("title", getString(R.string.home_disconnect));
        bundle.putString("message", getString(R.string.home_disconnect_confirm));
        bundle.putString("confirmText", getString(R.string.ok));
        bundle.putString("cancleText", getString(R.string.cancel));
        dialog.setArguments(bundle);
        dialog.showDialog(getFragmentManager(), "disconnect");
        dialog.setConfirmListener(new ConfirmDialogFragment.ConfirmListener() {
            @Override
            public void confirm(int what) {
                disconnect();
            }

            @Override
            public void cancel() {
            }
        }, 0);
    }

    @Override
    public void upDataUI() {
        // Shows the master label when ICEBaseManager reports control and the listen label
        // otherwise; the text is posted because callers may be off the UI thread.
        runOnUiThread(() -> mControlState.setText(ICEBaseManager.getInstance().isControl()
                ? R.string.home_master_device : R.string.home_listen_device));
    }

    @Override
    public void startScanCodeActivity() {
        runOnUiThread(() -> {
            // Stops the heartbeat, closes ICE and opens the scan screen.
            HeartbeatUtils.getInstance().clearHeartbeat();
            finish();
        });
    }

    @Override
    public void startImageUploadHomeActivity() {
        runOnUiThread(() -> startActivity(new Intent(this, ImageUploadHomeActivity.class)));
    }

    @Override
    public void showFailImageUploadDialog(int id) {
        // id is a string resource chosen by the caller, and the single-button CONFIRM dialog only
        // reports the failure.
        runOnUiThread(() -> {
            ConfirmDialogFragment dialog = new ConfirmDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", ConfirmDialogFragment.CONFIRM);
            bundle.putString("message", getString(id));
            bundle.putString("confirmText", getString(R.string.ok));
            dialog.setArguments(bundle);
            dialog.showDialog(getFragmentManager(), "image_upload_fail");
        });
    }

    @Override
    public void dismissWaitDialog() {
        // Posts the same dismiss that onDestroy calls directly.
        runOnUiThread(DialogUtils::dismissWaitDialog);
    }

    /**
     * res is the error number of the board's reply; hintText, when given, is shown instead.
     */
    @Override
    public void showShort(int res, String hintText) {
        runOnUiThread(() -> {
            // A null or empty hintText falls back to the text mapped from res.
            if (!TextUtils.isEmpty(hintText)) {
                ToastUtils.show(hintText);
            } else {
                ToastUtils.show(errorText(res));
            }
        });
    }

    /**
     * Maps the board's error numbers to message resources; any number not listed shows the
     * unknown-error text.
     */
    private int errorText(int errorNo) {
        switch (errorNo) {
            case ICEEventIdConstant.VERSION_LOWER:
                return R.string.home_error_version_lower;
            case ICEEventIdConstant.IS_LOCKED:
                return R.string.home_error_locked;
            case ICEEventIdConstant.NEED_CONNECT:
                return R.string.home_error_need_connect;
            case ICEEventIdConstant.NEED_MASTER:
                return R.string.home_error_need_master;
            case ICEEventIdConstant.NEED_IDLE:
                // NEED_IDLE is shown as the busy message.
                return R.string.home_error_busy;
            case ICEEventIdConstant.IS_MIRRORING:
                return R.string.home_error_mirroring;
            case ICEEventIdConstant.MIRROR_EXCEED:
                return R.string.home_error_mirror_exceed;
            default:
                return R.string.home_error_unknown;
        }
    }

    @Override
    public void startHomeActivity() {
        runOnUiThread(() -> {
            // Brings this screen back to the top rather than creating a second one with a second
            // heartbeat.
            Intent intent = new Intent(this, HomeActivity.class);
            // CLEAR_TOP also finishes every screen opened above this one, such as the image upload
            // screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        });
    }

    @Override
    public void startHHRemoteControlActivity() {
        // HomePresenter calls this for the probe's reply and again for each RECIVER_START reply,
        // which the remote-control screen itself asks for: SINGLE_TOP keeps that to one screen.
        runOnUiThread(() -> startActivity(new Intent(this, HHRemoteControlActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)));
    }

    @Override
    public void startHHRemoteControlError() {
        runOnUiThread(() -> ToastUtils.show(R.string.home_pc_screen_busy));
    }

    @Override
    protected void onDestroy() {
        // Dismisses the wait dialog before teardown, so it is not left open after this activity is
        // gone.
        DialogUtils.dismissWaitDialog();
        super.onDestroy();
    }
}
