/*
 * Reads and writes boolean flags in one private SharedPreferences file, through a single instance
 * that lives for the whole process.
 */
package com.zaldalia.hitebridge.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App flags kept in the "hitebridge_prefs" SharedPreferences file.
 */
public class SharePreferenceUtils {
    private static final String FILE_NAME = "hitebridge_prefs";
    /**
     * Lazy singleton with a double check: volatile makes the built instance visible to other
     * threads, and only the first caller's context is used while later contexts are ignored.
     */
    private static volatile SharePreferenceUtils sInstance;

    private final SharedPreferences mPreferences;

    private SharePreferenceUtils(Context context) {
        // Keeps the application context, so the singleton does not hold on to an activity.
        mPreferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static SharePreferenceUtils getInstance(Context context) {
        if (sInstance == null) {
            synchronized (SharePreferenceUtils.class) {
                if (sInstance == null) {
                    sInstance = new SharePreferenceUtils(context);
                }
            }
        }
        return sInstance;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mPreferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a following
        // getBoolean already returns the new value.
        mPreferences.edit().putBoolean(key, value).apply();
    }
}
