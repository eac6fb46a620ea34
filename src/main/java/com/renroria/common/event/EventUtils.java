package com.renroria.common.event;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

/**
 * Device and app facts stamped on every user action: Android id, app version, screen size,
 * memory, Android version, network type, CPU word size and CPU name.
 */
public class EventUtils {
    private Context mContext;

    public void init(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @SuppressLint("HardwareIds")
    public String getAndroidId() {
        String id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** versionName of the app. */
    public String getVersion() {
        try {
            String name = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Screen resolution as "width*height" in pixels. */
    public String getRatio() {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    /** Total RAM, e.g. "3.72GB". */
    public String getTotalMemory() {
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return "";
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(info);
        return String.format(Locale.US, "%.2fGB", info.totalMem / (1024.0 * 1024.0 * 1024.0));
    }

    /** Android release, e.g. "15". */
    public String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    /** "WIFI", "MOBILE", "ETHERNET", "OTHER" or "NONE" for the active network. */
    public String getNetWorkState() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return "NONE";
        }
        Network network = cm.getActiveNetwork();
        NetworkCapabilities capabilities = network == null ? null : cm.getNetworkCapabilities(network);
        if (capabilities == null) {
            return "NONE";
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return "WIFI";
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return "MOBILE";
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return "ETHERNET";
        }
        return "OTHER";
    }

    /** Word size of the system: "64" or "32". */
    public static String getSysVersion() {
        return Build.SUPPORTED_64_BIT_ABIS != null && Build.SUPPORTED_64_BIT_ABIS.length > 0 ? "64" : "32";
    }

    /** CPU name from /proc/cpuinfo ("Hardware" or "model name"), else the board's hardware name. */
    public static String getCpuName() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            String modelName = null;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String key = line.substring(0, colon).trim();
                String value = line.substring(colon + 1).trim();
                if ("Hardware".equals(key) && !value.isEmpty()) {
                    return value;
                }
                if (modelName == null && "model name".equals(key) && !value.isEmpty()) {
                    modelName = value;
                }
            }
            if (modelName != null) {
                return modelName;
            }
        } catch (IOException ignored) {
            // no cpuinfo readable: fall back to the build's hardware name
        }
        return Build.HARDWARE;
    }
}
