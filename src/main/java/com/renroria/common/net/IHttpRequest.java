package com.renroria.common.net;

import android.content.Context;

import java.util.HashMap;

/**
 * Request API whose results arrive only through RequestCallBack. With the OkHttp implementation
 * they arrive on a background thread.
 */
public interface IHttpRequest {

    /**
     * get
     * @param response 请求回调
     */
    void get(String url, HashMap<String,String> params, RequestCallBack response);

    /**
     * post
     * @param response 请求回调
     */
    void post(String url, HashMap<String,String> params, RequestCallBack response);

    /**
     * post, with the parameters signed using the given key
     * @param response 请求回调
     */
    void postWithKey(String url, HashMap<String,String> params, String str, RequestCallBack response);

    /**
     * put
     * @param response 请求回调
     */
    void put(String url, HashMap<String,String> params, RequestCallBack response);

    /**
     * delete
     */
    void delete(Context context);
}
