/*
 * Sends mirroring sender and receiver signals as bare event IDs through ICEBaseManager and watches
 * for the receiver-start reply. init registers a fixed listener that parses the reply's JSON and
 * stores the reported port in DataManager. Until init has run, that port is not updated by this
 * class. Other callers can add their own mirroring listeners through the same ICEBaseManager list.
 */
package com.renroria.library.ice.projectionscreen.manager;

import com.google.gson.reflect.TypeToken;
import com.renroria.library.data.manager.DataManager;
import com.renroria.library.ice.base.ICEOnMiracastListener;
import com.renroria.library.ice.base.bean.ICEBaseBean;
import com.renroria.library.ice.base.manager.ICEBaseManager;
import com.renroria.library.ice.projectionscreen.bean.MiracastRecoverStart;
import com.renroria.library.utils.GsonUtils;
import com.renroria.library.utils.ZLog;

public class ICEProjectionScreenManager {

    private static volatile ICEProjectionScreenManager instance;

    public static ICEProjectionScreenManager getInstance() {
        if(instance == null) {
            synchronized (ICEProjectionScreenManager.class) {
                if(instance == null) {
                    instance = new ICEProjectionScreenManager();
                }
            }
        }
        return instance;
    }

    /**
     * Registers the port listener through the same add method that addIceOnMiracastListener uses;
     * it is removed first, so repeated calls keep a single copy.
     */
    public void init(){
        ICEBaseManager.getInstance().removeIceOnMiracastListener(portListener);
        ICEBaseManager.getInstance().addIceOnMiracastListener(portListener);
    }

    /**
     * Being a final field, the listener keeps one identity for the life of the singleton, which is
     * what lets init find and remove the earlier registration.
     */
    private final ICEOnMiracastListener portListener = new ICEOnMiracastListener() {
            @Override
            public void miracastRecoverStart(String properties) {
                // The anonymous TypeToken keeps the generic argument, so Gson builds
                // MiracastRecoverStart as the property rather than a plain map.
                ICEBaseBean<MiracastRecoverStart> miracastRecoverStartICEBaseBean = GsonUtils.fromJson(properties, new TypeToken<ICEBaseBean<MiracastRecoverStart>>(){}.getType());
                ZLog.e("miracastRecoverStartICEBaseBean: " + miracastRecoverStartICEBaseBean);
                // The parsed bean and its property must both be non-null here, or this chain
                // throws NullPointerException and the port is not stored.
                DataManager.getInstance().setPcProjectionScreenPort(miracastRecoverStartICEBaseBean.getProperty().getPort());
            }
        };

    /**
     * 发送录屏开始
     */
    public void sendMiracastSenderStart()
    {
        ICEBaseManager.getInstance().sendMessage("ID_EVENT_MIRACAST_SENDER_START");
    }

    /**
     * 发送录屏结束
     */
    public void sendMiracastSenderEnd()
    {
        ICEBaseManager.getInstance().sendMessage("ID_EVENT_MIRACAST_SENDER_END");
    }

    /**
     * 发送接收录屏开始
     */
    public void sendMiracastRecoverStart()
    {
        // The ID strings are sent verbatim, so their spelling must match exactly what the
        // receiving side listens for.
        ICEBaseManager.getInstance().sendMessage("ID_EVENT_MIRACAST_RECIVER_START");
    }

    /**
     * 发送接收录屏结束
     */
    public void sendMiracastReciverEnd()
    {
        ICEBaseManager.getInstance().sendMessage("ID_EVENT_MIRACAST_RECIVER_END");
    }

    /**
     * 发送接收录屏键盘
     */
    public void sendMiracastReciverKeyboard()
    {
        ICEBaseManager.getInstance().sendMessage("ID_EVENT_MIRACAST_RECIVER_KEYBOARD");
    }

    public void getMiracastRecoverPort(){

    }

    /**
     * 添加ice监听接口
     */
    public void addIceOnMiracastListener(ICEOnMiracastListener iceOnMiracastListener){
        // Unlike init, this adds without removing first, so calling it twice with the same
        // listener is handled only by ICEBaseManager.
        ICEBaseManager.getInstance().addIceOnMiracastListener(iceOnMiracastListener);
    }


}
