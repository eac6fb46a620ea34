/*
 * Maintains one shared connection to a remote message server and routes its incoming JSON events
 * to registered listeners, and also builds and sends outgoing events. initICE connects on a
 * background thread, and only after a successful connect does onMessageArrived install the
 * dispatcher. From then on each message is read for its event id and passed to the matching
 * listener field or list. Listeners are held either as single fields, which a setter replaces, or
 * as lists, which grow with add calls and shrink with remove calls. The sendMessage variants wrap
 * an event id and an optional property in an envelope stamped with the device id, a time-based
 * message id and the protocol version.
 */
package com.renroria.library.ice.base.manager;

import android.content.Context;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.renroria.library.R;
import com.renroria.library.ice.base.ICEOnAnnotationListener;
import com.renroria.library.ice.base.ICEOnConnectListener;
import com.renroria.library.ice.base.ICEOnFileListener;
import com.renroria.library.ice.base.ICEOnHeartbeatListener;
import com.renroria.library.ice.base.ICEOnImageListener;
import com.renroria.library.ice.base.ICEOnLiveListener;
import com.renroria.library.ice.base.ICEOnMiracastListener;
import com.renroria.library.ice.base.bean.ICEBaseBean;
import com.renroria.library.ice.base.bean.ICEBaseBeanNoProperty;
import com.renroria.library.ice.connect.bean.Control;
import com.renroria.library.ice.connect.bean.ICEConnectReturn;
import com.renroria.library.utils.DeviceUtils;
import com.renroria.library.utils.GsonUtils;
import com.renroria.library.utils.ZLog;
import com.zaldalia.ice.manager.ICEClient;
import com.zaldalia.ice.manager.OnConnectListener;
import com.zaldalia.javatools.manager.LocalManage;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Used as a process-wide singleton through getInstance; all listener fields and lists live on that
 * one instance, while the control flag is static.
 */
public class ICEBaseManager {
    private static final String TAG = "ICEManager";
    /**
     * Volatile so a thread that sees a non-null instance in the unlocked check also sees a fully
     * built object.
     */
    private static volatile ICEBaseManager instance;
    public Context context;
    /**
     * Main connect listener, replaced by each setIceOnConnectListener call; it is called before
     * the listeners in iceOnConnectListenerList.
     */
    private ICEOnConnectListener iceOnConnectListener;
    /**
     * Only one heartbeat listener is kept; setting a new one drops the old one.
     */
    private ICEOnHeartbeatListener iceOnHeartbeatListener;
    // 监听返回的列表
    private ArrayList<ICEOnAnnotationListener> iceOnAnnotationListenerList = new ArrayList<>();
    /**
     * Every listener here gets each screen-casting sender and receiver event; adding the same one
     * twice makes it receive each event twice.
     */
    private ArrayList<ICEOnMiracastListener> iceOnMiracastListenerList = new ArrayList<>();

    /**
     * Reports how initICE ended; the client's connect exception is also reported through
     * connectFailed, so callers handle one failure path.
     */
    public interface ICEInitOnConnectListener {
        void connectSuccess();

        void connectFailed(String errorMag);
    }

    /**
     * Extra connect listeners, kept free of duplicates by addIceOnConnectListener and notified in
     * insertion order after the main one.
     */
    private ArrayList<ICEOnConnectListener> iceOnConnectListenerList = new ArrayList<>();

    /**
     * Extra image listener set by setIceOnImageListenerList; it gets only the preview and
     * back-compare events.
     */
    ICEOnImageListener listener;
    /**
     * Iterated on back-compare events after the main image listener.
     */
    private ArrayList<ICEOnImageListener> iceImageListenerList = new ArrayList<>();

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, so later
     * calls return without synchronizing.
     */
    public static ICEBaseManager getInstance() {
        if (instance == null) {
            synchronized (ICEBaseManager.class) {
                // Checked again under the lock because another thread may have created the
                // instance while this one waited.
                if (instance == null) {
                    instance = new ICEBaseManager();
                }
            }
        }
        return instance;
    }


