/*
 * Builds connection-related payloads and hands each to the shared ICEBaseManager singleton under a
 * string event ID. The connect message gathers the local IP, the device's custom name and the
 * receiving UUID held by DataManager. The disconnect message carries a caller-supplied IP instead.
 * A name change is sent under the same connect event ID with a smaller payload. Every method
 * reaches ICEBaseManager through getInstance, so this class keeps no state of its own beyond its
 * singleton.
 */
package com.renroria.library.ice.connect.manager;

import android.content.Context;

import com.renroria.library.data.manager.DataManager;
import com.renroria.library.ice.base.manager.ICEBaseManager;
import com.renroria.library.ice.connect.bean.ICEConnectBean;
import com.renroria.library.ice.connect.bean.ICEDeviceName;
import com.renroria.library.utils.DeviceUtils;
import com.renroria.library.utils.IPUtils;

public class ICEConnectManager {
    private final static String TAG = "ICEConnectManager";

    /**
     * volatile is required for the double-checked locking in getInstance, so no thread can see a
     * partly constructed instance.
     */
    private static volatile ICEConnectManager instance;

    public static ICEConnectManager getInstance() {
        if(instance == null) {
            synchronized (ICEConnectManager.class) {
                if(instance == null) {
                    instance = new ICEConnectManager();
                }
            }
        }
        return instance;
    }

    /**
     * 发送连接消息
     * @param context
     */
    public void sendConnectMessage(Context context)
    {
        ICEConnectBean iceConnectBean = new ICEConnectBean();
        iceConnectBean.setIp(IPUtils.getIpLocal(context));
        iceConnectBean.setName(DeviceUtils.getDeviceCustomName());
        // The confirm field is filled from DataManager's receiving UUID, so that value must be set
        // before connecting or the bean carries whatever DataManager returns unset.
        iceConnectBean.setConfirm(DataManager.getInstance().getReceivingUuid());
        ICEBaseManager.getInstance().sendMessage("ID_EVENT_CONNECT",iceConnectBean);
    }

    /**
     * 发送断开连接消息
     * @param ip
     */
    public void sendDisconnectMessage(final String ip)
    {
        // Unlike the connect message, this send runs on a new thread, so the method returns before
        // the message goes out and gives no ordering against sends made afterwards on the calling
        // thread.
        new Thread(){
            @Override
            public void run() {
                super.run();
                ICEConnectBean iceConnectBean = new ICEConnectBean();
                iceConnectBean.setIp(ip);
                iceConnectBean.setName(DeviceUtils.getDeviceCustomName());
                ICEBaseManager.getInstance().sendMessage("ID_EVENT_DISCONNECT",iceConnectBean);
            }
        }.start();
    }

    /**
     * 发送改变设备名称连接
     */
    public void sendChangeName(String name)
    {
        ICEDeviceName iceDeviceName = new ICEDeviceName();
        iceDeviceName.setName(name);
        // Sent under ID_EVENT_CONNECT, the same event ID as sendConnectMessage, but with an
        // ICEDeviceName payload that holds only the name.
        ICEBaseManager.getInstance().sendMessage("ID_EVENT_CONNECT",iceDeviceName);
    }

}
