package com.renroria.library.base.net;

import com.renroria.library.base.NetConstant;
import com.renroria.library.utils.ZLog;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * HTTP client for the app's own service. initNet only builds the client and resolves the base
 * address; it opens no connection. The address comes from the system property
 * "hitebridge.base.url", with NetConstant.BASE_URL as the default.
 */
public class BaseNetManager {
    private static final String TAG = "BaseNetManager";
    public static final String BASE_URL_PROPERTY = "hitebridge.base.url";

    private static volatile BaseNetManager sInstance;

    private OkHttpClient mClient;
    private HttpUrl mBaseUrl;

    private BaseNetManager() {
    }

    public static BaseNetManager getInstance() {
        if (sInstance == null) {
            synchronized (BaseNetManager.class) {
                if (sInstance == null) {
                    sInstance = new BaseNetManager();
                }
            }
        }
        return sInstance;
    }

    public synchronized void initNet() {
        if (mClient == null) {
            mClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        mBaseUrl = HttpUrl.parse(System.getProperty(BASE_URL_PROPERTY, NetConstant.BASE_URL));
        ZLog.d(TAG, "initNet baseUrl=" + mBaseUrl);
    }
}
