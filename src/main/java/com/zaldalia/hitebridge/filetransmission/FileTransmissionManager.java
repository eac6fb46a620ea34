/*
 * Uploads local files to an HTTP server through one shared OkHttp client. init must run first: it
 * stores host and port and builds the client with long timeouts. fileUpload then posts a multipart
 * form holding a category field and one or more upload parts, wrapped in FileRequestBody for
 * progress reporting. Requests are built one at a time on a background thread, and the latest Call
 * is kept so closeNet can cancel it.
 */
package com.zaldalia.hitebridge.filetransmission;

import com.renroria.common.net.HttpLogInterceptor;
import com.renroria.library.data.manager.DataManager;
import com.renroria.library.utils.ZLog;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class FileTransmissionManager {
    public static final String TAG = "FileTransmissionManager";
    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile FileTransmissionManager instance;
    private String IP;
    private String Port;
    private OkHttpClient mOkHttpClient;
    private Request mRequest;
    public static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    public static final MediaType FORM_DATA = MediaType.parse("multipart/form-data");
    /**
     * Holds only the newest Call; each upload overwrites it, so closeNet cancels just the most
     * recent request.
     */
    private Call mCall;
    /**
     * One worker thread, so request bodies are built in the order fileUpload was called, while the
     * enqueued HTTP calls can still overlap.
     */
    private final ExecutorService mUploadExecutor = Executors.newSingleThreadExecutor();

    public static FileTransmissionManager getInstance() {
        if (null == instance) {
            synchronized ( FileTransmissionManager.class) {
                if (null == instance) {
                    instance = new FileTransmissionManager();
                }
            }
        }
        return instance;
    }

    public void init(String IP, String Port) {
        this.IP = IP;
        this.Port = Port;
        HttpLogInterceptor loggingInterceptor = new HttpLogInterceptor();
        // A 10-minute write timeout and 30-minute read timeout let large files upload over slow
        // links without OkHttp aborting.
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.MINUTES)//设置写的超时时间
                .readTimeout(30, TimeUnit.MINUTES)//设置读取超时时间
                .build();
    }

    public void fileUpload(String fileType, ArrayList<String> filePath, Callback uploadCallback, FileRequestBody.LoadingListener loadingListener) {
        // Each call builds its request on a shared background thread. OkHttp then calls uploadCallback on
        // its own thread, not the caller's.
        mUploadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ZLog.d("调用上传文件 fileType： " + fileType);

                MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
                //--- 设置表单类型
                bodyBuilder.setType(MultipartBody.FORM);
                //--- 添加目录分类 ---
                String category = "/" + DataManager.getInstance().getCurrentTimer();
                // Added before any file part, so the category field comes first in the form.
                bodyBuilder.addFormDataPart("category", category);
                ZLog.d(TAG,"category: " + category);
                // For "video" only the first path is sent, typed multipart/form-data, and an empty
                // list throws inside the worker task; any other fileType sends every path as
                // image/png, and an empty list then gives a form with only the category.
                if (fileType.equals("video")) {
                    File f = new File(filePath.get(0));
                    bodyBuilder.addFormDataPart("upload", f.getName(), RequestBody.create(FORM_DATA, f));
                } else {
                    for (int i = 0; i < filePath.size(); i++) {
                        File f = new File(filePath.get(i));
                        bodyBuilder.addFormDataPart("upload", f.getName(), RequestBody.create(MEDIA_TYPE_PNG, f));
                    }
                }

                MultipartBody requestBody = bodyBuilder.build();
                // loadingListener is null when the three-argument overload is used.
                FileRequestBody fileRequestBody = new FileRequestBody(requestBody, loadingListener);
                String url = "http://" + IP + ":" + Port + "/";
                ZLog.d(TAG, "请求的地址: " + url);
                ZLog.d(TAG, "fileRequestBody: " + fileRequestBody);
                mRequest = new Request.Builder()
                        .url(url)
                        .post(fileRequestBody)
                        .build();
                mCall = mOkHttpClient.newCall(mRequest);
                mCall.enqueue(uploadCallback);
            }
        });
    }

    /**
     * Same upload without a progress listener.
     */
    public void fileUpload(String fileType, ArrayList<String> filePath, Callback uploadCallback) {
        fileUpload(fileType, filePath, uploadCallback, null);
    }

    public void closeNet() {
        ZLog.e("取消网络请求");
        // Does nothing before the first upload or if the call was already canceled.
        if (mCall != null && !mCall.isCanceled()) {
            mCall.cancel();
        }
    }
}
