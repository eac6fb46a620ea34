// Stand-in for com.huawei.hms.hmsscankit.RemoteView (Huawei HMS Scan Kit, served only from
// Huawei's repository; the real view drives the camera, a device this machine lacks). It is a
// FrameLayout that decodes the camera frames it is handed through onFrame(Bitmap) with zxing
// core, in the formats set on its Builder, and reports the codes found to its result callback on
// the main thread. Frames count only while the view is resumed and scanning is not paused; without
// continuous scanning it pauses itself after the first result.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.huawei.hms.ml.scan.HmsScan;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class RemoteView extends FrameLayout {

    private final Rect boundingBox;
    private final boolean continuouslyScan;
    private final int formats;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OnResultCallback onResultCallback;
    private volatile boolean resumed;
    private volatile boolean scanPaused;

    private RemoteView(Context context, Rect boundingBox, boolean continuouslyScan, int formats) {
        super(context);
        this.boundingBox = boundingBox;
        this.continuouslyScan = continuouslyScan;
        this.formats = formats;
    }

    public static class Builder {
        private Activity context;
        private Rect boundingBox;
        private boolean continuouslyScan = true;
        private int formats;

        public Builder setContext(Activity context) {
            this.context = context;
            return this;
        }

        /**
         * The scan box in screen pixels; a frame the size of this view is cut to it before
         * decoding.
         */
        public Builder setBoundingBox(Rect boundingBox) {
            this.boundingBox = boundingBox;
            return this;
        }

        public Builder setContinuouslyScan(boolean continuouslyScan) {
            this.continuouslyScan = continuouslyScan;
            return this;
        }

        public Builder setFormat(int format, int... formats) {
            int all = format;
            if (formats != null) {
                for (int f : formats) {
                    all |= f;
                }
            }
            this.formats = all;
            return this;
        }

        public RemoteView build() {
            return new RemoteView(context, boundingBox, continuouslyScan, formats);
        }
    }

    public void setOnResultCallback(OnResultCallback onResultCallback) {
        this.onResultCallback = onResultCallback;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onStop() {
    }

    public void onDestroy() {
        resumed = false;
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void pauseContinuouslyScan() {
        scanPaused = true;
    }

    public void resumeContinuouslyScan() {
        scanPaused = false;
    }

    /**
     * One camera frame. Decodes it and, when a code is found while scanning, hands the codes to
     * the result callback (directly on the main thread, otherwise posted to it). Returns the codes
     * found in the frame, or an empty array when none was found or the frame was not scanned.
     */
    public HmsScan[] onFrame(Bitmap frame) {
        if (frame == null || !resumed || scanPaused) {
            return new HmsScan[0];
        }
        HmsScan[] result = decode(cropToBoundingBox(frame));
        if (result.length == 0) {
            return result;
        }
        if (!continuouslyScan) {
            scanPaused = true;
        }
        final OnResultCallback callback = onResultCallback;
        if (callback != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                callback.onResult(result);
            } else {
                mainHandler.post(() -> callback.onResult(result));
            }
        }
        return result;
    }

    private Bitmap cropToBoundingBox(Bitmap frame) {
        if (boundingBox == null || frame.getWidth() != getWidth() || frame.getHeight() != getHeight()) {
            return frame;
        }
        Rect box = new Rect(boundingBox);
        if (!box.intersect(0, 0, frame.getWidth(), frame.getHeight()) || box.isEmpty()) {
            return frame;
        }
        return Bitmap.createBitmap(frame, box.left, box.top, box.width(), box.height());
    }

    private HmsScan[] decode(Bitmap bitmap) {
        List<BarcodeFormat> barcodeFormats = new ArrayList<>();
        if (formats == 0 || (formats & HmsScan.QRCODE_SCAN_TYPE) != 0) {
            barcodeFormats.add(BarcodeFormat.QR_CODE);
        }
        if (formats == 0 || (formats & HmsScan.DATAMATRIX_SCAN_TYPE) != 0) {
            barcodeFormats.add(BarcodeFormat.DATA_MATRIX);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, barcodeFormats);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        MultiFormatReader reader = new MultiFormatReader();
        try {
            Result decoded = reader.decode(binaryBitmap, hints);
            int type = decoded.getBarcodeFormat() == BarcodeFormat.DATA_MATRIX
                    ? HmsScan.DATAMATRIX_SCAN_TYPE : HmsScan.QRCODE_SCAN_TYPE;
            return new HmsScan[]{new HmsScan(decoded.getText(), type)};
        } catch (NotFoundException e) {
            return new HmsScan[0];
        } finally {
            reader.reset();
        }
    }
}
