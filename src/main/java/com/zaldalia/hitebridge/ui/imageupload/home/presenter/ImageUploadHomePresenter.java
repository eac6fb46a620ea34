/*
 * Keeps the camera screen's state and turns user actions into calls on IImageUploadHomeActivity:
 * the capture mode (photo or video), whether a recording is running and whether the flash is on.
 * The toggle methods read this state, call the view and then update the state. Photo and video
 * names come from the current time. The model is consulted only to choose between opening the
 * uploaded file list and showing a toast.
 */
package com.zaldalia.hitebridge.ui.imageupload.home.presenter;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.renroria.library.base.mvp.BasePresenter;
import com.renroria.library.utils.ZLog;
import com.zaldalia.hitebridge.R;
import com.zaldalia.hitebridge.ui.imageupload.home.model.ImageUploadHomeModel;
import com.zaldalia.hitebridge.ui.imageupload.home.view.IImageUploadHomeActivity;
import com.hjq.toast.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageUploadHomePresenter extends BasePresenter {

    private IImageUploadHomeActivity mIImageUploadHomeActivity;
    private ImageUploadHomeModel mImageUploadHomeModel;
    /**
     * Mode values held in CameraModel, which starts in photo mode.
     */
    private static final int RECORDING_VIDEO = 2;
    private static final int TAKE_PHOTO = 1;
    private int CameraModel = TAKE_PHOTO;
    private boolean isFlashOpen = false;
    /**
     * True between the tap that starts a recording and the tap that stops it; executeCamera uses
     * it to choose start or stop.
     */
    private boolean isRecordVideo = false;

    public ImageUploadHomePresenter(IImageUploadHomeActivity iImageUploadHomeActivity) {
        this.mIImageUploadHomeActivity = iImageUploadHomeActivity;
        this.mImageUploadHomeModel = new ImageUploadHomeModel();
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        super.onCreate(owner);

    }

    //执行拍照
    public void executeCamera() {

        Date date = new Date();
        // Names have second resolution, e.g. yyyy-MM-dd-HH-mm-ss.jpg, so two captures within one
        // second share a name.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        String time = sf.format(date);
        String FilePhotoName = time + ".jpg";
        String FileVideoName = time + ".mp4";

        //执行拍照
        if (CameraModel == TAKE_PHOTO) {
            ZLog.d(TAG, "按下拍照获取的时间名称: " + FilePhotoName);
            mIImageUploadHomeActivity.takePhoto(FilePhotoName);

        }

        //执行录像
        if (CameraModel == RECORDING_VIDEO) {
            // The same shutter tap toggles recording; only the stop call receives the .mp4 name.
            if (isRecordVideo == true) {
                //停止录像
                ZLog.d(TAG, "按下录像获取的时间名称: " + FileVideoName);
                mIImageUploadHomeActivity.stopRecordingVideo(FileVideoName);
                isRecordVideo = false;

            } else {
                //开启录像
                mIImageUploadHomeActivity.startRecordingVideo();
                isRecordVideo = true;
            }
        }

    }

    //录像模式
    public void setVideoMode() {
        ZLog.e("切换视频模式");
        if (CameraModel == RECORDING_VIDEO) {
            return;
        } else {
            // The mode changes here at once, while the view's setVideo still waits on its
            // permission request.
            CameraModel = RECORDING_VIDEO;
            mIImageUploadHomeActivity.setVideo();
        }
    }

    //拍照模式
    public void setTakePhotoMode() {
        ZLog.e("切换为拍照模式");
        if (CameraModel == TAKE_PHOTO) {
            return;
        }
        // executeCamera runs while CameraModel is still RECORDING_VIDEO, so it takes the stop
        // branch and ends the recording; setting TAKE_PHOTO first would skip that.
        if (isRecordVideo) {
            executeCamera();
        }
        CameraModel = TAKE_PHOTO;
        mIImageUploadHomeActivity.setTakePhoto();
    }

    //切换拍摄模式
    public void switchCameraModel() {
        if (CameraModel == TAKE_PHOTO) {
            setVideoMode();
        } else {
            setTakePhotoMode();
        }
    }

    //执行闪光灯
    public void executeFlash() {
        if (isFlashOpen == true) {
            //关闭
            ZLog.d(TAG, "打开闪光灯");
            mIImageUploadHomeActivity.closeFlash();
            isFlashOpen = false;
        } else {
            //打开
            mIImageUploadHomeActivity.openFlash();
            isFlashOpen = true;
        }
    }

    public void openUploaded() {
        // An empty list shows a toast instead of opening the file list.
        if (mImageUploadHomeModel.getUploadedList().size() != 0) {
            mIImageUploadHomeActivity.startFileListManagerActivity();
        } else {
            ToastUtils.show(mIImageUploadHomeActivity.getResString(R.string.not_uploaded_image));
        }
    }
}
