/*
 * Keeps one process-wide Ice client that talks to a remote object with the identity
 * HandleMessageObject and receives calls back from it. initClient first tears down earlier state
 * through destroy. It then builds a communicator, activates a callback adapter created with an
 * empty name, builds the proxy, attaches the adapter to the proxy's connection and starts a
 * one-second probe timer. Pushed messages reach onHandMessage and then the OnMessageArrived
 * listener. Heartbeat, close and probe events go to OnHeartbeatCallback. The proxy, communicator
 * and timer fields are shared by the send, probe and teardown methods.
 */
package com.zaldalia.ice.manager;

import com.zaldalia.ice.auto.HandMessageI;
import com.zaldalia.ice.auto.HandMessagePrx;
import com.zaldalia.ice.log.KLog;
import com.zeroc.Ice.Communicator;
import com.zeroc.Ice.Connection;
import com.zeroc.Ice.Identity;
import com.zeroc.Ice.InitializationData;
import com.zeroc.Ice.LocalException;
import com.zeroc.Ice.ObjectAdapter;
import com.zeroc.Ice.ObjectAdapterDeactivatedException;
import com.zeroc.Ice.ObjectPrx;
import com.zeroc.Ice.Util;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements OnHandMessage so that the callback servant built in activateAdapter can hand incoming
 * messages to this object.
 */
public class ICEClient implements HandMessageI.OnHandMessage{
    private String TAG="ICE_LOG";
    private Communicator ice = null;
    private ObjectPrx base;
    private HandMessagePrx actionMsgPrx;

    private ObjectAdapter mAdapter;
    /**
     * volatile so that the double-checked read in getInstance never sees a reference to a partly
     * constructed client.
     */
    private static volatile ICEClient instance;

    /**
     * Passed as Ice.MessageSizeMax, which Ice reads in kilobytes, so 10240 allows messages of
     * about 10 MB.
     */
    private static long MAX = 10240;

    private OnMessageArrived mListener;
    private OnHeartbeatCallback mHeartbeatListener;
    private OnSendMessageCallback messageCallback;

    private Timer heartbeatTimer;
    /**
     * Starts false and becomes true only after a probe succeeds, so closed is reported only for a
     * link that was seen up.
     */
    private boolean isConnected = false;

    private ICEClient(){
    }