    /**
     * Fixed server port passed with the URL to initClient.
     */
    private final static int PORT = 11000;

    /**
     * Static and false until a control event arrives; each later control event overwrites it with
     * that event's master value.
     */
    private static boolean sIsControl = false;
    /**
     * Protocol version written into every outgoing envelope.
     */
    private final static String VERSION = "1.0";

    private ICEOnImageListener iceOnImageListener;
    private ICEOnLiveListener iceOnLiveListener;
    private ICEOnFileListener iceOnFileListener;

    public void initICE(String iceServerUrl, ICEInitOnConnectListener iceInitOnConnectListener) {
        ZLog.d("--->", "initICE: " + iceServerUrl + " ," + "PORT: " + PORT);
        // Connection setup runs off the calling thread, so initICE returns at once and the result
        // comes only through the callback.
        new Thread() {
            @Override
            public void run() {
                super.run();
                ICEClient.getInstance().initClient(iceServerUrl, PORT, new OnConnectListener() {
                    @Override
                    public void connectSuccess() {
                        ZLog.d("--->", "connectSuccess");
                        // The dispatcher is installed only on success, so no incoming messages are
                        // routed before the first successful connect.
                        onMessageArrived();
                        iceInitOnConnectListener.connectSuccess();

                    }

                    @Override
                    public void connectFailed(String errorMag) {
                        ZLog.d("connectFailed: " + errorMag);
                        iceInitOnConnectListener.connectFailed(errorMag);
                    }

                    @Override
                    public void connectException(String errorMag) {
                        ZLog.d("connectException: " + errorMag);
                        // Exceptions are reported as failures, so the caller's connectFailed
                        // covers both outcomes.
                        iceInitOnConnectListener.connectFailed(errorMag);
                    }
                });
            }
        }.start();
    }

    /**
     * Reflects the last control event received; it is false before any arrives.
     */
    public boolean isControl() {
        return sIsControl;
    }

