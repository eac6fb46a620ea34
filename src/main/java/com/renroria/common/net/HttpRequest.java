/*
 * Singleton front end for IHttpRequest that hands get, post, keyed post and put straight to the
 * shared OkhttpRequest asynchronous methods, passing the caller's RequestCallBack through
 * unchanged, so results arrive only through that callback.
 */
package com.renroria.common.net;

import android.content.Context;

import java.util.HashMap;

public class HttpRequest implements IHttpRequest {

    private static volatile HttpRequest instance;

    private HttpRequest() {
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * object, and the lock ensures one thread creates it.
     */
    public static HttpRequest getInstance() {
        if (instance == null) {
            synchronized (HttpRequest.class) {
                if (instance == null) {
                    instance = new HttpRequest();
                }
            }
        }
        return instance;
    }

    @Override
    public void get(String url, HashMap<String, String> params, RequestCallBack back) {
        OkhttpRequest.getInstance().getRequestByAsyn(url, params, back);
    }

    @Override
    public void post(String url, HashMap<String, String> params, RequestCallBack back) {
        OkhttpRequest.getInstance().postRequestByAsyn(url, params, back);
    }

    @Override
    public void postWithKey(String url, HashMap<String, String> params, String str, RequestCallBack back) {
        OkhttpRequest.getInstance().postRequestByAsynWithKey(url,params,str,back);
    }

    @Override
    public void put(String url, HashMap<String, String> params, RequestCallBack back) {
        OkhttpRequest.getInstance().putRequestByAsyn(url, params, back);
    }

    @Override
    public void delete(Context context) {

    }
}
