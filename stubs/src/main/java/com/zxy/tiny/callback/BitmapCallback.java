// Stand-in for com.zxy.tiny.callback.BitmapCallback (zxy Tiny image compressor, not served by
// Maven Central; the real one also ships native code). Result of a compression to a bitmap.
package com.zxy.tiny.callback;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void callback(boolean isSuccess, Bitmap bitmap, Throwable t);
}