    /**
     * Every case in the switch handles one event id; an id matching no case is ignored.
     */
    private void onMessageArrived() {
        ICEClient.getInstance().setOnMessageArrived(message -> {
            ZLog.e(TAG, "收到接受端发送的消息: " + message);
            // First parsed untyped only to read the event id; cases that need a typed property
            // parse the same text again.
            ICEBaseBean iceBaseBean = GsonUtils.fromJson(message, ICEBaseBean.class);
            switch (iceBaseBean.getEventId()) {
                case "ID_EVENT_HEARTBEAT":
                    ZLog.d(TAG, "接受到心跳消息:" + iceBaseBean);
                    if (iceOnHeartbeatListener != null) {
                        ZLog.d(TAG, "接受到心跳消息:" + iceOnHeartbeatListener);
                        iceOnHeartbeatListener.heartBeat();
                    }
                    break;
                case "ID_EVENT_CONNECT":
                    ZLog.d(TAG, "接受到连接消息:" + iceBaseBean);
                    // Parsed again with a TypeToken so that the property is read as
                    // ICEConnectReturn instead of as a generic map.
                    ICEBaseBean<ICEConnectReturn> connectICEBaseBean = GsonUtils.fromJson(message, new TypeToken<ICEBaseBean<ICEConnectReturn>>() {
                    }.getType());
                    if (iceOnConnectListener != null) {
                        iceOnConnectListener.connectReturn(connectICEBaseBean);
                    }
                    for (int i = 0; i < iceOnConnectListenerList.size(); i++) {
                        iceOnConnectListenerList.get(i).connectReturn(connectICEBaseBean);
                    }
                    break;
                case "ID_EVENT_CONNECT_CONTROL":
                    ZLog.d(TAG, "接受到主控设备:" + iceBaseBean);
                    ICEBaseBean<Control> control = GsonUtils.fromJson(message, new TypeToken<ICEBaseBean<Control>>() {
                    }.getType());
                    // A later control event with master false turns the flag back off, so
                    // isControl always follows the latest event.
                    sIsControl = control.getProperty().isMaster();
                    if (sIsControl) {
                        Locale setLanguageLocale = LocalManage.getInstance().getSetLanguageLocale();
                        Log.d(TAG, "Current language: " + setLanguageLocale.getLanguage()); // 这会打印出当前语言

                        // getLanguage returns just the language code, so any English locale such
                        // as en_GB or en_US takes the English branch.
                        if (setLanguageLocale.getLanguage().equals("en")) {
                            // 当前语言为英文，显示英文的Toast
                            ToastUtils.show("It has been connected as the main control device");
                        } else {
                            // 非英文时显示中文的Toast
                            ToastUtils.show("已作为主控设备连接");
                        }

                        // Reads a string resource through the context field, so context must be
                        // assigned before a master control event arrives.
                        ZLog.d(TAG, "Current onMessageArrivedcontext.getResources().getString(R.string.main_control_connect): " + context.getResources().getString(R.string.main_control_connect));

                    }
                    // Listeners are told about the control state after the static flag is updated,
                    // so isControl already returns the new value inside the callback.
                    if (iceOnConnectListener != null)
                        iceOnConnectListener.connectControl(control);
                    for (int i = 0; i < iceOnConnectListenerList.size(); i++) {
                        iceOnConnectListenerList.get(i).connectControl(control);
                    }
                    break;
                // Disconnect carries no payload; the main listener and then each listed one is
                // notified.
                case "ID_EVENT_DISCONNECT":
                    ZLog.d(TAG, "接受到断开消息:" + iceBaseBean);
                    if (iceOnConnectListener != null) {
                        iceOnConnectListener.disconnect();
                    }
                    for (int i = 0; i < iceOnConnectListenerList.size(); i++) {
                        iceOnConnectListenerList.get(i).disconnect();
                    }
                    break;
                case "ID_EVENT_IMAGE_PREVIEW":
                    ZLog.d("test>>", "IMAGE_PREVIEW");
                    // Image events pass the raw JSON text on, so each listener parses the property
                    // it needs.
                    if (iceOnImageListener != null)
                        iceOnImageListener.imagePreview(message);
                    // Image preview goes both to the main image listener and to the extra one set
                    // by setIceOnImageListenerList, and so does BACK_COMPARE. The other image
                    // events reach only the main one.
                    if (listener != null) {
                        listener.imagePreview(message);
                    }
                    break;
                case "ID_EVENT_SLIDE_PREVIEW":
                    if (iceOnImageListener != null)
                        iceOnImageListener.slidePreview(message);
                    break;
                case "ID_EVENT_IMAGE_SCALE":
                    if (iceOnImageListener != null) {
                        iceOnImageListener.imageScale(message);
                    }
                    break;
                case "ID_EVENT_IMAGE_MOVE":
                    if (iceOnImageListener != null) {
                        iceOnImageListener.imageMove(message);
                    }
                    break;
                case "ID_EVENT_IMAGE_STAMP":
                    if (iceOnImageListener != null) {
                        iceOnImageListener.imageStamp(message);
                    }
                    break;
                case "ID_EVENT_IMAGE_ROTATE":
                    if (iceOnImageListener != null) {
                        iceOnImageListener.imageRotate(message);
                    }
                    break;
                case "ID_EVENT_IMAGE_COMPARE":
                    if (iceOnImageListener != null) {
                        iceOnImageListener.imageCompare(message);
                    }
                    break;
                case "ID_EVENT_IMAGE_ROAM":
                    if (iceOnImageListener != null) {
                        iceOnImageListener.imageRoam(message);
                    }
                    break;
                case "ID_EVENT_IMAGE_BACK_COMPARE":
                    if (iceOnImageListener != null) {
                        iceOnImageListener.backCompare(message);
                    }

                    // Each listed image listener gets back-compare after the main one.
                    if (iceImageListenerList != null) {
                        for (ICEOnImageListener imageListener : iceImageListenerList) {
                            imageListener.backCompare(message);

                        }
                    }
                    // The extra listener set by setIceOnImageListenerList hears it too, as it
                    // hears the preview that this undoes.
                    if (listener != null) {
                        listener.backCompare(message);
                    }
                    break;

                case "ID_EVENT_IMAGE_EXIT_COMPARE":
                    if (iceOnImageListener != null) {
                        iceOnImageListener.exitCompare(message);
                    }
                    break;
                case "ID_EVENT_START_IMAGE_UPLOAD":
                    if (iceOnImageListener != null) {
                        iceOnImageListener.startImageUpload(message);
                    }
                    break;
                case "ID_EVENT_END_IMAGE_UPLOAD":
                    if (iceOnImageListener != null) {
                        iceOnImageListener.endImageUpload(message);
                    }
                    break;
                // Returning from the lambda here only ends handling of this message, the same as
                // break, after logging the missing listener.
                case "ID_EVENT_LIVING_START":
                    if (iceOnLiveListener == null) {
                        ZLog.e(TAG, "iceOnLiveListener==null");
                        return;
                    } else {
                        iceOnLiveListener.start(message);
                    }
                    break;
                case "ID_EVENT_LIVING_END":
                    if (iceOnLiveListener == null) {
                        ZLog.e(TAG, "iceOnLiveListener==null");
                        return;
                    } else {
                        iceOnLiveListener.end(message);
                    }
                    break;
                // This casting connect event goes to the live listener, not to the casting
                // listener list.
                case "ID_EVENT_MIRACAST_NEW_CONNECT":
                    if (iceOnLiveListener == null) {
                        ZLog.e(TAG, "iceOnLiveListener==null");
                        return;
                    } else {
                        iceOnLiveListener.newConnect(message);
                    }
                    break;
                case "ID_EVENT_CHANGE_COLOR":
                    // Annotation events are sent to every listener in the list, in the order they
                    // were added.
                    for (int i = 0; i < iceOnAnnotationListenerList.size(); i++) {
                        iceOnAnnotationListenerList.get(i).changeColor(message);
                    }
                    break;
                case "ID_EVENT_UNDO":
                    for (int i = 0; i < iceOnAnnotationListenerList.size(); i++) {
                        iceOnAnnotationListenerList.get(i).undo(message);
                    }
                    break;
                case "ID_EVENT_ANNOTATION_START":
                    for (int i = 0; i < iceOnAnnotationListenerList.size(); i++) {
                        iceOnAnnotationListenerList.get(i).annotationStart(message);
                    }
                    break;
                case "ID_EVENT_ANNOTATION_POINT":
                    for (int i = 0; i < iceOnAnnotationListenerList.size(); i++) {
                        iceOnAnnotationListenerList.get(i).annotationPoint(message);
                    }
                    break;
                case "ID_EVENT_ANNOTATION_END":
                    for (int i = 0; i < iceOnAnnotationListenerList.size(); i++) {
                        iceOnAnnotationListenerList.get(i).annotationEnd(message);
                    }
                    break;
                case "ID_EVENT_ANNOTATION_CLEAN":
                    for (int i = 0; i < iceOnAnnotationListenerList.size(); i++) {
                        iceOnAnnotationListenerList.get(i).annotationClean(message);
                    }
                    break;
                case "ID_EVENT_ERASER":
                    for (int i = 0; i < iceOnAnnotationListenerList.size(); i++) {
                        iceOnAnnotationListenerList.get(i).eraser(message);
                    }
                    break;

                case "ID_EVENT_SENDER_SIZE":
                    for (int i = 0; i < iceOnAnnotationListenerList.size(); i++) {
                        iceOnAnnotationListenerList.get(i).senderSize(message);
                    }
                    break;
                case "ID_EVENT_MIRACAST_SENDER_START":
                    // Casting events go only to the listener list; the end and keyboard events
                    // pass no message.
                    for (int i = 0; i < iceOnMiracastListenerList.size(); i++) {
                        iceOnMiracastListenerList.get(i).miracastSenderStart(message);
                    }
                    break;
                case "ID_EVENT_MIRACAST_SENDER_END":
                    for (int i = 0; i < iceOnMiracastListenerList.size(); i++) {
                        iceOnMiracastListenerList.get(i).miracastSenderEnd();
                    }
                    break;
                case "ID_EVENT_MIRACAST_RECIVER_START":
                    for (int i = 0; i < iceOnMiracastListenerList.size(); i++) {
                        iceOnMiracastListenerList.get(i).miracastRecoverStart(message);
                    }
                    break;
                case "ID_EVENT_MIRACAST_RECIVER_KEYBOARD":
                    for (int i = 0; i < iceOnMiracastListenerList.size(); i++) {
                        iceOnMiracastListenerList.get(i).miracastReciverKeyboard();
                    }
                    break;
                case "ID_EVENT_MIRACAST_RECIVER_END":
                    for (int i = 0; i < iceOnMiracastListenerList.size(); i++) {
                        iceOnMiracastListenerList.get(i).miracastReciverEnd();
                    }
                    break;
                case "ID_EVENT_MIRACAST_AUDIO_CTRL":

                    // Audio control goes both to the live listener, when set, and to every casting
                    // listener.
                    if (iceOnLiveListener != null) {
                        iceOnLiveListener.audioCtrl(message);
                    }
                    for (int i = 0; i < iceOnMiracastListenerList.size(); i++) {
                        iceOnMiracastListenerList.get(i).audioCtrl(message);
                    }
                    break;
                case "ID_EVENT_MIRROR_CHANGED":
                    // When a live listener is set it alone gets the mirror change and the return
                    // skips the casting listeners; only without it do they receive the event.
                    if (iceOnLiveListener != null) {
                        iceOnLiveListener.mirror_changed(message);
                        return;
                    }
                    if (iceOnMiracastListenerList.size() > 0) {
                        for (int i = 0; i < iceOnMiracastListenerList.size(); i++) {
                            iceOnMiracastListenerList.get(i).mirrorChanged(message);
                        }
                    }

                    break;
                case "ID_EVENT_FILE_UPLOAD":
                    // Upload events are dropped when no file listener is set.
                    if (iceOnFileListener != null) {
                        iceOnFileListener.upload(message);
                    }
                    break;
            }
        });
    }


