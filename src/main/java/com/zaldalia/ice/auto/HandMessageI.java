/*
 * Server-side servant for HandMessage: messageForResult answers with a fixed string whatever info
 * holds, while message logs the text and passes it on to the registered OnHandMessage listener.
 */
package com.zaldalia.ice.auto;

import com.zaldalia.ice.log.KLog;
import com.zeroc.Ice.Current;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;

/**
 * 服务端接口实现
 *
 */
public class HandMessageI implements HandMessage {

    private OnHandMessage mListener;

    @Override
    public CompletionStage<String> messageForResultAsync(String info, Current current) {
        // 服务端会 接收一次消息，返回给客户端一个
        return CompletableFuture.completedFuture("asdsadadsa");
    }

    @Override
    public void message(String info, Current current) {

        KLog.d("ICE_LOG", "接收到的消息 ====" + info);

        // setOnHandMessage must be called before the first message arrives, because mListener is
        // used here without a null check.
        mListener.onHandMessage(info);
    }

    public interface OnHandMessage {
        void onHandMessage(String message);
    }

    public void setOnHandMessage(OnHandMessage listener) {
        mListener = listener;
    }
}
