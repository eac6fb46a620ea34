package com.renroria.library.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;

import java.io.File;

/**
 * Image and video file helpers: damaged-image check, rotation, album entry for recorded videos,
 * video duration.
 */
public class ImageUtils {
    private static final String TAG = "ImageUtils";

    private ImageUtils() {
    }

    /** True if the file cannot be decoded as an image (missing, empty or not a picture). */
    public static boolean isBitmapDamagedByFilePath(String path) {
        if (path == null || !new File(path).isFile()) {
            return true;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth <= 0 || options.outHeight <= 0;
    }

    /**
     * The bitmap turned clockwise by degrees; the source is recycled when asked and a new bitmap
     * was made. Null for a null or recycled source.
     */
    public static Bitmap rotate(Bitmap source, int degrees, boolean recycle) {
        if (source == null || source.isRecycled()) {
            return null;
        }
        if (degrees % 360 == 0) {
            return source;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees, source.getWidth() / 2f, source.getHeight() / 2f);
        Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        if (recycle && rotated != source) {
            source.recycle();
        }
        return rotated;
    }

    /** Enters a recorded video in the system album (MediaStore) with its duration in ms. */
    public static void saveVideoToSystemAlbum(String videoPath, Context context, long duration) {
        if (videoPath == null) {
            return;
        }
        File file = new File(videoPath);
        if (!file.isFile()) {
            ZLog.e(TAG, "saveVideoToSystemAlbum: no file " + videoPath);
            return;
        }
        long now = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.MediaColumns.DATE_ADDED, now / 1000);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, file.lastModified() / 1000);
        values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, now);
        values.put(MediaStore.Video.VideoColumns.DURATION, duration);
        try {
            context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            ZLog.e(TAG, "saveVideoToSystemAlbum insert failed: " + e.getMessage() + ", scanning instead");
            MediaScannerConnection.scanFile(context.getApplicationContext(),
                    new String[]{file.getAbsolutePath()}, new String[]{"video/mp4"}, null);
        }
    }

    /** Duration of the video file in ms, 0 if it cannot be read. */
    public static long getDurationOfVideo(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            ZLog.e(TAG, "getDurationOfVideo " + path + ": " + e.getMessage());
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing left to free
            }
        }
    }
}