    //无属性
    public void sendMessage(String eventId) {
        // Success is ignored and a send failure is only logged, so the caller learns nothing about
        // the outcome.
        ZLog.d("Android端发送无扩展字段消息: eventId： " + eventId);
        ICEBaseBeanNoProperty iceBaseBean = new ICEBaseBeanNoProperty();
        ICEBaseBeanNoProperty.From from = new ICEBaseBeanNoProperty.From();
        iceBaseBean.setDeviceId(DeviceUtils.getUUID());
        iceBaseBean.setEventId(eventId);
        // Milliseconds since the epoch as text, so two messages built in the same millisecond
        // share an id.
        iceBaseBean.setMessageId(System.currentTimeMillis() + "");
        iceBaseBean.setFrom(from);
        iceBaseBean.setVersion(VERSION);

        // Gives the envelope a non-null, empty property for events that carry no data.
        ICEBaseBeanNoProperty.Property p = new ICEBaseBeanNoProperty.Property();
        iceBaseBean.setProperty(p);

        String msg = GsonUtils.toGson(iceBaseBean);
        ZLog.i("sendMessage: " + msg);
        ICEClient.getInstance().sendMessage(msg, new ICEClient.OnSendMessageCallback() {
            @Override
            public void sendMessageSuccess(String message) {

            }

            @Override
            public void sendMessageException(String errorMag) {
                ZLog.d(TAG, "sendMessageException: " + errorMag);
            }
        });
    }

