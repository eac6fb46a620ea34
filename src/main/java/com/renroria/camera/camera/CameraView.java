/*
 * Drives one legacy Camera through the life of its SurfaceView: surface callbacks open the camera
 * and start the preview, and destroying the surface or detaching releases it. openCamera is the
 * shared entry point, and takePicture, startRecord and hasFlash call it first, so the camera opens
 * on demand. The flags mSurfaceReady, mPreviewing and mRecording gate startPreview, surfaceChanged
 * and stopRecord, so each step runs once and in order. The latest full preview frame is kept, and
 * savePicture falls back to it, converted from NV21 and rotated, when the capture brings no
 * decodable JPEG. Recording hands the unlocked camera to a MediaRecorder and reconnects it
 * afterwards.
 */
package com.renroria.camera.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * Camera preview surface on the legacy android.hardware.Camera API. It opens the camera lazily
 * (so a permission granted after the view was built still works), shows the preview while its
 * surface exists, takes JPEG pictures and records MP4 video with MediaRecorder.
 */
public class CameraView extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final String TAG = "CameraView";

    /**
     * Flash setting: ON fires at capture, TORCH keeps the light on (video), AUTO lets the camera
     * decide, OFF never fires.
     */
    public enum FlashMode {
        ON, OFF, AUTO, TORCH
    }

    /**
     * Result of a capture: the JPEG file written, or null when the camera gave no picture.
     */
    interface PictureSavedCallback {
        void onPictureSaved(String path);
    }

    /**
     * Null while closed. Only openCamera sets it and releaseCamera clears it, so callers test it
     * before any camera call.
     */
    private Camera mCamera;
    /**
     * Kept for getSensorOrientation. It stays -1 until the first successful open, which gives a
     * sensor orientation of 0.
     */
    private int mCameraId = -1;
    /**
     * The facing wanted on the next open. It survives releaseCamera, so a reopened camera faces
     * the same way.
     */
    private boolean mFrontCamera;
    private boolean mSurfaceReady;
    /**
     * Set by startPreview and cleared whenever the preview stops. This way startPreview never
     * starts it twice, and releaseCamera only stops a running preview.
     */
    private boolean mPreviewing;
    private FlashMode mFlashMode = FlashMode.OFF;
    private MediaRecorder mMediaRecorder;
    /**
     * True from a successful startRecord until stopRecord. While it is set, switchCamera refuses
     * and surfaceChanged leaves the preview running.
     */
    private boolean mRecording;
    /**
     * Latest preview frame (NV21) and its size, used when the camera returns no JPEG data.
     */
    private byte[] mLastFrame;
    private int mFrameWidth;
    private int mFrameHeight;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Surface callbacks drive the camera: it opens and previews in surfaceCreated and is
        // released in surfaceDestroyed.
        getHolder().addCallback(this);
    }

    // ---------------------------------------------------------------- camera lifecycle

    /**
     * Opens the camera facing the current direction if it is not open yet.
     *
     * @return true when a camera is open
     */
    boolean openCamera() {
        // Already open, so repeat calls cost nothing and every entry point can call openCamera
        // first.
        if (mCamera != null) {
            return true;
        }
        int count = Camera.getNumberOfCameras();
        if (count <= 0) {
            Log.e(TAG, "openCamera: no camera on this device");
            return false;
        }
        int wanted = mFrontCamera ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        int id = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                id = i;
                break;
            }
        }
        // No camera has the wanted facing, for example a back-only device asked for front. Camera
        // 0 is used, and mFrontCamera is corrected so the orientation math picks the right
        // formula.
        if (id < 0) {
            id = 0;
            Camera.getCameraInfo(0, info);
            mFrontCamera = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        }
        try {
            // Camera.open throws when the camera is busy or access is denied. Returning false
            // leaves mCamera null, so a later call tries again.
            mCamera = Camera.open(id);
        } catch (RuntimeException e) {
            Log.e(TAG, "openCamera: " + e);
            mCamera = null;
            return false;
        }
        if (mCamera == null) {
            return false;
        }
        mCameraId = id;
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            mCamera.setParameters(parameters);
        } catch (RuntimeException e) {
            Log.w(TAG, "openCamera: parameters " + e);
        }
        // Applies a flash mode chosen while the camera was still closed.
        applyFlashMode();
        mCamera.setDisplayOrientation(getDisplayOrientation());
        // Feeds onPreviewFrame, which keeps the fallback frame for savePicture.
        mCamera.setPreviewCallback(this);
        // Starts only if the surface already exists; otherwise surfaceCreated or surfaceChanged
        // starts it later.
        startPreview();
        return true;
    }

    private void startPreview() {
        if (mCamera == null || !mSurfaceReady || mPreviewing) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(getHolder());
            mCamera.startPreview();
            mPreviewing = true;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "startPreview: " + e);
        }
    }

    void releaseCamera() {
        // A recording holds the unlocked camera, so it is stopped and the camera reconnected
        // before release.
        stopRecord();
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            if (mPreviewing) {
                mCamera.stopPreview();
            }
            mCamera.release();
            mCamera = null;
        }
        mPreviewing = false;
    }

    boolean switchCamera() {
        // The recorder owns the camera while recording, so switching is refused.
        if (mRecording) {
            return false;
        }
        releaseCamera();
        mFrontCamera = !mFrontCamera;
        return openCamera();
    }

    boolean isFrontCamera() {
        return mFrontCamera;
    }

    boolean hasFlash() {
        // Opens the camera if needed, because the supported modes come from its parameters.
        if (!openCamera()) {
            return false;
        }
        List<String> modes = mCamera.getParameters().getSupportedFlashModes();
        // AUTO alone does not count; the camera must list ON or TORCH.
        return modes != null && (modes.contains(Camera.Parameters.FLASH_MODE_ON)
                || modes.contains(Camera.Parameters.FLASH_MODE_TORCH));
    }

    FlashMode getFlashMode() {
        return mFlashMode;
    }

    void setFlashMode(FlashMode flashMode) {
        // Stored even while the camera is closed; openCamera applies it later.
        mFlashMode = flashMode;
        applyFlashMode();
    }

    private void applyFlashMode() {
        if (mCamera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            List<String> modes = parameters.getSupportedFlashModes();
            String mode;
            switch (mFlashMode) {
                case ON:
                    mode = Camera.Parameters.FLASH_MODE_ON;
                    break;
                case AUTO:
                    mode = Camera.Parameters.FLASH_MODE_AUTO;
                    break;
                case TORCH:
                    mode = Camera.Parameters.FLASH_MODE_TORCH;
                    break;
                default:
                    mode = Camera.Parameters.FLASH_MODE_OFF;
                    break;
            }
            // A mode the camera does not list is skipped and the previous setting stays, while
            // mFlashMode still holds the request.
            if (modes != null && modes.contains(mode)) {
                parameters.setFlashMode(mode);
                mCamera.setParameters(parameters);
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "applyFlashMode: " + e);
        }
    }

    // ---------------------------------------------------------------- pictures

    /**
     * Takes a picture and writes it as a JPEG to file. The callback runs on the thread that
     * opened the camera (the main thread), with null when no picture could be written.
     */
    void takePicture(final File file, final PictureSavedCallback callback) {
        if (!openCamera()) {
            callback.onPictureSaved(null);
            return;
        }
        // The same rotation goes into the capture parameters and to savePicture, so a fallback
        // frame is turned the same way.
        final int rotation = getPictureRotation();
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setRotation(rotation);
            mCamera.setParameters(parameters);
        } catch (RuntimeException e) {
            Log.w(TAG, "takePicture: rotation " + e);
        }
        try {
            mCamera.takePicture(null, null, (data, camera) -> {
                // The capture stopped the preview. Clearing the flag first lets startPreview pass
                // its guard.
                mPreviewing = false;
                String path = savePicture(data, rotation, file) ? file.getAbsolutePath() : null;
                // The preview stops after a capture; start it again for the next shot.
                startPreview();
                callback.onPictureSaved(path);
            });
        } catch (RuntimeException e) {
            Log.e(TAG, "takePicture: " + e, e);
            // A throwing call still reports null, so every path through takePicture ends in one
            // callback.
            callback.onPictureSaved(null);
        }
    }

    /**
     * Writes the JPEG from the camera. When the camera delivered no decodable JPEG, the latest
     * preview frame is written instead.
     */
    private boolean savePicture(byte[] jpeg, int rotation, File file) {
        File dir = file.getParentFile();
        // The parent folder is created first; if that fails, nothing is written.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            Log.e(TAG, "savePicture: cannot create " + dir);
            return false;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // Camera data that decodes as an image is written byte for byte.
            if (isJpeg(jpeg)) {
                out.write(jpeg);
                return true;
            }
            Bitmap frame = frameToBitmap(rotation);
            if (frame == null) {
                Log.e(TAG, "savePicture: the camera returned no picture and no preview frame");
                return false;
            }
            // The fallback is encoded in memory first, so the file only gets bytes when
            // compression succeeded.
            ByteArrayOutputStream encoded = new ByteArrayOutputStream();
            boolean written = frame.compress(Bitmap.CompressFormat.JPEG, 90, encoded);
            frame.recycle();
            if (written) {
                out.write(encoded.toByteArray());
            }
            return written;
        } catch (IOException e) {
            Log.e(TAG, "savePicture: " + e);
            return false;
        } finally {
            // Opening the stream already created the file. When nothing was written, for example
            // no frame or failed compression, the empty file is removed. The stream is closed
            // before this runs.
            if (file.exists() && file.length() == 0) {
                file.delete();
            }
        }
    }

    private static boolean isJpeg(byte[] data) {
        // Null or fewer than 4 bytes cannot hold an image header.
        if (data == null || data.length < 4) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is decoded, so no pixels are allocated. A positive size means
        // BitmapFactory recognised an image.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (data == null || camera == null) {
            return;
        }
        try {
            Camera.Size size = camera.getParameters().getPreviewSize();
            // A full NV21 frame is width*height luma bytes plus half that in chroma: 640x480 needs
            // 307200 + 153600 = 460800. Shorter buffers are ignored, so frameToBitmap never reads
            // past the end.
            if (size != null && data.length >= size.width * size.height * 3 / 2) {
                mLastFrame = data;
                mFrameWidth = size.width;
                mFrameHeight = size.height;
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "onPreviewFrame: " + e);
        }
    }

    /**
     * Converts the latest NV21 preview frame to a bitmap turned by rotation degrees.
     */
    private Bitmap frameToBitmap(int rotation) {
        // Read once into locals, so the checks and the loop use the same buffer and size.
        byte[] nv21 = mLastFrame;
        int width = mFrameWidth;
        int height = mFrameHeight;
        if (nv21 == null || width <= 0 || height <= 0) {
            return null;
        }
        int[] argb = new int[width * height];
        int frameSize = width * height;
        for (int y = 0; y < height; y++) {
            // Each pair of rows shares one chroma row of width bytes after the luma plane. For
            // example, rows 2 and 3 both read from frameSize + width.
            int uvRow = frameSize + (y >> 1) * width;
            for (int x = 0; x < width; x++) {
                int luma = (nv21[y * width + x] & 0xff) - 16;
                if (luma < 0) {
                    luma = 0;
                }
                // Clearing the low bit makes columns 4 and 5 share one pair; NV21 stores V before
                // U.
                int uvIndex = uvRow + (x & ~1);
                int v = (nv21[uvIndex] & 0xff) - 128;
                int u = (nv21[uvIndex + 1] & 0xff) - 128;
                // Integer weights scaled by 1024: the >> 10 divides each sum back, and clamp keeps
                // every channel in 0..255.
                int y1192 = 1192 * luma;
                int r = clamp((y1192 + 1634 * v) >> 10);
                int g = clamp((y1192 - 833 * v - 400 * u) >> 10);
                int b = clamp((y1192 + 2066 * u) >> 10);
                argb[y * width + x] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
        if (rotation % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        // createBitmap may return the source itself, so the source is only recycled when a new
        // bitmap came back.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }

    // ---------------------------------------------------------------- video

    /**
     * Starts recording camera video and microphone audio to file (MP4, H.264/AAC).
     */
    boolean startRecord(File file) {
        // Already recording: returns true, leaves file unused and keeps the running recording.
        if (mRecording) {
            return true;
        }
        if (!openCamera()) {
            return false;
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        MediaRecorder recorder = new MediaRecorder();
        try {
            Camera.Size size = mCamera.getParameters().getPreviewSize();
            // The camera must be unlocked before the recorder can take it. Every failure below
            // reconnects it.
            mCamera.unlock();
            recorder.setCamera(mCamera);
            // Sources, then output format, then encoders and size, then prepare before start: the
            // order MediaRecorder requires.
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            if (size != null) {
                recorder.setVideoSize(size.width, size.height);
            }
            recorder.setVideoFrameRate(30);
            // 4 * 1024 * 1024 = 4194304 bits per second.
            recorder.setVideoEncodingBitRate(4 * 1024 * 1024);
            // Uses the same rotation as pictures, stored in the MP4 as an orientation hint.
            recorder.setOrientationHint(getPictureRotation());
            recorder.setOutputFile(file.getAbsolutePath());
            if (mSurfaceReady) {
                recorder.setPreviewDisplay(getHolder().getSurface());
            }
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "startRecord: " + e);
            recorder.reset();
            recorder.release();
            try {
                // Takes the lock back from the failed recorder so the preview and pictures can use
                // the camera again.
                mCamera.reconnect();
            } catch (IOException | RuntimeException ignored) {
                // The camera is reopened on the next use.
            }
            return false;
        }
        // Stored only after start succeeded, so stopRecord never touches a recorder that failed.
        mMediaRecorder = recorder;
        mRecording = true;
        return true;
    }

    /**
     * Stops a running recording and gives the camera back to the preview.
     */
    void stopRecord() {
        // releaseCamera calls this on every release, so it must do nothing when idle.
        if (!mRecording || mMediaRecorder == null) {
            return;
        }
        try {
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when no frame was recorded; the file is then unusable.
            Log.e(TAG, "stopRecord: " + e);
        }
        // Reset and release run even when stop threw, so the recorder is always freed and the flag
        // cleared.
        mMediaRecorder.reset();
        mMediaRecorder.release();
        mMediaRecorder = null;
        mRecording = false;
        if (mCamera != null) {
            try {
                mCamera.reconnect();
            } catch (IOException | RuntimeException e) {
                Log.w(TAG, "stopRecord: reconnect " + e);
            }
        }
    }

    boolean isRecording() {
        return mRecording;
    }

    // ---------------------------------------------------------------- orientation

    private int getDisplayRotationDegrees() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int rotation = windowManager == null ? Surface.ROTATION_0 : windowManager.getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    private int getSensorOrientation() {
        if (mCameraId < 0) {
            return 0;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraId, info);
        return info.orientation;
    }

    private int getDisplayOrientation() {
        int degrees = getDisplayRotationDegrees();
        int sensor = getSensorOrientation();
        // The front preview is mirrored, so the sum is turned back: sensor 270 with display 0
        // gives (360 - 270) % 360 = 90.
        if (mFrontCamera) {
            int result = (sensor + degrees) % 360;
            return (360 - result) % 360;
        }
        // Adding 360 keeps the result non-negative: sensor 90 with display 270 gives (90 - 270 +
        // 360) % 360 = 180.
        return (sensor - degrees + 360) % 360;
    }

    private int getPictureRotation() {
        int degrees = getDisplayRotationDegrees();
        int sensor = getSensorOrientation();
        if (mFrontCamera) {
            // Unlike the preview, the front picture uses the sum without the 360-minus step:
            // sensor 270 with display 90 gives (270 + 90) % 360 = 0.
            return (sensor + degrees) % 360;
        }
        return (sensor - degrees + 360) % 360;
    }

    // ---------------------------------------------------------------- surface

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Marked ready before openCamera, so the preview started by a first open has a surface.
        mSurfaceReady = true;
        if (!openCamera()) {
            return;
        }
        // Covers a camera that was already open, where openCamera returns early without starting
        // the preview.
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mSurfaceReady = true;
        // Retries a camera that failed to open earlier; a successful openCamera starts the preview
        // itself.
        if (mCamera == null) {
            openCamera();
            return;
        }
        // The preview is stopped so the new display orientation takes effect. A recording keeps
        // its preview running.
        if (mPreviewing && !mRecording) {
            mCamera.stopPreview();
            mPreviewing = false;
        }
        mCamera.setDisplayOrientation(getDisplayOrientation());
        startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceReady = false;
        // Without a surface there is no preview, so the camera is released; the next
        // surfaceCreated opens it again.
        releaseCamera();
    }

    @Override
    protected void onDetachedFromWindow() {
        // releaseCamera does nothing on a closed camera, so running it after surfaceDestroyed is
        // harmless.
        releaseCamera();
        super.onDetachedFromWindow();
    }
}
