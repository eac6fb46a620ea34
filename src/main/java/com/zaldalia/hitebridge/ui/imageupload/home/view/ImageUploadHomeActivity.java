/*
 * Runs a camera screen whose photos and videos are passed on to the edit screens. Taps and swipes
 * go to ImageUploadHomePresenter, which keeps the mode, recording and flash state and calls back
 * through IImageUploadHomeActivity to drive the CameraContainer, swap button images and animate
 * the mode labels. Capture, lens switching and mode changes first pass an RxPermissions request,
 * and a denial only shows a toast. A finished path is put in Session and the matching editor is
 * started. The Back key and the back button return to HomeActivity. While the screen is resumed,
 * gravity readings rotate the side icons to match how the phone is held.
 */
package com.zaldalia.hitebridge.ui.imageupload.home.view;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renroria.camera.camera.CameraContainer;
import com.renroria.camera.camera.CameraView;
import com.renroria.library.base.mvp.BaseActivity;
import com.renroria.library.ice.imageupload.manager.ICEImageUploadManager;
import com.renroria.library.utils.ImageUtils;
import com.renroria.library.utils.Session;
import com.renroria.library.utils.StatusBarUtilNew;
import com.renroria.library.utils.Utils;
import com.renroria.library.utils.ZLog;
import com.zaldalia.hitebridge.R;
import com.zaldalia.hitebridge.ui.fileupload.view.FileListManagerActivity;
import com.zaldalia.hitebridge.ui.home.view.HomeActivity;
import com.zaldalia.hitebridge.ui.imageupload.edit.view.PhotoEditActivity;
import com.zaldalia.hitebridge.ui.imageupload.edit.view.VideoEditActivity;
import com.zaldalia.hitebridge.ui.imageupload.home.presenter.ImageUploadHomePresenter;
import com.hjq.toast.ToastUtils;
import com.tbruyelle.rxpermissions3.RxPermissions;

import java.util.ArrayList;

public class ImageUploadHomeActivity extends BaseActivity implements View.OnClickListener, IImageUploadHomeActivity, SensorEventListener {
    /**
     * Minimum gap in milliseconds between handled gravity readings; events that arrive closer
     * together are dropped in onSensorChanged.
     */
    private static final int UPTATE_INTERVAL_TIME = 200;
    private ImageUploadHomePresenter mImageUploadHomePresenter;
    private ImageButton mGetImage;
    private TextView mBack;
    private TextView mOverturn;
    private TextView mAlbum;
    private TextView mUploaded;
    private ImageButton mFlash;
    private TextView mPhoto;
    private TextView mVideo;
    private RxPermissions mPermissions;
    private Chronometer mVideoTime;
    private CameraContainer cameraContainer;

