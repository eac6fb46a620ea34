/*
 * Keeps one app log file, capped at 2 MB, that is overwritten from the start when full. The next
 * write offset lives in memory and is also saved after every write to a side file as an 8-byte
 * big-endian number, so a new process continues where the last one stopped. After a wrap, older
 * bytes past the offset stay in the file, so readAll and the export return new records followed by
 * older remnants. write and readAll are synchronized on the single instance from getInstance.
 */
package com.renroria.library.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppLogManager {
    private static final String TAG = "AppLogManager";
    private static final long MAX_FILE_SIZE = 2 * 1024 * 1024; // 2MB
    private static AppLogManager instance;

    private final File logFile;
    private final File offsetFile;
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
    private long writePosition = 0;

    private static final String LOG_FILE_NAME = "app_log.txt";
    private static final String OFFSET_FILE_NAME = "log_offset.dat";

    /**
     * Falls back to internal storage when external app storage is unavailable; an IOException is
     * only logged and leaves writePosition at 0.
     */
    private AppLogManager(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }

        logFile = new File(dir, LOG_FILE_NAME);
        offsetFile = new File(dir, OFFSET_FILE_NAME);

        try {
            if (!logFile.exists()) logFile.createNewFile();

            if (offsetFile.exists()) {
                FileInputStream fis = new FileInputStream(offsetFile);
                byte[] buffer = new byte[8];
                int read = fis.read(buffer);
                fis.close();

                if (read > 0) {
                    writePosition = bytesToLong(buffer);
                    // An offset beyond the log's length, for example after the log was deleted and
                    // recreated empty, restarts writing at 0.
                    if (writePosition > logFile.length()) {
                        writePosition = 0;
                    }
                }
            } else {
                offsetFile.createNewFile();
            }
        } catch (IOException e) {
            Log.e(TAG, "初始化日志文件失败", e);
        }
    }

    /**
     * Only the first caller's context is used; later contexts are ignored once the instance
     * exists.
     */
    public static synchronized AppLogManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppLogManager(context);
        }
        return instance;
    }

    // 写入日志
    public synchronized void write(String level, String tag, String message) {
        String time = sdf.format(new Date());
        String log = time + " [" + level + "] " + tag + ": " + message + "\n";
        // Bytes use the platform default charset, so the size check counts encoded bytes rather
        // than characters.
        byte[] data = log.getBytes();

        try (RandomAccessFile raf = new RandomAccessFile(logFile, "rw")) {
            // A record that would pass the cap wraps to 0: at offset 2,097,100 a 100-byte record
            // gives 2,097,200, above 2,097,152, so it is written at 0 instead.
            if (writePosition + data.length > MAX_FILE_SIZE) {
                writePosition = 0;
            }
            raf.seek(writePosition);
            raf.write(data);
            writePosition += data.length;
            // Saving after each write keeps the stored offset in step with the file if the process
            // dies.
            saveOffset(writePosition);
        } catch (IOException e) {
            Log.e(TAG, "写入日志失败", e);
        }
    }

    private void saveOffset(long offset) {
        try (FileOutputStream fos = new FileOutputStream(offsetFile, false)) {
            fos.write(longToBytes(offset));
            fos.flush();
        } catch (IOException e) {
            Log.e(TAG, "保存写入偏移量失败", e);
        }
    }

    /**
     * Most significant byte first: 258 becomes 00 00 00 00 00 00 01 02, and bytesToLong reverses
     * this.
     */
    private byte[] longToBytes(long value) {
        byte[] bytes = new byte[8];
        for (int i = 7; i >= 0; i--) {
            bytes[i] = (byte) (value & 0xFF);
            value >>= 8;
        }
        return bytes;
    }

    private long bytesToLong(byte[] bytes) {
        long value = 0;
        for (int i = 0; i < 8; i++) {
            value = (value << 8) | (bytes[i] & 0xFF);
        }
        return value;
    }

    public Intent getExportIntent(Context context) {
        try {
            File exportFile = new File(context.getCacheDir(), "export_log.txt");
            try (
                    FileInputStream fis = new FileInputStream(logFile);
                    FileOutputStream fos = new FileOutputStream(exportFile)
            ) {
                byte[] buffer = new byte[4096];
                int len;
                while ((len = fis.read(buffer)) > 0) {
                    fos.write(buffer, 0, len);
                }
            }

            // FileProvider needs a provider with this authority declared for the app; otherwise it
            // throws, which is caught here and returns null.
            String authority = context.getPackageName() + ".fileprovider";
            Uri uri = FileProvider.getUriForFile(context, authority, exportFile);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return intent;
        } catch (Exception e) {
            Log.e(TAG, "导出日志失败", e);
            return null;
        }
    }

    public synchronized String readAll() {
        try {
            // Reads the whole file, including bytes beyond the current write offset. An
            // IOException becomes a returned message, not a thrown exception.
            byte[] content = new byte[(int) logFile.length()];
            try (RandomAccessFile raf = new RandomAccessFile(logFile, "r")) {
                raf.readFully(content);
            }
            return new String(content);
        } catch (IOException e) {
            return "读取日志失败：" + e.getMessage();
        }
    }
}
