/*
 * Sends the screen-cast start and end signals as bare event IDs through ICEBaseManager and passes
 * a live listener to it. All state, including the listener, is held by ICEBaseManager.
 */
package com.renroria.library.ice.live.manager;

import com.renroria.library.ice.base.ICEOnLiveListener;
import com.renroria.library.ice.base.manager.ICEBaseManager;

public class ICELiveManager {

    private static volatile ICELiveManager instance;

    public static ICELiveManager getInstance() {
        if(instance == null) {
            synchronized (ICELiveManager.class) {
                if(instance == null) {
                    instance = new ICELiveManager();
                }
            }
        }
        return instance;
    }

    /**
     * 发送ICE投屏开始
     */
    public void sendStartLive()
    {
        // The ID is sent with no payload, so the receiver relies on the event name alone.
        ICEBaseManager.getInstance().sendMessage("ID_EVENT_LIVING_START");

    }

    /**
     * 发送ICE投屏结束
     */
    public void sendStopLive()
    {
        ICEBaseManager.getInstance().sendMessage("ID_EVENT_LIVING_END");

    }

    /**
     * 设置ICE投屏监听
     * @param iceOnLiveListener
     */
    public void setIceOnLiveListener(ICEOnLiveListener iceOnLiveListener)
    {
        // Registration goes through ICEBaseManager's setter, so this class keeps no reference to
        // the listener.
        ICEBaseManager.getInstance().setIceOnLiveListener(iceOnLiveListener);
    }


}
