/*
 * Shows the first back-facing camera's preview and can save captured pictures as JPEG files in
 * external storage. Surface callbacks drive the camera's lifecycle. surfaceCreated opens the
 * camera and attaches the preview. surfaceChanged picks a picture size from the screen's aspect
 * ratio, resizes this view to match, and starts the preview. surfaceDestroyed stops and releases
 * the camera. The screen size is read once at construction and fed into every later parameter
 * setup.
 */
package com.renroria.hitebridge.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.renroria.hitebridge.R;
import com.hjq.toast.ToastUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class CameraSurfaceView extends SurfaceView implements Camera.AutoFocusCallback, SurfaceHolder.Callback {

    private int screenWidth;
    private int screenHeight;
    private SurfaceHolder holder;
    private Camera camera;
    private Camera.Parameters cameraParams;

    private Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
        @Override
        public void onShutter() {
            Log.i("CameraSurfaceView", "shutter");
        }
    };

    private Camera.PictureCallback rawCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            Log.i("CameraSurfaceView", "raw");
        }
    };

    // 将拍到的照片保存到外部存储
    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        // Decodes the JPEG bytes to a bitmap and recompresses it at quality 100 into a file named
        // SnapScreen plus the current millisecond time, at the storage root. If storage is not
        // mounted, only a toast is shown. The finally block closes the stream and frees the
        // bitmap. It then restarts the preview, because the camera leaves preview stopped after
        // taking a picture.
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            BufferedOutputStream outputStream = null;
            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    String path = Environment.getExternalStorageDirectory().getPath();
                    Log.i("CameraSurfaceView", "Environment.getExternalStorageDirectory()=" + path);
                    String fileName = path + "/SnapScreen" + System.currentTimeMillis() + ".jpg";
                    File file = new File(fileName);
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    outputStream = new BufferedOutputStream(new FileOutputStream(file));
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                } else {
                    ToastUtils.show(getResources().getString(R.string.sdcard_not_mount));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (outputStream != null) {
                        outputStream.flush();
                        outputStream.close();
                    }
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    CameraSurfaceView.this.camera.stopPreview();
                    CameraSurfaceView.this.camera.startPreview();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private Context context;

    public CameraSurfaceView(Context context) {
        this(context, null);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // The width and height are captured once here. Later rotation does not update them, so
        // surfaceChanged keeps using these values.
        readScreenMetrics(context);
        setBackgroundColor(Color.TRANSPARENT);
        initHolder();
    }

    private void readScreenMetrics(Context context){
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;
    }

    private void initHolder(){
        holder = getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.i("CameraSurfaceView","surfaceCreated");
        // Opens a camera only when none is held. surfaceDestroyed clears the field, so a recreated
        // surface opens a fresh one.
        if(camera == null){
            camera = Camera.open();
            try {
                camera.setPreviewDisplay(holder);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.i("CameraSurfaceView","surfaceChanged");
        // Screen height is passed as width and screen width as height. For a 1080x1920 screen,
        // setCameraParams gets width 1920 and height 1080.
        setCameraParams(camera, screenHeight, screenWidth);
        setFocusable(true);
        camera.startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.i("CameraSurfaceView","surfaceDestroyed");

        // This expects surfaceCreated to have opened the camera already.
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if(success){
            Log.i("CameraSurfaceView","onAutoFocus success="+success);
        }
    }

    public Camera getCamera() {
        return camera;
    }

    /**
     * Chooses the picture size, view size, preview size, JPEG quality and focus mode, then applies
     * them to the camera in one setParameters call at the end.
     */
    private void setCameraParams(Camera camera, int width, int height){
        Log.i("CameraSurfaceView", "setCameraParams  width=" + width + "  height=" + height);
        cameraParams = camera.getParameters();

        List<Camera.Size> pictureSizeList = cameraParams.getSupportedPictureSizes();

        for (Camera.Size size : pictureSizeList) {
            Log.i("CameraSurfaceView", "支持的列表pictureSizeList size.width=" + size.width + "  size.height=" + size.height);
        }

        // The ratio is height over width of the arguments. For a 1080x1920 screen passed as width
        // 1920 and height 1080, it is 1080/1920 = 0.5625.
        float ratio =  (float)height/(float)width;
        // 从列表中选取合适的分辨率
        Camera.Size picSize = findPictureSize(pictureSizeList, ratio);
        // 没有合适的尺寸时使用当前的图片尺寸
        if (null == picSize) {
            Log.i("CameraSurfaceView","null == picSize");
            picSize = cameraParams.getPictureSize();
        }

        Log.i("CameraSurfaceView", "选取的大小   picSize.width=" + picSize.width + "  picSize.height=" + picSize.height);

        // 根据选出的PictureSize重新设置SurfaceView大小
        float w = picSize.height; //竖屏参数，高要对换
        float h = picSize.width;

        //重置图片大小，否则拍出的图和显示的图有可能不一样大
        cameraParams.setPictureSize(picSize.width,picSize.height);

        // 按照片的宽高比设置surface尺寸
        float SurfaceViewWH = h/w;
        // The view keeps the given height and gets a width of height times the picture's
        // width-to-height ratio. For example, height 1080 and a 1600x1200 picture give 1080 ×
        // 1.3333 ≈ 1440, so the view becomes 1440x1080.
        int SurfaceViewW = (int)(height * SurfaceViewWH);
        int SurfaceViewH = height;
        // New FrameLayout params are set directly, so this view is expected to sit inside a
        // FrameLayout.
        setLayoutParams(new FrameLayout.LayoutParams(SurfaceViewW, SurfaceViewH));

        // The preview size uses the same ratio rule. When nothing matches, the camera's current
        // preview size is kept.
        Camera.Size preSize = findPictureSize(cameraParams.getSupportedPreviewSizes(), ratio);
        if(null != preSize){
            Log.i("CameraSurfaceView", "preSize.width=" + preSize.width + "  preSize.height=" + preSize.height);
            cameraParams.setPreviewSize(preSize.width, preSize.height);
        }

        cameraParams.setJpegQuality(100); // 照片质量

        // Continuous picture focus is set only when the camera lists it. Otherwise the default
        // focus mode stays.
        if(cameraParams.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)){
            // 持续对焦
            cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }

        // Clears any pending autofocus before the new parameters are applied.
        camera.cancelAutoFocus();

        // Applies no rotation to the preview image.
        camera.setDisplayOrientation(0);
        // 设置照相机参数到硬件
        camera.setParameters(cameraParams);
    }

    // 根据屏幕宽高比选取合适的照片尺寸，找不到时选取4:3的尺寸
    private Camera.Size findPictureSize(List<Camera.Size> pictureSizeList, float screenRatio) {

        Log.i("CameraSurfaceView", "screenRatio=" + screenRatio);

        // Uses exact float equality, so only sizes whose width/height computes to exactly the same
        // float match. The first match in list order wins. For example, 1600x1200 gives
        // 1.3333334f, which equals 4/3f. With neither an exact ratio match nor a 4:3 size, the
        // method returns null.
        Camera.Size lastFoundSize = null;
        for (Camera.Size s : pictureSizeList) {
            if ((float)s.width / s.height - screenRatio == 0.0f) {
                lastFoundSize = s;
                break;
            }
        }

        if(null == lastFoundSize){
            for(Camera.Size s: pictureSizeList){
                if ((float)s.width / s.height == 4/3f) {
                    lastFoundSize = s;
                    break;
                }
            }
        }

        return lastFoundSize;
    }
}
