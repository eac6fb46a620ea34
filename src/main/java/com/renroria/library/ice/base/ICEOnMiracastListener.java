/*
 * Miracast and mirroring callbacks, all with empty defaults. The start, mirror-change and audio
 * callbacks receive a control string, while the end and keyboard callbacks take no argument.
 */
package com.renroria.library.ice.base;

public interface ICEOnMiracastListener {

    default void miracastRecoverStart(String ctrl) {

    }

    default void miracastSenderEnd() {

    }

    default void miracastSenderStart(String ctrl) {

    }

    default void miracastReciverEnd() {

    }

    default void miracastReciverKeyboard() {

    }

    default void mirrorChanged(String ctrl) {

    }

    //请求开启投屏  音频
    default void audioCtrl(String ctrl) {

    }
}
