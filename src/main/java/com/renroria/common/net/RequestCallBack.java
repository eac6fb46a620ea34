/*
 * Receives an async request's data field, or its error message.
 */
package com.renroria.common.net;

public interface RequestCallBack {

    public void onRequestSuccess(String response);

    public void onRequestFailed(String message);
}
