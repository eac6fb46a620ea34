// Stand-in for com.tencent.bugly.crashreport.CrashReport (Tencent Bugly). The real SDK reports
// crashes to Bugly's servers; this one keeps the app offline and only records that it was set up.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    private static final String TAG = "CrashReport";

    private CrashReport() {
    }

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        Log.i(TAG, "crash reporting not sent anywhere (stand-in), appId=" + appId + ", debug=" + isDebug);
    }
}
