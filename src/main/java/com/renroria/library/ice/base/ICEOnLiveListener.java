/*
 * Live-streaming callbacks that take the event JSON. Only start has real behavior: it parses the
 * JSON with Gson into an ICEBaseBean of Live and, when the property reports success, records the
 * port in DataManager. The other methods default to no-ops.
 */
package com.renroria.library.ice.base;

import com.google.gson.reflect.TypeToken;
import com.renroria.library.data.manager.DataManager;
import com.renroria.library.ice.base.bean.ICEBaseBean;
import com.renroria.library.ice.live.bean.Live;
import com.renroria.library.utils.GsonUtils;

public interface ICEOnLiveListener {
    default void start(String liveJson) {
        ICEBaseBean<Live> iceBaseBean = GsonUtils.fromJson(liveJson, new TypeToken<ICEBaseBean<Live>>() {
        }.getType());
        if (iceBaseBean.getProperty().isSuccess()) {
            // Only a successful start stores a port; when the property reports failure, this call
            // leaves DataManager untouched.
            int port = iceBaseBean.getProperty().getPort();
            iceBaseBean.getProperty().getAudioPort();
            DataManager.getInstance().setPhoneProjectionScreenPort(port);
        }
    }

    default void end(String liveJson) {

    }

    //镜像改变回调
    default void mirror_changed(String liveJson) {

    }
    //音频控制
    default void audioCtrl(String liveJson) {

    }
    //新连接
    default void newConnect(String liveJson) {

    }
}
