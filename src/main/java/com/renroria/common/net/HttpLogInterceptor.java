/*
 * Logs one line before handing the request on and one after the response, timing only
 * chain.proceed. A failed call is logged and its IOException rethrown unchanged, so callers still
 * see the failure.
 */
package com.renroria.common.net;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * Network interceptor of OkhttpRequest: logs each request line with its form body and the status
 * and time of the response.
 */
public class HttpLogInterceptor implements Interceptor {
    private static final String TAG = "HHT_LOG_NET";
    /** Bodies longer than this are logged by size only. */
    private static final long MAX_LOGGED_BODY = 4096;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        StringBuilder line = new StringBuilder("--> ").append(request.method()).append(' ').append(request.url());
        RequestBody body = request.body();
        if (body != null) {
            long length = body.contentLength();
            // OkHttp reports -1 for an unknown length, so such bodies fall to the size-only branch
            // and show as "(-1-byte body)".
            if (length >= 0 && length <= MAX_LOGGED_BODY) {
                Buffer buffer = new Buffer();
                body.writeTo(buffer);
                // The copy is decoded as UTF-8 whatever the content type.
                line.append(" body=").append(buffer.readUtf8());
            } else {
                line.append(" (").append(length).append("-byte body)");
            }
        }
        Log.d(TAG, line.toString());
        // The clock starts after the request line is logged, so logging is not counted.
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            Log.d(TAG, "<-- HTTP FAILED: " + e);
            throw e;
        }
        // Integer division truncates: 2,999,999 ns logs as 2ms.
        long tookMs = (System.nanoTime() - start) / 1_000_000;
        Log.d(TAG, "<-- " + response.code() + ' ' + response.message() + ' ' + request.url() + " (" + tookMs + "ms)");
        return response;
    }
}
