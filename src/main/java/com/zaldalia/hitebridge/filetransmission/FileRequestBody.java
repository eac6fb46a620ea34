package com.zaldalia.hitebridge.filetransmission;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps a request body and reports how many of its bytes have been written to the connection.
 */
public class FileRequestBody extends RequestBody {

    /**
     * Upload progress: onProgress after each written chunk with the bytes written so far and the
     * body's length, onResponse once the whole body is written.
     */
    public interface LoadingListener {
        void onProgress(long progress, long total);

        void onResponse();
    }

    private final RequestBody mRequestBody;
    private final LoadingListener mLoadingListener;

    public FileRequestBody(RequestBody requestBody, LoadingListener loadingListener) {
        this.mRequestBody = requestBody;
        this.mLoadingListener = loadingListener;
    }

    @Override
    public MediaType contentType() {
        return mRequestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return mRequestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final long total = contentLength();
        CountingSink countingSink = new CountingSink(sink, total);
        BufferedSink bufferedSink = Okio.buffer(countingSink);
        mRequestBody.writeTo(bufferedSink);
        bufferedSink.flush();
        if (mLoadingListener != null) {
            mLoadingListener.onResponse();
        }
    }

    private final class CountingSink extends ForwardingSink {
        private final long total;
        private long written;

        CountingSink(Sink delegate, long total) {
            super(delegate);
            this.total = total;
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            written += byteCount;
            if (mLoadingListener != null) {
                mLoadingListener.onProgress(written, total);
            }
        }
    }
}
