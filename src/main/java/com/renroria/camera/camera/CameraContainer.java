package com.renroria.camera.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.renroria.camera.camera.CameraView.FlashMode;
import com.renroria.camera.utils.FileOperateUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Camera screen body: the preview (CameraView) filling this layout, a horizontal swipe detector
 * for switching capture modes, and the picture/video capture API the camera screens call.
 * Pictures and videos are written as yyyy-MM-dd-HH-mm-ss.jpg / .mp4 under the public DCIM/Camera,
 * or, once a screen sets a root path, into FileOperateUtil's image / video folders under that root
 * (with a thumbnail of each picture in its thumbnail folder), where that screen lists them.
 */
public class CameraContainer extends FrameLayout {

    private static final String TAG = "CameraContainer";
    private static final String DEFAULT_ROOT = "Camera";
    /**
     * Minimum horizontal travel in pixels for a swipe.
     */
    private static final int SWIPE_MIN_DISTANCE = 100;

    /**
     * Capture results. onTakePictureEnd(Bitmap) carries a small preview of the result,
     * onTakePictureEnd(String) the saved file. onAnimtionEnd belongs to a thumbnail animation
     * this container does not play, so it is not called.
     */
    public interface TakePictureListener {
        void onTakePictureEnd(Bitmap bm);

        void onTakePictureEnd(String imagePath);

        void onAnimtionEnd(Bitmap bm, boolean isVideo);
    }

    /**
     * Horizontal swipes on the preview: left() for a swipe to the left, right() to the right.
     */
    public interface MyGestureListener {
        void left();

        void right();
    }

    private final CameraView mCameraView;
    private final GestureDetector mGestureDetector;
    private MyGestureListener mMyGestureListener;
    private String mRootPath = DEFAULT_ROOT;
    private boolean mRootPathSet;
    private String mRecordPath;
    private boolean mIsRecord;
    private FlashMode mPictureFlashMode = FlashMode.OFF;
    private FlashMode mRecordFlashMode = FlashMode.OFF;

    public CameraContainer(Context context) {
        this(context, null);
    }

    public CameraContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCameraView = new CameraView(context);
        addView(mCameraView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || e2 == null || mMyGestureListener == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                if (Math.abs(dx) < SWIPE_MIN_DISTANCE || Math.abs(dx) < Math.abs(dy)) {
                    return false;
                }
                if (dx < 0) {
                    mMyGestureListener.left();
                } else {
                    mMyGestureListener.right();
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    public void setMyGestureListener(MyGestureListener listener) {
        mMyGestureListener = listener;
    }

    /**
     * @param rootPath root folder (see FileOperateUtil.getFolderPath) for the pictures and videos
     */
    public void setRootPath(String rootPath) {
        mRootPath = TextUtils.isEmpty(rootPath) ? DEFAULT_ROOT : rootPath;
        mRootPathSet = !TextUtils.isEmpty(rootPath);
    }

    private File newFile(String extension, int type) {
        File dir = mRootPathSet ? new File(FileOperateUtil.getFolderPath(getContext(), type, mRootPath))
                : new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), mRootPath);
        String time = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault()).format(new Date());
        File file = new File(dir, time + extension);
        // Two captures in the same second get a numbered name instead of overwriting.
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, time + "-" + i + extension);
        }
        return file;
    }

    public void switchCamera() {
        mCameraView.switchCamera();
        mCameraView.setFlashMode(mIsRecord ? mRecordFlashMode : mPictureFlashMode);
    }

    public boolean isFrontCamera() {
        return mCameraView.isFrontCamera();
    }

    public boolean hasFlash() {
        return mCameraView.hasFlash();
    }

    /**
     * Sets the flash for the current mode (picture or record) and applies it to the camera.
     */
    public void setFlashMode(FlashMode flashMode) {
        if (mIsRecord) {
            mRecordFlashMode = flashMode;
        } else {
            mPictureFlashMode = flashMode;
        }
        mCameraView.setFlashMode(flashMode);
    }

    public FlashMode getFlashMode() {
        return mPictureFlashMode;
    }

    public FlashMode getRecordFlashMode() {
        return mRecordFlashMode;
    }

    /**
     * Switches between picture mode (false) and record mode (true); each keeps its own flash.
     */
    public void setIsRecord(boolean isRecord) {
        mIsRecord = isRecord;
        mCameraView.setFlashMode(isRecord ? mRecordFlashMode : mPictureFlashMode);
    }

    /**
     * Takes a picture, saves it, adds it to the media store and reports the preview bitmap and
     * then the file path to listener on the main thread. Nothing is reported when the camera
     * gives no picture.
     */
    public void takePicture(final TakePictureListener listener) {
        File file = newFile(".jpg", FileOperateUtil.TYPE_IMAGE);
        mCameraView.takePicture(file, path -> {
            if (path == null) {
                Log.e(TAG, "takePicture: no picture saved");
                return;
            }
            MediaScannerConnection.scanFile(getContext().getApplicationContext(),
                    new String[]{path}, new String[]{"image/jpeg"}, null);
            Bitmap thumbnail = decodeThumbnail(path);
            if (mRootPathSet && thumbnail != null) {
                saveThumbnail(thumbnail, new File(path).getName());
            }
            if (listener != null) {
                listener.onTakePictureEnd(thumbnail);
                listener.onTakePictureEnd(path);
            }
        });
    }

    private void saveThumbnail(Bitmap thumbnail, String name) {
        File file = new File(FileOperateUtil.getFolderPath(getContext(), FileOperateUtil.TYPE_THUMBNAIL, mRootPath), name);
        try (OutputStream out = new FileOutputStream(file)) {
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.w(TAG, "saveThumbnail: " + e);
        }
    }

    private static Bitmap decodeThumbnail(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= 320 && options.outHeight / (sample * 2) >= 320) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Starts recording to a new MP4 file (see getRecordPath).
     *
     * @return true when recording started
     */
    public boolean startRecord() {
        File file = newFile(".mp4", FileOperateUtil.TYPE_VIDEO);
        boolean started = mCameraView.startRecord(file);
        mRecordPath = started ? file.getAbsolutePath() : null;
        return started;
    }

    public void stopRecord() {
        mCameraView.stopRecord();
    }

    /**
     * Stops recording and reports the video's thumbnail and path to listener.
     */
    public void stopRecord(TakePictureListener listener) {
        stopRecord();
        if (listener == null || mRecordPath == null) {
            return;
        }
        Bitmap thumbnail = null;
        try {
            thumbnail = ThumbnailUtils.createVideoThumbnail(mRecordPath, MediaStore.Images.Thumbnails.MINI_KIND);
        } catch (RuntimeException e) {
            Log.w(TAG, "stopRecord: thumbnail " + e);
        }
        listener.onTakePictureEnd(thumbnail);
        listener.onTakePictureEnd(mRecordPath);
    }

    /**
     * @return the file of the last recording started, or null if none started
     */
    public String getRecordPath() {
        return mRecordPath;
    }
}
