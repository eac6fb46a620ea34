/*
 * Sets up the annotation store with the application object and starts crash reporting once, when
 * the app process starts.
 */
package com.renroria.hitebridge.ui;

import android.app.Application;

import com.tencent.bugly.crashreport.CrashReport;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AnnotationStore.init(this);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
