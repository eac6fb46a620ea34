// Stand-in for com.zxy.tiny.callback.FileCallback (zxy Tiny image compressor, not served by
// Maven Central). Result of a compression to a file.
package com.zxy.tiny.callback;

public interface FileCallback {
    void callback(boolean isSuccess, String outfile, Throwable t);
}