    /**
     * Same envelope as the no-property send, but both outcomes are forwarded to the caller's
     * callback; a failure is passed on before it is logged.
     */
    public void sendMessage(String eventId, ICEClient.OnSendMessageCallback onSendMessageCallback) {
        ZLog.d(TAG, "Android端发送无扩展字段消息: eventId： " + eventId);
        ICEBaseBeanNoProperty iceBaseBean = new ICEBaseBeanNoProperty();
        ICEBaseBeanNoProperty.From from = new ICEBaseBeanNoProperty.From();
        iceBaseBean.setDeviceId(DeviceUtils.getUUID());
        iceBaseBean.setEventId(eventId);
        iceBaseBean.setMessageId(System.currentTimeMillis() + "");
        iceBaseBean.setFrom(from);
        iceBaseBean.setVersion(VERSION);

        ICEBaseBeanNoProperty.Property p = new ICEBaseBeanNoProperty.Property();
        iceBaseBean.setProperty(p);

        String msg = GsonUtils.toGson(iceBaseBean);
        ZLog.i("sendMessage: " + msg);
        ICEClient.getInstance().sendMessage(msg, new ICEClient.OnSendMessageCallback() {
            @Override
            public void sendMessageSuccess(String message) {
                onSendMessageCallback.sendMessageSuccess(message);
            }

            @Override
            public void sendMessageException(String errorMag) {
                onSendMessageCallback.sendMessageException(errorMag);
                ZLog.d(TAG, "sendMessageException: " + errorMag);

            }
        });
    }

