/*
 * Callback interface that takes one received message string on each call.
 */
package com.zaldalia.ice.auto;

/**
 * 消息通知回调接口
 */
public interface OnHandMessageListener {

    void onHandMessage(String info);

}
