/*
 * Scans for a QR code and reports its text once. Preview frames are decoded one at a time on a
 * HandlerThread created in onResume and quit in onPause. The camera opens when the preview surface
 * is created and closes when the surface is destroyed, on pause or after a hit. mFinished, shared
 * by every path, stops further decoding once a result is taken, and the callback is posted to the
 * main thread.
 */
package com.mirevio.nfcupdate.scanzxing.zxing.android;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.mirevio.nfcupdate.HFragmentScanCallBack;
import com.mirevio.nfcupdate.R;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * QR scanner step of the NFC update. Camera preview frames (or a frame handed to decodeFrame) are
 * decoded with zxing; the first QR text found goes once to the host activity's
 * HFragmentScanCallBack.onScanFinished, on the main thread.
 */
public class CaptureFragment extends Fragment implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final String TAG = "CaptureFragment";

    /**
     * Shared by the decode thread and any caller of decodeFrame, so each use is guarded by locking
     * on it.
     */
    private final MultiFormatReader mReader = new MultiFormatReader();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private HandlerThread mDecodeThread;
    private Handler mDecodeHandler;
    private Camera mCamera;
    /**
     * True while a posted decode is pending or running; onPreviewFrame drops frames until it
     * clears.
     */
    private volatile boolean mDecoding;
    /**
     * Set by the first successful decode and never cleared, so one fragment instance reports at
     * most one result.
     */
    private volatile boolean mFinished;

    public CaptureFragment() {
        // Only QR codes are looked for, text is read as UTF-8, and TRY_HARDER trades speed for
        // accuracy.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        mReader.setHints(hints);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_capture, container, false);
        SurfaceView surfaceView = view.findViewById(R.id.preview_view);
        surfaceView.getHolder().addCallback(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reset so a decode lost when the previous thread quit cannot block frames forever.
        mDecoding = false;
        mDecodeThread = new HandlerThread("nfc-qr-decode");
        mDecodeThread.start();
        mDecodeHandler = new Handler(mDecodeThread.getLooper());
    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera closes first so no new frames are posted to the thread being quit; posts
        // still queued there are dropped.
        closeCamera();
        if (mDecodeThread != null) {
            mDecodeThread.quit();
            mDecodeThread = null;
            mDecodeHandler = null;
        }
    }

    /**
     * Decodes one camera frame in NV21 (YUV 4:2:0) layout. Returns true when a QR code was read.
     */
    public boolean decodeFrame(byte[] yuvData, int width, int height) {
        // The crop is the whole frame, unmirrored; only the first width * height bytes, the
        // luminance plane, are read.
        return decode(new PlanarYUVLuminanceSource(yuvData, width, height, 0, 0, width, height, false));
    }

    /**
     * Decodes one still frame. Returns true when a QR code was read.
     */
    public boolean decodeFrame(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return decode(new RGBLuminanceSource(width, height, pixels));
    }

    private boolean decode(LuminanceSource source) {
        if (mFinished) {
            return false;
        }
        Result result;
        try {
            synchronized (mReader) {
                result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            }
        } catch (ReaderException e) {
            // A frame without a readable code is just a miss.
            return false;
        } finally {
            synchronized (mReader) {
                mReader.reset();
            }
        }
        String text = result.getText();
        // Rechecked because another decode may have finished while this one ran.
        if (text == null || mFinished) {
            return false;
        }
        // Set before posting so later frames return false instead of reporting again.
        mFinished = true;
        Log.d(TAG, "decode: " + text);
        mMainHandler.post(() -> {
            // Runs on the main thread with the other camera calls; the callback fires only if the
            // host activity implements HFragmentScanCallBack.
            closeCamera();
            FragmentActivity activity = getActivity();
            if (activity instanceof HFragmentScanCallBack) {
                ((HFragmentScanCallBack) activity).onScanFinished(text);
            }
        });
        return true;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // One frame at a time: frames arriving while a decode runs are dropped.
        if (mFinished || mDecoding || mDecodeHandler == null || camera == null) {
            return;
        }
        Camera.Size size;
        try {
            // getParameters() throws once the camera has been released, so a late frame is
            // ignored.
            size = camera.getParameters().getPreviewSize();
        } catch (RuntimeException e) {
            return;
        }
        // Set before posting so the next preview frame is dropped while this one waits or runs.
        mDecoding = true;
        final int width = size.width;
        final int height = size.height;
        mDecodeHandler.post(() -> {
            try {
                decodeFrame(data, width, height);
            } finally {
                mDecoding = false;
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mFinished) {
            return;
        }
        try {
            // Opens the first back-facing camera; null when the device has none.
            mCamera = Camera.open();
            if (mCamera == null) {
                return;
            }
            // Rotates only the on-screen preview for portrait; frames passed to onPreviewFrame
            // keep the sensor's orientation.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(holder);
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (Exception e) {
            Log.e(TAG, "surfaceCreated: camera unavailable", e);
            closeCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        closeCamera();
    }

    private void closeCamera() {
        if (mCamera != null) {
            try {
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                mCamera.release();
            } catch (RuntimeException e) {
                Log.e(TAG, "closeCamera: ", e);
            }
            // Nulled even when release threw, so a repeated call does nothing.
            mCamera = null;
        }
    }
}