    /**
     * The property's toString is called for logging, so property must not be null here.
     */
    public <T> void sendMessage(String eventId, T property) {
        ZLog.d(TAG, "Android端发送有扩展字段消息: eventId： " + eventId + " , property: " + property.toString());
        ICEBaseBean iceBaseBean = new ICEBaseBean();
        ICEBaseBean.From from = new ICEBaseBean.From();
        iceBaseBean.setDevicesId(DeviceUtils.getUUID());
        iceBaseBean.setEventId(eventId);
        iceBaseBean.setMessageId(System.currentTimeMillis() + "");
        iceBaseBean.setFrom(from);
        iceBaseBean.setVersion(VERSION);
        // The property object is set on the envelope and serialized with it into one JSON string.
        iceBaseBean.setProperty(property);

        String msg = GsonUtils.toGson(iceBaseBean);
        ZLog.i(TAG, "sendMessage: " + msg);
        ICEClient.getInstance().sendMessage(msg, new ICEClient.OnSendMessageCallback() {
            @Override
            public void sendMessageSuccess(String message) {

            }

            @Override
            public void sendMessageException(String errorMag) {
                ZLog.d(TAG, "sendMessageException: " + errorMag);
            }
        });
    }

    /**
     * Builds and sends the message on a separate thread, so the caller does not wait; property
     * must not be null, because the log line calls toString first.
     */
    public <T> void sendMessageAsync(String eventId, T property) {
        ZLog.d(TAG, "Android端发送有扩展字段消息: eventId： " + eventId + " , property: " + property.toString());
        // A new single-thread executor is created for each call and is never reused.
        ExecutorService sendExecutor = Executors.newSingleThreadExecutor();
        sendExecutor.execute(() -> {
            ICEBaseBean iceBaseBean = new ICEBaseBean();
            ICEBaseBean.From from = new ICEBaseBean.From();
            iceBaseBean.setDevicesId(DeviceUtils.getUUID());
            iceBaseBean.setEventId(eventId);
            iceBaseBean.setMessageId(System.currentTimeMillis() + "");
            iceBaseBean.setFrom(from);
            iceBaseBean.setVersion(VERSION);
            iceBaseBean.setProperty(property);

            String msg = GsonUtils.toGson(iceBaseBean);
            ZLog.i(TAG, "sendMessage: " + msg);
            // The send result gives no callback here, so failures are not reported to this method.
            ICEClient.getInstance().sendMessageAsync(msg);
        });
        // shutdown lets the already submitted send run to completion and then stops the thread, so
        // no executor is left behind.
        sendExecutor.shutdown();
    }


