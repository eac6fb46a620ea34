// Stand-in for com.zxy.tiny.Tiny (zxy Tiny image compressor: not served by Maven Central and
// built on a native libjpeg). Same call chain as the callers use:
//   Tiny.getInstance().source(Bitmap | String path).asBitmap().withOptions(BitmapCompressOptions).compress(BitmapCallback)
//   Tiny.getInstance().source(...).asFile().withOptions(FileCompressOptions).compress(FileCallback)
// Work runs on one background thread; the callback is always delivered on the main thread. A
// width/height of 0 or less means "keep the source size" (one given side keeps the aspect ratio).
// Results are always new bitmaps, never the source bitmap itself.
package com.zxy.tiny;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.zxy.tiny.callback.BitmapCallback;
import com.zxy.tiny.callback.FileCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Tiny {

    private static volatile Tiny sInstance;
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "tiny-compress");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private Tiny() {
    }

    /**
     * This works without any setup, whereas the library expects
     * Tiny.getInstance().init(application) to run before it is used.
     */
    public static Tiny getInstance() {
        if (sInstance == null) {
            synchronized (Tiny.class) {
                if (sInstance == null) {
                    sInstance = new Tiny();
                }
            }
        }
        return sInstance;
    }

    /**
     * Target of a compression to a bitmap: the pixel config (null keeps the source's) and size.
     */
    public static class BitmapCompressOptions {
        public Bitmap.Config config = Bitmap.Config.ARGB_8888;
        public int width;
        public int height;
    }

    /**
     * Target of a compression to a file: size as for bitmaps, the output file (null writes a
     * new file in the temporary directory). A ".png" outfile is written as PNG, anything else
     * as JPEG of quality 90.
     */
    public static class FileCompressOptions extends BitmapCompressOptions {
        public String outfile;
    }

    public Source source(Bitmap bitmap) {
        return new Source(bitmap, null);
    }

    public Source source(String path) {
        return new Source(null, path);
    }

    public final class Source {
        private final Bitmap mBitmap;
        private final String mPath;

        private Source(Bitmap bitmap, String path) {
            mBitmap = bitmap;
            mPath = path;
        }

        public BitmapCompressEngine asBitmap() {
            return new BitmapCompressEngine(this);
        }

        public FileCompressEngine asFile() {
            return new FileCompressEngine(this);
        }

        /**
         * Decodes/scales the source to the options' size and config.
         */
        Bitmap load(BitmapCompressOptions options) throws IOException {
            Bitmap.Config config = options.config;
            if (mBitmap != null) {
                if (mBitmap.isRecycled()) {
                    throw new IOException("source bitmap is recycled");
                }
                int[] size = targetSize(mBitmap.getWidth(), mBitmap.getHeight(), options);
                return redraw(mBitmap, size[0], size[1], config != null ? config : mBitmap.getConfig());
            }
            if (mPath == null || !new File(mPath).isFile()) {
                throw new IOException("no such file: " + mPath);
            }
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(mPath, bounds);
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                throw new IOException("not an image: " + mPath);
            }
            int[] size = targetSize(bounds.outWidth, bounds.outHeight, options);
            BitmapFactory.Options decode = new BitmapFactory.Options();
            int sample = 1;
            while (bounds.outWidth / (sample * 2) >= size[0] && bounds.outHeight / (sample * 2) >= size[1]) {
                sample *= 2;
            }
            decode.inSampleSize = sample;
            if (config != null) {
                decode.inPreferredConfig = config;
            }
            Bitmap decoded = BitmapFactory.decodeFile(mPath, decode);
            if (decoded == null) {
                throw new IOException("cannot decode " + mPath);
            }
            if (decoded.getWidth() == size[0] && decoded.getHeight() == size[1]
                    && (config == null || decoded.getConfig() == config)) {
                return decoded;
            }
            Bitmap result = redraw(decoded, size[0], size[1], config != null ? config : decoded.getConfig());
            decoded.recycle();
            return result;
        }
    }

    private static int[] targetSize(int srcWidth, int srcHeight, BitmapCompressOptions options) {
        int width = options.width;
        int height = options.height;
        if (width <= 0 && height <= 0) {
            width = srcWidth;
            height = srcHeight;
        } else if (width <= 0) {
            width = Math.max(1, Math.round(srcWidth * (height / (float) srcHeight)));
        } else if (height <= 0) {
            height = Math.max(1, Math.round(srcHeight * (width / (float) srcWidth)));
        }
        return new int[]{width, height};
    }

    private static Bitmap redraw(Bitmap source, int width, int height, Bitmap.Config config) {
        if (config == null || config == Bitmap.Config.HARDWARE) {
            config = Bitmap.Config.ARGB_8888;
        }
        Bitmap result = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(source, new Rect(0, 0, source.getWidth(), source.getHeight()),
                new Rect(0, 0, width, height), paint);
        return result;
    }

    public final class BitmapCompressEngine {
        private final Source mSource;
        private BitmapCompressOptions mOptions = new BitmapCompressOptions();

        private BitmapCompressEngine(Source source) {
            mSource = source;
        }

        public BitmapCompressEngine withOptions(BitmapCompressOptions options) {
            if (options != null) {
                mOptions = options;
            }
            return this;
        }

        public void compress(final BitmapCallback callback) {
            mExecutor.execute(() -> {
                Bitmap result = null;
                Throwable error = null;
                try {
                    result = mSource.load(mOptions);
                } catch (Throwable t) {
                    error = t;
                }
                final Bitmap bitmap = result;
                final Throwable t = error;
                mMainHandler.post(() -> {
                    if (callback != null) {
                        callback.callback(bitmap != null, bitmap, t);
                    }
                });
            });
        }
    }

    public final class FileCompressEngine {
        private final Source mSource;
        private FileCompressOptions mOptions = new FileCompressOptions();

        private FileCompressEngine(Source source) {
            mSource = source;
        }

        public FileCompressEngine withOptions(FileCompressOptions options) {
            if (options != null) {
                mOptions = options;
            }
            return this;
        }

        public void compress(final FileCallback callback) {
            mExecutor.execute(() -> {
                String outfile = null;
                Throwable error = null;
                try {
                    outfile = write(mSource.load(mOptions), mOptions);
                } catch (Throwable t) {
                    error = t;
                }
                final String path = outfile;
                final Throwable t = error;
                mMainHandler.post(() -> {
                    if (callback != null) {
                        callback.callback(path != null, path, t);
                    }
                });
            });
        }
    }

    private static String write(Bitmap bitmap, FileCompressOptions options) throws IOException {
        File file = options.outfile != null ? new File(options.outfile)
                : new File(System.getProperty("java.io.tmpdir"), "tiny-" + System.currentTimeMillis() + ".jpg");
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        boolean png = file.getName().toLowerCase(Locale.ROOT).endsWith(".png");
        ByteArrayOutputStream encoded = new ByteArrayOutputStream();
        try (OutputStream out = new FileOutputStream(file)) {
            // JPEG quality is always 90 here, and Android ignores it for PNG. The library's file
            // options carry their own quality setting, which this stub has no field for.
            if (!bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, encoded)) {
                throw new IOException("cannot encode " + file);
            }
            out.write(encoded.toByteArray());
        } finally {
            bitmap.recycle();
        }
        return file.getAbsolutePath();
    }
}
