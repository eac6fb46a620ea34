/*
 * Connection callbacks with empty defaults: a disconnect notice, plus parsed ICEBaseBean payloads
 * for connect-return and control messages.
 */
package com.renroria.library.ice.base;

import com.renroria.library.ice.base.bean.ICEBaseBean;
import com.renroria.library.ice.connect.bean.Control;
import com.renroria.library.ice.connect.bean.ICEConnectReturn;

public interface ICEOnConnectListener {
    default void disconnect(){

    }
    default void connectReturn(ICEBaseBean<ICEConnectReturn> iceBaseBean){

    }
    default void connectControl(ICEBaseBean<Control> controlICEBaseBean){

    }
}