    /**
     * Null clears the listener, after which heartbeat events are received but not passed on.
     */
    public void setIceHeartbeatListener(ICEOnHeartbeatListener iceHeartbeatListener) {
        if (iceHeartbeatListener == null) {
            ZLog.d(TAG, "心跳监听了");
        } else {
            ZLog.d(TAG, "新连接心跳");
        }
        this.iceOnHeartbeatListener = iceHeartbeatListener;
    }


    /**
     * Main listener for connect, control and disconnect events. A new one replaces the old, and
     * null clears it; listeners added by addIceOnConnectListener still get those events.
     */
    public void setIceOnConnectListener(ICEOnConnectListener l) {
        if (l == null) {
            ZLog.d(TAG, "连接被销毁了");
        } else {
            ZLog.d(TAG, "新连接创建");
        }
        this.iceOnConnectListener = l;
    }
    /**
     * Null and duplicates (by equals) are ignored, so each listener is notified at most once per
     * event.
     */
    public void addIceOnConnectListener(ICEOnConnectListener l) {
        if (l != null) {
            if (!iceOnConnectListenerList.contains(l)) {
                iceOnConnectListenerList.add(l);
            }
        }
    }


    /**
     * Removes the listener if present; null and unknown listeners change nothing.
     */
    public void removeICEOnConnectListener(ICEOnConnectListener l) {
        if (l != null) {
            iceOnConnectListenerList.remove(l);
        }
    }

    /**
     * Null clears the main image listener, after which only the extra listener still gets preview
     * and back-compare events.
     */
    public void setIceOnImageListener(ICEOnImageListener l) {
        if (l == null) {
            ZLog.d(TAG, "影像上传被销毁了");
        }
        this.iceOnImageListener = l;
    }
    /**
     * Null only logs and keeps the current extra listener, so this method cannot clear it; a
     * non-null value replaces it.
     */
    public void setIceOnImageListenerList(ICEOnImageListener l) {
        if (l == null) {
            ZLog.d(TAG, "影像上传被销毁了");
        } else {
            listener = l;
        }
    }


    /**
     * No duplicate or null check: a listener added twice receives each annotation event twice
     * until it is removed twice.
     */
    public void addIceOnAnnotationListener(ICEOnAnnotationListener l) {
        iceOnAnnotationListenerList.add(l);
        ZLog.d(TAG, "增加批注接口size : " + iceOnAnnotationListenerList.size());
    }

    /**
     * Also unchecked, so adding the same casting listener twice doubles its callbacks.
     */
    public void addIceOnMiracastListener(ICEOnMiracastListener l) {
        iceOnMiracastListenerList.add(l);
    }

    /**
     * Null clears it; then the living start and end events only log, and mirror changes reach the
     * casting listeners.
     */
    public void setIceOnLiveListener(ICEOnLiveListener l) {
        this.iceOnLiveListener = l;
    }

    /**
     * Replaces any earlier file listener; null stops upload events from being passed on.
     */
    public void setIceOnFileListener(ICEOnFileListener l) {
        this.iceOnFileListener = l;
    }

    /**
     * Removes only the first matching entry, so a listener added twice needs two calls; an empty
     * list is left as it is.
     */
    public void removeIceOnAnnotationListener(ICEOnAnnotationListener l) {
        if (iceOnAnnotationListenerList != null && iceOnAnnotationListenerList.size() != 0) {
            ZLog.d(TAG, "删除批注功能接口");
            iceOnAnnotationListenerList.remove(l);
        }
    }

    /**
     * Like the annotation removal, only the first equal entry is removed per call.
     */
    public void removeIceOnMiracastListener(ICEOnMiracastListener l) {
        if (iceOnMiracastListenerList != null && iceOnMiracastListenerList.size() != 0) {
            ZLog.d(TAG, "删除投屏功能接口");
            iceOnMiracastListenerList.remove(l);
        }
    }
}
