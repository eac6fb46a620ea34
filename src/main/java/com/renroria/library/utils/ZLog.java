/*
 * Sends each log line to logcat under the given tag, or "ZLog" when no tag is given. It then
 * passes the same level letter, tag and message to the file log manager held in a static field.
 * Lines logged before init reach logcat only. init passes the application context when one exists
 * and falls back to the given context.
 */
package com.renroria.library.utils;

import android.content.Context;
import android.util.Log;

/**
 * App log: every line goes to logcat and, once {@link #init(Context)} has run, also to the
 * ring log file kept by {@link AppLogManager}.
 */
public class ZLog {
    private static final String DEFAULT_TAG = "ZLog";
    /**
     * Volatile so a manager set by init on one thread is seen by logging on any other thread; it
     * is null until init runs.
     */
    private static volatile AppLogManager sLogManager;

    private ZLog() {
    }

    public static void init(Context context) {
        sLogManager = AppLogManager.getInstance(context.getApplicationContext() != null
                ? context.getApplicationContext() : context);
    }

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches logcat; write
        // does the same for the file.
        Log.d(tag, String.valueOf(msg));
        write("D", tag, msg);
    }

    public static void i(String msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
        write("I", tag, msg);
    }

    public static void w(String msg) {
        w(DEFAULT_TAG, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
        write("W", tag, msg);
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
        write("E", tag, msg);
    }

    private static void write(String level, String tag, String msg) {
        // Reads the field once into a local, so the null check and the call use the same manager.
        AppLogManager manager = sLogManager;
        if (manager != null) {
            manager.write(level, tag, String.valueOf(msg));
        }
    }
}