    /**
     * Double-checked locking: the lock is taken only while instance is still null, and the second
     * check stops two threads from both constructing a client.
     */
    public static ICEClient getInstance() {
        if (instance == null) {
            synchronized (ICEClient.class) {
                if (instance == null) {
                    instance = new ICEClient();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化ICE服务
     * @param mHost
     * @param mPort
     * @param listener
     */
    public void initClient(String mHost, int mPort, final OnConnectListener listener) {
        KLog.d(TAG,"开始初始化ICE");
        // Clears any earlier communicator, proxy and probe timer, so calling initClient again
        // replaces the old connection instead of leaking it.
        destroy();

        InitializationData mInitializationData = new InitializationData();
        mInitializationData.properties= Util.createProperties();
        mInitializationData.properties.setProperty("Ice.MessageSizeMax", String.valueOf(MAX));
        mInitializationData.properties.setProperty("Ice.ACM.Heartbeat", "3");
        mInitializationData.properties.setProperty("Ice.Default.Timeout", "2000");
        // Ice.RetryIntervals is set to -1 only when a default router is configured in these
        // properties; otherwise Ice keeps its default retries.
        if (!mInitializationData.properties.getProperty("Ice.Default.Router").isEmpty()) {
            mInitializationData.properties.setProperty("Ice.RetryIntervals", "-1");
        }
        mInitializationData.properties.setProperty("Ice.ACM.Client.Close", "0");
        mInitializationData.properties.setProperty("Ice.ACM.Timeout", "30");

        // Each stage reports its failure and returns, so connectSuccess is reached only when no
        // stage fails.
        try {
            ice = Util.initialize(mInitializationData);
        } catch (com.zeroc.Ice.Exception e) {
            KLog.d(TAG,"ICE初始化失败"+e.getMessage());
            listener.connectException("ICE初始化失败 == "+e.getMessage());
            return;
        }
        try {
            /**
             *
             * 检查ICE对象是否创建成功
             */
            if (ice == null) {
                KLog.d(TAG,"ICE 对象位空");
                listener.connectFailed("ICE 对象位空");
                return;
            }
            // activateAdapter reports its own failure to the listener, so this method only needs
            // to return.
            if (!activateAdapter(listener)) {
                return;
            }
        }catch (ObjectAdapterDeactivatedException e){
            KLog.d(TAG,"ICE激活Adapter失败 == "+e.getMessage());
            listener.connectException("ICE激活Adapter失败 == "+e.getMessage());
            return;
        }

        try {
            // initPrx can throw Ice exceptions from ice_getConnection, for example when the host
            // refuses the connection; the catch below turns these into connectException.
            if (!initPrx(mHost,mPort, listener)) {
                return;
            }
        }catch (com.zeroc.Ice.Exception e){
            KLog.d(TAG,"Init Prx Failed == "+e.getMessage());
            listener.connectException("Init Prx Failed == "+e.getMessage());
            return;
        }
        listener.connectSuccess();
    }

    private boolean activateAdapter(final OnConnectListener listener) {
        // The adapter is never given an endpoint here; it serves callbacks only over the
        // connection it is attached to in initPrx.
        mAdapter = ice.createObjectAdapter("");
        HandMessageI handMessage = new HandMessageI();
        handMessage.setOnHandMessage(this);

        // Requests that name this identity on the attached connection are dispatched to
        // handMessage, which passes them to onHandMessage.
        Identity identity = Util.stringToIdentity("HandleMessageCallBack");
        mAdapter.add(handMessage, identity);
        if (!mAdapter.isDeactivated()) {
            mAdapter.activate();
        } else {
            KLog.d(TAG,"adapter isDeactivated ");
            listener.connectFailed("adapter isDeactivated Adapter 激活失败 ");
            return false;
        }
        return true;
    }

    private boolean initPrx(String mHost, int mPort, final OnConnectListener listener) {
        KLog.d(TAG,"1：stringToProxy");
        // The identity HandleMessageObject matches the one IceSingleServer registers, so this
        // proxy reaches that servant at the given host and port.
        base = ice.stringToProxy("HandleMessageObject: tcp -h " + mHost + " -p " + mPort);
        KLog.d(TAG,"2：checkedCast");
        try{
            // uncheckedCast makes no remote call, so the server is first contacted by
            // ice_getConnection below, not here.
            actionMsgPrx = HandMessagePrx.uncheckedCast(base);
        } catch (com.zeroc.Ice.Exception e){
            KLog.d(TAG,"checkedCast is Failed ........... "+e.getMessage());
            listener.connectFailed("checkedCast is Failed ...........");
            return false;
        }
        KLog.d(TAG,"checkedCast 已经执行完成。。。。。。。。。。");


        if (actionMsgPrx == null) {
            KLog.d(TAG,"Invalid proxy actionMsgPrx is NULL ");
            listener.connectFailed("Invalid proxy actionMsgPrx is NULL");
            return false;
        } else  {
            if (mAdapter != null) {
                try{
                    // Attaching the adapter to the live connection lets the server send callbacks
                    // back over the same connection the client opened.
                    actionMsgPrx.ice_getConnection().setAdapter(mAdapter);
                }catch (ObjectAdapterDeactivatedException e){
                    KLog.d(TAG,"设置连接的适配器出现异常==="+e.getMessage());
                    listener.connectFailed("设置连接的适配器出现异常==="+e.getMessage());
                    return false;
                }
            }
            final Connection connection = actionMsgPrx.ice_getConnection();
            KLog.d(TAG,"设置心跳和关闭回调，连接状态："+connection.type());

            // mHeartbeatListener is read on every heartbeat, so a listener set after initClient
            // still receives events.
            connection.setHeartbeatCallback(connection1 ->
            {
                KLog.d(TAG,"HeartbeatCallback");
                if (mHeartbeatListener!=null){
                    mHeartbeatListener.heartbeat(connection1._toString());

                }
            });

            //设置连接关闭的回调函数
            try{
                // connection1.getInfo() may throw once the connection is gone; the inner catch
                // still reports the close, with the exception message.
                connection.setCloseCallback(connection1 -> {
                    try{
                        KLog.d(TAG,"CloseCallback 连接已关闭："+connection1.getInfo().adapterName);
                        if (mHeartbeatListener!=null){
                            mHeartbeatListener.closed(connection1._toString());
                        }
                    }catch (com.zeroc.Ice.Exception e){
                        KLog.e("ICE_LOG", "心跳关闭回调中出现异常00000："+e.getMessage());
                        if (mHeartbeatListener!=null){
                            mHeartbeatListener.closed(e.getMessage());
                        }
                    }
                });
            }catch (com.zeroc.Ice.Exception e){
                KLog.e("ICE_LOG", "心跳关闭回调中出现异常11111："+e.getMessage());
                if (mHeartbeatListener!=null){
                    mHeartbeatListener.closed(e.getMessage());
                }
            }

            // 启动连接状态检查定时器（1秒一次）
            startHeartbeatChecker();
        }
        return true;
    }

    /**
     * Stops any earlier timer first, so repeated initClient calls leave at most one probe thread
     * running.
     */
    private void startHeartbeatChecker() {
        stopHeartbeatChecker();

        heartbeatTimer = new Timer();
        heartbeatTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                checkConnectionStatus();
            }
        }, 1000, 1000); // 初始延迟1秒，之后每1秒检查一次
    }

    private void stopHeartbeatChecker() {
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
    }

    /**
     * Runs on the timer thread every second. A remote ice_isA call serves as a cheap reachability
     * test, and a missing proxy counts as down. closed fires only on a change from up to down. For
     * example, with probes ok, fail, fail, ok, fail, the listener gets closed after the second
     * probe and after the fifth, but not after the third.
     */
    private void checkConnectionStatus() {
        try {
            // 通过轻量级远程调用检查连接状态
            if (actionMsgPrx == null || !actionMsgPrx.ice_isA("::Ice::Object")) {
                KLog.d(TAG, "连接异常");

                if (isConnected){
                    KLog.d(TAG,"主动检测到连接断开");
                    isConnected = false;
                    if (mHeartbeatListener != null) {
                        mHeartbeatListener.closed("主动检测到连接断开");
                    }
                }
            }else{
                isConnected=true;
            }
        } catch (com.zeroc.Ice.Exception e) {
            // An exception is treated like a failed probe, with the same once-per-drop reporting.
            if (isConnected){
                KLog.d(TAG,"主动检测到连接异常："+e.getMessage());
                isConnected = false;
                if (mHeartbeatListener != null) {
                    mHeartbeatListener.closed("主动检测到连接异常："+e.getMessage());
                }
            }
        }
    }

    /**
     * 发送消息(返回结果)
     * @param message
     */
    public void sendMessage(String message,OnSendMessageCallback callback){
        // Blocks until the remote message call returns, then reports success with the text sent.
        // callback is used without a null check, so a caller must pass one.
        try {
            if (actionMsgPrx != null) {
                actionMsgPrx.message(message);

                KLog.d(TAG, "同步发送消息的内容是 ====  " + message);
                callback.sendMessageSuccess("同步发送消息的内容 === " + message);
            } else {
                KLog.d(TAG, "Prx对象为空");
                callback.sendMessageException("Prx对象为空");
            }
        }catch (LocalException ex){
            KLog.d(TAG, "sendMessage 当前客户端还未和服务器建立连接 Ice.LocalException == "+ex.getMessage());
            callback.sendMessageException("发送消息出现异常。。。。。"+ex.getMessage());
        }
        catch (Exception e) {
            KLog.d(TAG, "Invalid proxy == " + e.getMessage());
            callback.sendMessageException("发送消息出现异常。。。。。"+e.getMessage());
        }
    }

    /**
     * 异步发送消息
     * @param message
     */
    public void sendMessageAsync(String message){
        // Returns without waiting for a reply; only failures thrown while the call is dispatched
        // are logged, and the caller is not told.
        try {
            if (actionMsgPrx != null) {
                actionMsgPrx.messageAsync(message);
                KLog.d(TAG, "异步发送消息的内容是 ====  " + message);
            } else {
                KLog.d(TAG, "Prx对象为空");
            }
        }catch (LocalException ex){
            KLog.d(TAG, "sendMessageAsync 当前客户端还未和服务器建立连接 Ice.LocalException == "+ex.getMessage());
        }
        catch (Exception e) {
            KLog.d(TAG, "Invalid proxy == " + e.getMessage());
        }
    }
    /**
     * 销毁ICE服务
     */
    public void destroyIceClient(){
        // Stops the probe timer, then closes and destroys the communicator. Unlike destroy, it
        // leaves the ice and actionMsgPrx references set.
        stopHeartbeatChecker();
        if (ice!=null){
            try{
                ice.close();
                ice.destroy();
                KLog.d(TAG,"ICE  has destroy Success");
            }catch (com.zeroc.Ice.Exception e){
                KLog.d(TAG, "ICE Destroy Exception "+e.getMessage());
            }

        }
    }


    /**
     * Stops the probe and closes the communicator, but keeps the ice and actionMsgPrx references.
     */
    public void close(){
        stopHeartbeatChecker();
        if (ice!=null){
            try{
                ice.close();
                KLog.d(TAG,"ICE  has destroy Success");
            }catch (com.zeroc.Ice.Exception e){
                KLog.d(TAG, "ICE Destroy Exception "+e.getMessage());
            }

        }
    }



    /**
     * Nulling ice makes later destroy, close and shutdown calls do nothing. The connection probe
     * stops and the proxy is dropped with it.
     */
    public void destroy(){
        KLog.d(TAG,"destroy");
        stopHeartbeatChecker();
        // The proxy is cleared before the communicator is destroyed, so later sends take the
        // null-proxy branch instead of using a dead communicator.
        actionMsgPrx = null;
        if (ice!=null){
            try{
                // ice is nulled only when destroy returns normally; if it throws, the reference is
                // kept and the exception is only logged.
                ice.destroy();
                ice=null;
                KLog.d(TAG,"ICE  has destroy Success");
            }catch (com.zeroc.Ice.Exception e){
                KLog.d(TAG, "ICE Destroy Exception "+e.getMessage());
            }

        }
    }

    /**
     * Only shuts the communicator down; the probe timer keeps running and the references stay set.
     */
    public void shutdown(){
        if (ice!=null){
            try{
                ice.shutdown();
                KLog.d(TAG,"ICE  has shutdown Success");
            }catch (com.zeroc.Ice.Exception e){
                KLog.d(TAG, "ICE Destroy Exception "+e.getMessage());
            }
        }
    }

    @Override
    public void onHandMessage(String msg) {
        if (mListener!=null){
            mListener.onArrived(msg);
        }
    }

    public void setOnMessageArrived(OnMessageArrived listener){
        this.mListener=listener;
    }
    public interface OnMessageArrived{
        void onArrived(String msg);
    }

    /**
     * 设置心跳回调函数
     * @param listener
     */
    public void setHeartbeatCallback(OnHeartbeatCallback listener){
        // Stored for the heartbeat and close callbacks and for the probe, each of which reads it
        // when it fires.
        this.mHeartbeatListener=listener;
    }
    /**
     * heartbeat receives the connection's description, while closed receives either that
     * description or an error message.
     */
    public interface OnHeartbeatCallback{
        void heartbeat(String msg);

        void closed(String msg);
    }

    public void setSendMessageCallback(OnSendMessageCallback messageCallback){
        this.messageCallback = messageCallback;
    }
    /**
     * Passed per call to sendMessage, which reports the outcome through it synchronously on the
     * caller's thread.
     */
    public interface OnSendMessageCallback{
        void sendMessageSuccess(String msg);

        void sendMessageException(String msg);
    }
}
