/*
 * Runs one upload batch and reports its outcome to the upload screen. uploadFile maps the integer
 * type code to a text label and configures the shared FileTransmissionManager with the receiving
 * IP. It then starts the transfer and forwards percentage progress, success or failure to the
 * IUploadActivity view. After a successful upload the view may call sendFileUploadMessage, which
 * builds a descriptor per path and sends the list through one of two ICE managers depending on the
 * type. When the lifecycle stops, the presenter closes the shared network and reports failure,
 * which ends the screen.
 */
package com.zaldalia.hitebridge.ui.imageupload.upload.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.renroria.library.base.mvp.BasePresenter;
import com.renroria.library.data.manager.DataManager;
import com.renroria.library.ice.fileupload.bean.ICEFileUploadBean;
import com.renroria.library.ice.fileupload.manager.ICEFileUploadManager;
import com.renroria.library.ice.imageupload.manager.ICEImageUploadManager;
import com.renroria.library.utils.ZLog;
import com.zaldalia.hitebridge.R;
import com.zaldalia.hitebridge.filetransmission.FileRequestBody;
import com.zaldalia.hitebridge.filetransmission.FileTransmissionManager;
import com.zaldalia.hitebridge.ui.imageupload.upload.view.IUploadActivity;
import com.hjq.toast.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 上传图片场景
 */
public class UploadPresenter extends BasePresenter {


    /**
     * The view every callback reports to. The activity's updateUploadProgress wraps its work in
     * runOnUiThread.
     */
    private IUploadActivity mIUploadActivity;

    public UploadPresenter( IUploadActivity iUploadActivity) {
        mIUploadActivity = iUploadActivity;

    }


    /**
     * 上传文件
     *
     * @param type       文件类型
     * @param uploadList 要上传的文件路径
     */
    public void uploadFile(int type, ArrayList<String> uploadList) {
        // For example, type 2 gives "image". Any value outside 1 to 4, including the activity's
        // default of 0, gives "UNKNOWN".
        String fileType = "UNKNOWN";
        switch (type) {
            case 1:
                fileType = "video";
                break;
            case 2:
                fileType = "image";
                break;
            case 3:
                fileType = "audio";
                break;
            case 4:
                fileType = "doc";
                break;
            default:
                fileType = "UNKNOWN";
                break;
        }

        ZLog.d(TAG, "上传的文件类型: " + fileType);
        ZLog.d("receivingIp: " + DataManager.getInstance().getReceivingIp());

        // init must run before fileUpload on the same singleton. It uses the IP currently held by
        // DataManager and the fixed port string.
        FileTransmissionManager.getInstance().init(DataManager.getInstance().getReceivingIp(), "11001");
        FileRequestBody.LoadingListener loadingListener = new FileRequestBody.LoadingListener() {
            @Override
            public void onProgress(long progress, long total) {
                int result = 0;
                if (total > 0) {
                    // Multiplying before dividing keeps integer division from truncating to zero:
                    // progress 512 of total 2048 gives 51200 / 2048 = 25. A total of zero or less
                    // leaves the result at 0 instead of dividing by zero.
                    result = (int) ((progress * 100) / total);
                }
                mIUploadActivity.updateUploadProgress(result);
            }

            @Override
            public void onResponse() {
                ZLog.d(TAG, "上传响应完成");

            }
        };
        FileTransmissionManager.getInstance().fileUpload(fileType, uploadList, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ZLog.e("上传文件失败: " + e);
                ToastUtils.show(R.string.LK_upload_faile_tips);
                mIUploadActivity.uploadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The status code is read before close releases the response. Only the response
                // object itself is used afterwards, and only in a log line.
                int code = response.code();
                response.close();
                ZLog.d(TAG, "code: " + code);
                // Only exactly 200 counts as success; any other status, including other 2xx codes,
                // shows the failure toast and ends the screen.
                if (code == 200) {
                    ZLog.e("上传文件成功: " + response);
                    mIUploadActivity.uploadSuccess(uploadList);
                } else {
                    ToastUtils.show(R.string.LK_upload_faile_tips);
                    mIUploadActivity.uploadFailed();
                }
            }
        }, loadingListener);
    }

    /**
     * 通知平板端已上传的文件
     *
     * @param type       文件类型
     * @param uploadList 已上传的文件路径
     */
    public void sendFileUploadMessage(int type, ArrayList<String> uploadList) {
        // Type 1 goes to ICEFileUploadManager.sendFileUpload together with the type, and every
        // other type goes to ICEImageUploadManager.sendImageCompare. Each URL is "/" + the current
        // timer value + "/" + the file name, so a path ending in photo.jpg with timer value T
        // becomes "/T/photo.jpg". An empty input list sends an empty list.
        ArrayList<ICEFileUploadBean.Files> filesList = new ArrayList<>();
        if (type == 1) {
            for (int i = 0; i < uploadList.size(); i++) {
                ICEFileUploadBean.Files file = new ICEFileUploadBean.Files();
                file.setName(new File(uploadList.get(i)).getName());
                file.setPath(uploadList.get(i));
                file.setUrl("/" + DataManager.getInstance().getCurrentTimer() + "/" + new File(uploadList.get(i)).getName());
                filesList.add(file);
            }
            ICEFileUploadManager.getInstance().sendFileUpload(type, filesList);
        } else {
            for (int i = 0; i < uploadList.size(); i++) {
                ICEFileUploadBean.Files file = new ICEFileUploadBean.Files();
                file.setPath(uploadList.get(i));
                file.setName(new File(uploadList.get(i)).getName());
                file.setUrl("/" + DataManager.getInstance().getCurrentTimer() + "/" + new File(uploadList.get(i)).getName());
                filesList.add(file);
            }
            ZLog.d(TAG, "sendFileUploadMessage: " + filesList.toString());
            ICEImageUploadManager.getInstance().sendImageCompare(filesList);
        }

    }

    @Override
    public void onStop(LifecycleOwner owner) {
        super.onStop(owner);
        // The shared manager's network is closed first. uploadFailed then makes UploadActivity
        // finish, so stopping the screen also ends it.
        FileTransmissionManager.getInstance().closeNet();
        mIUploadActivity.uploadFailed();
    }
}