    private SensorManager mSensorMg;//传感器管理器
    /**
     * Time of the last handled gravity reading; it starts at zero, so the first reading always
     * passes the throttle.
     */
    private long lastUpdateTime;
    /**
     * Icon rotation last applied, 0, 90 or 270; it starts at 0, matching the unrotated layout, so
     * a first reading of 0 changes nothing.
     */
    private int mCurrentAngle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_upload);
        //设置状态栏颜色
        StatusBarUtilNew.setColor(this, getColor(R.color.black));
        mImageUploadHomePresenter = new ImageUploadHomePresenter(this);
        // Registered as a lifecycle observer so the presenter receives this activity's lifecycle
        // callbacks such as onCreate.
        getLifecycle().addObserver(mImageUploadHomePresenter);
        initView();
        initRotate();

    }

    /**
     * Only looks up the sensor service; the gravity listener is attached in onResume and removed
     * in onPause.
     */
    private void initRotate() {
        mSensorMg = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
    }

    private void initView() {
        mGetImage = findViewById(R.id.get_image);
        mBack = findViewById(R.id.back);
        mOverturn = findViewById(R.id.overturn);
        mAlbum = findViewById(R.id.album);
        mUploaded = findViewById(R.id.uploaded);
        mFlash = findViewById(R.id.flash);
        cameraContainer = findViewById(R.id.container);
        mPhoto = findViewById(R.id.photo);
        mPhoto.setTextColor(getResources().getColor(R.color.is_select));
        mVideo = findViewById(R.id.video);
        mVideoTime = findViewById(R.id.video_time);
        // The recording clock starts hidden because the screen opens in photo mode.
        mVideoTime.setVisibility(View.GONE);

        mPermissions = new RxPermissions(this);

        mFlash.setBackgroundResource(R.drawable.ic_camera_flashlight_off);

        // The shutter button goes through Utils.fastClickChecked, while the other buttons register
        // this listener directly.
        Utils.fastClickChecked(mGetImage, this);
        mBack.setOnClickListener(this);
        mFlash.setOnClickListener(this);
        mOverturn.setOnClickListener(this);
        mAlbum.setOnClickListener(this);
        mUploaded.setOnClickListener(this);
        mPhoto.setOnClickListener(this);
        mVideo.setOnClickListener(this);

        // Swipes in either direction toggle between photo and video mode.
        cameraContainer.setMyGestureListener(new CameraContainer.MyGestureListener() {
            @Override
            public void left() {
                mImageUploadHomePresenter.switchCameraModel();
            }

            @Override
            public void right() {
                mImageUploadHomePresenter.switchCameraModel();

            }
        });


        // Camera permission is requested on entry; a denial only shows a toast and the screen
        // stays open, and each camera action asks again.
        mPermissions.request(Manifest.permission.CAMERA)
                .subscribe(granted -> {
                    if (!granted) {
                        ToastUtils.show(R.string.permission_deny);
                    }
                });

    }


    @Override
    protected void onResume() {
        super.onResume();
        //注册监听
        mSensorMg.registerListener(this, mSensorMg.getDefaultSensor(Sensor.TYPE_GRAVITY), SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here balances the registration in onResume, so no gravity events arrive
        // while the screen is paused.
        mSensorMg.unregisterListener(this);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.get_image:
                checkPermission();
                break;
            case R.id.back:
                //结束上传
                if (getIntent().getIntExtra("SCENE_TYPE",-1) != 5) {
                    // The image upload is ended unless the launching intent carried SCENE_TYPE 5;
                    // onKeyDown applies the same rule to the hardware Back key.
                    ICEImageUploadManager.getInstance().endImageUpload();
                }
                //返回主页
                Intent intent = new Intent(this, HomeActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.flash:
                mImageUploadHomePresenter.executeFlash();
                break;
            case R.id.album:
                // Android 13+ never grants WRITE_EXTERNAL_STORAGE; the album needs the image read permission there.
                mPermissions.request(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(granted -> {
                            if (!granted) {
                                ToastUtils.show(R.string.permission_deny);
                            } else {
                                startAlbum();
                            }
                        });
                break;
            case R.id.overturn:
                // Switching lenses is gated on camera permission each time.
                mPermissions.request(Manifest.permission.CAMERA)
                        .subscribe(granted -> {
                            if (!granted) {
                                ToastUtils.show(R.string.permission_deny);
                            } else {
                                overturnCamera();
                            }
                        });
                break;
            case R.id.uploaded:
                mImageUploadHomePresenter.openUploaded();
                break;
            case R.id.photo:
                mImageUploadHomePresenter.setTakePhotoMode();
                break;
            case R.id.video:
                mImageUploadHomePresenter.setVideoMode();
                break;
        }
    }

    /**
     * Entry point for the shutter. From Android 11, without all-files access the app's settings
     * page opens and nothing is captured, so the user must tap again after granting. With that
     * access, or on older versions once camera and storage are both granted, the presenter
     * performs the capture or toggles the recording.
     */
    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            } else {
                mPermissions.request(Manifest.permission.CAMERA)
                        .subscribe(granted -> {
                            if (!granted) {
                                ToastUtils.show(R.string.permission_deny);
                            } else {
                                mImageUploadHomePresenter.executeCamera();
                            }
                        });
            }
        } else {
            // RxPermissions emits true here only when both permissions are granted.
            mPermissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(granted -> {
                        if (!granted) {
                            ToastUtils.show(R.string.permission_deny);
                        } else {
                            mImageUploadHomePresenter.executeCamera();
                        }
                    });
        }
    }

    /**
     * Opens the file list with SCENE_TYPE 1, while the uploaded button uses SCENE_TYPE 3 through
     * startFileListManagerActivity.
     */
    private void startAlbum() {
        Intent intent = new Intent(this, FileListManagerActivity.class);
        intent.putExtra("SCENE_TYPE", 1);
        startActivity(intent);
    }

    private void overturnCamera() {
        cameraContainer.switchCamera();
    }

    public void upDataAlbumBg(String path) {
    }


    /**
     * Called by the presenter right after it switches to video mode. Both labels slide left over
     * 100 ms, the photo label by its own width and the video label by its width plus 20 px;
     * setTakePhoto plays the reverse.
     */
    @Override
    public void setVideo() {
        // The mode labels and the shutter style change only after camera, audio and storage (from
        // Android 13 the video read permission) are all granted.
        mPermissions.request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_VIDEO : Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (!granted) {
                        ToastUtils.show(R.string.permission_deny);
                    } else {
                        //设置录像模式颜色
                        mVideo.setTextColor(getColor(R.color.yellow));
                        mPhoto.setTextColor(getColor(R.color.white));
                        //录制时间可见
                        mVideoTime.setVisibility(View.VISIBLE);
                        //切换按钮样式
                        mGetImage.setBackgroundResource(R.drawable.ic_camera_video_start);
                        //文本滑动动画
                        ObjectAnimator mGoodsRemarkAnimator1 = ObjectAnimator.ofFloat(mPhoto, "translationX", mPhoto.getTextScaleX(), -mPhoto.getWidth());
                        mGoodsRemarkAnimator1.setDuration(100);
                        mGoodsRemarkAnimator1.start();

                        ObjectAnimator mGoodsRemarkAnimator2 = ObjectAnimator.ofFloat(mVideo, "translationX", mVideo.getTextScaleX(), -mVideo.getWidth() - 20);
                        mGoodsRemarkAnimator2.setDuration(100);
                        mGoodsRemarkAnimator2.start();
                    }

                });
    }


    /**
     * Reverse of setVideo: the labels slide back from their negative offsets in 100 ms, the clock
     * hides and the shutter returns to the photo image, again only after camera permission is
     * granted.
     */
    @Override
    public void setTakePhoto() {
        mPermissions.request(Manifest.permission.CAMERA)
                .subscribe(granted -> {
                    if (!granted) {
                        ToastUtils.show(R.string.permission_deny);
                    } else {
                        //设置拍照模式颜色
                        mPhoto.setTextColor(getColor(R.color.yellow));
                        mVideo.setTextColor(getColor(R.color.white));
                        //录制时间不可见
                        mVideoTime.setVisibility(View.GONE);
                        //切换按钮样式
                        mGetImage.setBackgroundResource(R.drawable.ic_take_photo_default);
                        //文本滑动动画
                        ObjectAnimator mGoodsRemarkAnimator1 = ObjectAnimator.ofFloat(mPhoto, "translationX", -mPhoto.getWidth(), mPhoto.getTextScaleX());
                        mGoodsRemarkAnimator1.setDuration(100);
                        mGoodsRemarkAnimator1.start();

                        ObjectAnimator mGoodsRemarkAnimator2 = ObjectAnimator.ofFloat(mVideo, "translationX", -mVideo.getWidth(), mVideo.getTextScaleX() - 20);
                        mGoodsRemarkAnimator2.setDuration(100);
                        mGoodsRemarkAnimator2.start();

                    }

                });
    }


    //拍照并保存
    @Override
    public void takePhoto(String imgName) {
        // Only the path callback acts: the saved image path goes to startTakePhotoSuccess as type
        // 2, which opens the photo editor. The bitmap and animation callbacks are empty, and the
        // container chooses the saved path.
        cameraContainer.takePicture(new CameraContainer.TakePictureListener() {
            @Override
            public void onTakePictureEnd(Bitmap bm) {

            }

            @Override
            public void onTakePictureEnd(String imagePath) {
                //照片保存路径
                ZLog.d(TAG, "拍照后保存的照片路径： " + imagePath);
                upDataAlbumBg(imagePath);
                //启动编辑活动
                startTakePhotoSuccess(imagePath, 2);
            }

            @Override
            public void onAnimtionEnd(Bitmap bm, boolean isVideo) {

            }
        });


    }

    //开始录像
    @Override
    public void startRecordingVideo() {
        //切换拍照按钮
        mGetImage.setBackgroundResource(R.drawable.ic_camera_video_stop);

        ZLog.d(TAG, "takeVideo");
        //录制时间样式
        mVideoTime.setBackgroundResource(R.drawable.shape_video_clock);
        mVideoTime.setFormat("%H%MM%SS");
        // The base is set to now, so the clock counts up from zero for this recording.
        mVideoTime.setBase(SystemClock.elapsedRealtime());
        mVideoTime.start();
        //开始录像
        cameraContainer.startRecord();

        //隐藏界面上其它按钮
        mBack.setVisibility(View.INVISIBLE);
        // The controls are made invisible rather than gone, so the layout keeps their space while
        // recording; stopRecordingVideo restores each of them.
        mOverturn.setVisibility(View.INVISIBLE);
        mAlbum.setVisibility(View.INVISIBLE);
        mUploaded.setVisibility(View.INVISIBLE);

        mPhoto.setVisibility(View.INVISIBLE);
        mVideo.setVisibility(View.INVISIBLE);

    }


    /**
     * Called on the second shutter tap in video mode, or from the presenter's setTakePhotoMode
     * when the mode switches during a recording. It restores the hidden controls, stops the clock
     * and the recorder, saves the clip to the system album and opens the video editor.
     */
    @Override
    public void stopRecordingVideo(String videoPath) {

        ZLog.e("", "stopVideo");

        //重新显示界面上其它按钮
        mBack.setVisibility(View.VISIBLE);
        mOverturn.setVisibility(View.VISIBLE);
        mAlbum.setVisibility(View.VISIBLE);
        mUploaded.setVisibility(View.VISIBLE);

        mPhoto.setVisibility(View.VISIBLE);
        mVideo.setVisibility(View.VISIBLE);

        //结束录像
        mVideoTime.setBackgroundResource(R.color.transparent);
        mVideoTime.setFormat("%H%MM%SS");
        //录像时长
        long mRecordTime = SystemClock.elapsedRealtime() - mVideoTime.getBase();
        // The duration is read from the old base before this reset. For example, a base of 10 000
        // ms and a current time of 25 000 ms give 15 000 ms, whereas resetting first would give
        // about zero.
        mVideoTime.setBase(SystemClock.elapsedRealtime());
        mVideoTime.stop();
        //更改按钮样式
        mGetImage.setBackgroundResource(R.drawable.ic_camera_video_start);
        //录像结束
        cameraContainer.stopRecord();
        //录像保存的路径
        videoPath = cameraContainer.getRecordPath();

        // videoPath now holds the container's record path rather than the timestamp name passed
        // in, and that path is saved with the measured duration and sent to the editor.
        ImageUtils.saveVideoToSystemAlbum(videoPath, this, mRecordTime);

        ZLog.d(TAG, "录制视频后保存的路径：" + videoPath);
        startTakePhotoSuccess(videoPath, 1);
    }


    /**
     * Type 2 opens the photo editor, type 1 the video editor, and any other type does nothing. The
     * path travels through the Session singleton rather than the intent: a one-element list under
     * ImagePath for photos, or a plain string under VIDEO_PATH for videos. Both editors get
     * SCENE_TYPE 6; only the photo editor also gets FILE_TYPE.
     */
    public void startTakePhotoSuccess(String imgName, int type) {
        ZLog.d(TAG, "startTakePhotoSuccess");
        if (type == 2) {
            //传递图片路径，开启编辑活动
            ArrayList<String> list = new ArrayList<String>();
            list.add(imgName);
            Intent intent = new Intent(this, PhotoEditActivity.class);
            Session.getInstance().put("ImagePath", list);
            intent.putExtra("FILE_TYPE", type);
            intent.putExtra("SCENE_TYPE", 6);
            startActivity(intent);
        } else if (type == 1) {
            Intent intent = new Intent(this, VideoEditActivity.class);
            intent.putExtra("SCENE_TYPE", 6);
            //绑定视频路径
            Session.getInstance().put("VIDEO_PATH", imgName);
            startActivity(intent);
        }
    }


    //开启闪光灯
    @Override
    public void openFlash() {
        // Sets the container's flash and the icon together; the presenter keeps track of the on or
        // off state.
        cameraContainer.setFlashMode(CameraView.FlashMode.ON);
        mFlash.setBackgroundResource(R.drawable.ic_camera_flashlight_on);
    }

    @Override
    public void closeFlash() {
        cameraContainer.setFlashMode(CameraView.FlashMode.OFF);
        mFlash.setBackgroundResource(R.drawable.ic_camera_flashlight_off);
    }

    @Override
    public void startFileListManagerActivity() {
        Intent intent = new Intent(ImageUploadHomeActivity.this, FileListManagerActivity.class);
        intent.putExtra("SCENE_TYPE", 3);
        startActivity(intent);
    }

    @Override
    public String getResString(int photoEditZoom) {
        return getString(photoEditZoom);
    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ZLog.e(TAG, "onKeyDown  点击了返回键。。。。。。。。。。。。");
            if (getIntent().getIntExtra("SCENE_TYPE",-1) != 5) {
                ICEImageUploadManager.getInstance().endImageUpload();
            }
            startActivity(new Intent(this, HomeActivity.class));
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Turns gravity readings into a coarse screen angle for the side icons, at most once per 200
     * ms. The in-plane angle of gravity is measured from the device's y axis, adjusted for the
     * current display rotation, then snapped to 90 or 270 within 5 degrees, or to 0 within 10
     * degrees.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (Sensor.TYPE_GRAVITY != event.sensor.getType()) {
            return;
        }
        long currentUpdateTime = System.currentTimeMillis();
        if (currentUpdateTime - lastUpdateTime < UPTATE_INTERVAL_TIME)
            return;
        lastUpdateTime = currentUpdateTime;
        float valueX = event.values[0];
        float valueY = event.values[1];
        // Cosine of the angle between gravity and the y axis; it is clamped because rounding can
        // push it just past ±1, where acos returns NaN.
        double tempAngle = valueY / Math.sqrt(valueX * valueX + valueY * valueY);
        if(tempAngle > 1.0){
            tempAngle = 1.0;
        } else if (tempAngle < -1.0){
            tempAngle = -1.0;
        }
        double angle = Math.acos(tempAngle);
        // acos only covers 0 to π, so a negative x puts the angle in the other half. For example,
        // x = 9.8, y = 0 gives π/2 (90 degrees), x = -9.8 gives 2π − π/2 (270 degrees), and x = 0,
        // y = 9.8 gives 0.
        if (valueX < 0){
            angle = 2 * Math.PI - angle;
        }
        // getRotation returns 0 to 3 quarter turns, each subtracted as π/2 before converting to
        // degrees and truncating to int. For example, an angle of 3π/2 with a display rotation of
        // 1 gives π, that is 180.
        int rotateAngle = (int)((angle - getWindowManager().getDefaultDisplay().getRotation() * Math.PI / 2) * 180 / Math.PI);
        // Readings near a right angle snap to it; all other values, including 180 and negatives
        // left by the rotation subtraction, match no case below and leave the icons as they are.
        if ((0 < rotateAngle && rotateAngle < 10) || (350 < rotateAngle && rotateAngle < 360)) {
            rotateAngle = 0;
        }else if(85 < rotateAngle && rotateAngle < 95){
            rotateAngle = 90;
        }else if(265 < rotateAngle && rotateAngle < 275){
            rotateAngle = 270;
        }
        switch (rotateAngle) {
            case 0:
                // The icons are rotated only when the snapped angle differs from the last one
                // applied, so repeated readings do no work.
                if (mCurrentAngle != 0) {
                    mCurrentAngle = 0;
                    mBack.setRotation(0);
                    mOverturn.setRotation(0);
                    mUploaded.setRotation(0);
                    mAlbum.setRotation(0);
                    mFlash.setRotation(0);
                }
                break;
            case 90:
                if(mCurrentAngle != 90){
                    mCurrentAngle = 90;
                    mBack.setRotation(90);
                    mOverturn.setRotation(90);
                    mUploaded.setRotation(90);
                    mAlbum.setRotation(90);
                    mFlash.setRotation(90);
                }
                break;
            case 270:
                if(mCurrentAngle != 270){
                    mCurrentAngle = 270;
                    mBack.setRotation(270);
                    mOverturn.setRotation(270);
                    mUploaded.setRotation(270);
                    mAlbum.setRotation(270);
                    mFlash.setRotation(270);
                }
                break;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    protected void onDestroy() {
        // The camera views are removed from the container before the activity is torn down.
        if (cameraContainer != null) {
            cameraContainer.removeAllViews();
        }
        super.onDestroy();
    }
}
