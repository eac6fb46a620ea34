/*
 * Records analytics events on Android, stamps each one with app and device details from one shared
 * config, and posts them as JSON form parameters to a single-event or a batch endpoint. The
 * singleton must first go through one of the init methods. These store the application context,
 * app name and key, open the default MMKV store, and reload any queued events saved under
 * "failList". event(String) buffers events in mList and uploads only once more than ten are
 * queued. Uploads that fail with the request-failure marker are put back into mList and persisted
 * again.
 */
package com.renroria.common.event;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renroria.common.net.OkhttpRequest;
import com.renroria.common.net.RequestCallBack;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventSDK {
    private static final String TAG = "EventSDK";

    private String mAppName;
    private String mKey;
    private EventUtils mEventUtils;
    private Context mContext;
    private final Gson mGson = new GsonBuilder().disableHtmlEscaping().create();
    private MMKV mMMKV;
    /**
     * Static and built once: initData creates it only while it is null, so a second initData call
     * keeps the first values, while init(config, context) always replaces it.
     */
    private static EventSDKBuildConfig mEventSDKBuildConfig;
    /**
     * Queue of events waiting for upload, mirrored as JSON under the MMKV key "failList".
     * Copy-on-write lets callers and request callbacks add, remove and serialise it without extra
     * locking.
     */
    private final CopyOnWriteArrayList<Useraction> mList = new CopyOnWriteArrayList<>();

    /**
     * Holder idiom: the instance is created on the first getInstance call, and the JVM's class
     * initialisation makes that creation happen once.
     */
    private static class EventSDKHolder {
        private static final EventSDK sInstance = new EventSDK();
    }

    public static EventSDK getInstance() {
        return EventSDKHolder.sInstance;
    }

    private EventSDK() {
    }


    /**
     * Order matters: MMKV must be initialised before initUploadFailList reads "failList". Only the
     * application context is kept, so the singleton never holds an Activity. This overload builds
     * no config, so initData must run afterwards or event(String) only logs and drops events.
     */
    public void init(String appName, String key, Context context) {
        this.mContext = context.getApplicationContext();
        //参数初始化
        initAppNameAndKey(appName, key);
        //初始化MMKV
        initMMKV(mContext);
        //初始化失败list
        initUploadFailList();
        mEventUtils = new EventUtils();
        mEventUtils.init(mContext);
    }

    /**
     * Needs init first, because it reads mEventUtils. The frequency is stored as its
     * String.valueOf text, e.g. 2.4f becomes "2.4". The uid is this process's Android UID, not an
     * account id. The property is the empty JSON object "{}".
     */
    public void initData(float cpuMaxFreq) {
        if (mEventSDKBuildConfig == null) {
            mEventSDKBuildConfig = new EventSDKBuildConfig.Build()
                    //设置APP信息
                    .setAppName(mAppName) //appName
                    .setKey(mKey) //key
                    .setUid(String.valueOf(android.os.Process.myUid())) //uid
                    .setMacAddress(mEventUtils.getAndroidId()) //mac地址
                    .setAppVersion(mEventUtils.getVersion()) //版本号
                    .setRatio(mEventUtils.getRatio())   //分辨率
                    .setTotalMemorySize(mEventUtils.getTotalMemory())  //总内存
                    .setSystemVersion(mEventUtils.getAndroidVersion()) //安卓版本号

                    //属性值
                    .setProperty("{}")

                    //CPU信息
                    .setSystemBit(EventUtils.getSysVersion())   //操作系统版本
                    .setProcessorNumber(String.valueOf(Runtime.getRuntime().availableProcessors()))  //CPU核心数
                    .setGHz(String.valueOf(cpuMaxFreq)) //CPU频率
                    .setProcessorName(EventUtils.getCpuName())  //CPU名字
                    .build();
        }
        Log.d(TAG, "mEventSDKBuildConfig: " + mEventSDKBuildConfig.toString());
    }

    /**
     * Takes the app name and key from the given config and then replaces the shared config with
     * it, even if initData had already built one.
     */
    public void init(EventSDKBuildConfig eventSDKBuildConfig, Context context) {
        this.mContext = context.getApplicationContext();
        //参数初始化
        initAppNameAndKey(eventSDKBuildConfig.getAppName(), eventSDKBuildConfig.getKey());
        //初始化MMKV
        initMMKV(mContext);
        //初始化失败list
        initUploadFailList();
        mEventUtils = new EventUtils();
        mEventUtils.init(mContext);
        mEventSDKBuildConfig = eventSDKBuildConfig;
    }

    /**
     * An empty string means nothing is queued; sendEvents writes "" when it takes the queue for
     * upload. A malformed stored string makes Gson throw out of init.
     */
    private void initUploadFailList() {
        String failList = mMMKV.decodeString("failList");
        if (failList != null && !failList.isEmpty()) {
            //json串转换成列表
            ArrayList<Useraction> actionList = mGson.fromJson(failList, new TypeToken<ArrayList<Useraction>>() {
            }.getType());
            // Clearing first replaces what is in memory, so a second init does not queue events
            // twice when they are both in memory and persisted.
            mList.clear();
            mList.addAll(actionList);
            Log.d(TAG, "mList: " + mList);
        } else {
            Log.e(TAG, "failList==null");
        }
    }

    /**
     * MMKV.initialize must run before defaultMMKV(); it returns the storage root directory, which
     * is logged. Nothing in this class reads the "init" flag back.
     */
    private void initMMKV(Context context) {
        String initMMKVCatalogue = MMKV.initialize(context);
        Log.d(TAG, "初始化MMKV目录: " + initMMKVCatalogue);
        mMMKV = MMKV.defaultMMKV();
        mMMKV.encode("init", true);//初始化数据
    }

    /**
     * Queues one event built from the shared config. If init and initData have not run, it only
     * logs and drops the event.
     */
    public void event(String eventId) {
        if (mEventSDKBuildConfig == null) {
            Log.e(TAG, "未初始化EventSDKBuildConfig");
            return;
        }
        Useraction useraction = new Useraction();
        useraction.setUid(mEventSDKBuildConfig.getUid()); //用户Id
        useraction.setEventid(eventId);//事件ID
        // Event time is epoch milliseconds as a decimal string.
        useraction.setActiontime("" + System.currentTimeMillis());//系统时间戳
        useraction.setMacaddress(mEventSDKBuildConfig.getMacAddress());

        useraction.setAppversion(mEventSDKBuildConfig.getAppVersion());//版本号
        useraction.setRatio(mEventSDKBuildConfig.getRatio());  //分辨率
        useraction.setTotalMemorySize(mEventSDKBuildConfig.getTotalMemorySize());//内存
        // Network state is queried live for each event rather than taken from the config.
        useraction.setNetwork(mEventUtils.getNetWorkState());//网络
        useraction.setSystemVersion(mEventSDKBuildConfig.getSystemVersion());//系统版本
        useraction.setProperty(mEventSDKBuildConfig.getProperty());//属性

        // Among the sending methods here, only this one copies the system version, kernel version
        // and CPU fields into the event.
        useraction.setSystemBit(mEventSDKBuildConfig.getSystemBit());//CPU系统版本
        useraction.setKernelVersion(mEventSDKBuildConfig.getKernelVersion());//CPU内核版本
        useraction.setGHz(mEventSDKBuildConfig.getGHz());//CPU主频
        useraction.setProcessorNumber(mEventSDKBuildConfig.getProcessorNumber());//CPU核心数
        useraction.setProcessorName(mEventSDKBuildConfig.getProcessorName());//CPU名称

        mList.add(useraction);

        // Example: with 10 already queued, the 11th add gives size 11, which is greater than 10,
        // so all 11 go out as one batch. Below that, the whole queue is saved so it survives a
        // restart.
        if (mList.size() > 10) {
            // A snapshot is passed because sendEvents removes its argument's items from mList.
            // Passing mList itself would leave the failure path with nothing to re-queue.
            sendEvents(new CopyOnWriteArrayList<>(mList));
            Log.d(TAG, "event: 上传");
        } else {
            String json = mGson.toJson(mList);
            mMMKV.encode("failList", json);
            Log.d(TAG, "event: 不够10");
        }
        Log.d(TAG, "mList.size: " + mList.size());
    }

    /**
     * Unlike event(String), this throws NullPointerException when no shared config exists. It
     * sends all ids at once in one batch, whatever their count, and copies fewer fields. An empty
     * id list makes sendEvents return without a request.
     */
    public void events(String... eventIds) {
        Objects.requireNonNull(mEventSDKBuildConfig, "未初始化EventSDKBuildConfig");
        CopyOnWriteArrayList<Useraction> useractionArrayList = new CopyOnWriteArrayList<>();
        for (int i = 0; i < eventIds.length; i++) {
            Useraction useraction = new Useraction();
            useraction.setUid(mEventSDKBuildConfig.getUid()); //用户Id
            useraction.setEventid(eventIds[i]);//事件ID
            useraction.setActiontime("" + System.currentTimeMillis());//系统时间戳
            useraction.setMacaddress(mEventSDKBuildConfig.getMacAddress());//mac地址
            useraction.setAppversion(mEventSDKBuildConfig.getAppVersion());//版本号
            useraction.setRatio(mEventSDKBuildConfig.getRatio());//分辨率
            useraction.setTotalMemorySize(mEventSDKBuildConfig.getTotalMemorySize());//内存
            useraction.setNetwork(mEventUtils.getNetWorkState());//网络
            useraction.setProperty(mEventSDKBuildConfig.getProperty());//属性
            useractionArrayList.add(useraction);
        }
        // This JSON is only logged; sendEvents serialises the list again.
        String json = mGson.toJson(useractionArrayList);
        Log.d(TAG, "useractionArrayList: " + useractionArrayList);
        Log.d(TAG, "json: " + json);
        sendEvents(useractionArrayList);
    }

    /**
     * Per-field override: a config value wins when it is non-null and non-empty, otherwise the
     * shared config's value is used, and network falls back to the live state. A null or empty
     * event id is only logged and is still sent. Any field that falls back needs the shared config
     * to exist.
     */
    public void events(EventSDKBuildConfig config, String... eventIds) {
        CopyOnWriteArrayList<Useraction> useractionArrayList = new CopyOnWriteArrayList<>();
        for (String eventId : eventIds) {
            Useraction useraction = new Useraction();
            if (config.getUid() != null && !config.getUid().isEmpty()) {
                useraction.setUid(config.getUid()); //用户Id
            } else {
                useraction.setUid(mEventSDKBuildConfig.getUid()); //用户Id
            }
            if (eventId == null || eventId.isEmpty()) {
                Log.e(TAG, "eventId==null");
            }
            useraction.setEventid(eventId);//事件ID
            useraction.setActiontime("" + System.currentTimeMillis());//系统时间戳
            if (config.getMacAddress() != null && !config.getMacAddress().isEmpty()) {
                useraction.setMacaddress(config.getMacAddress());//mac地址
            } else {
                useraction.setMacaddress(mEventSDKBuildConfig.getMacAddress());//mac地址
            }
            if (config.getAppVersion() != null && !config.getAppVersion().isEmpty()) {
                useraction.setAppversion(config.getAppVersion());//版本号
            } else {
                useraction.setAppversion(mEventSDKBuildConfig.getAppVersion());//版本号
            }
            if (config.getRatio() != null && !config.getRatio().isEmpty()) {
                useraction.setRatio(config.getRatio());//分辨率
            } else {
                useraction.setRatio(mEventSDKBuildConfig.getRatio());//分辨率
            }
            if (config.getTotalMemorySize() != null && !config.getTotalMemorySize().isEmpty()) {
                useraction.setTotalMemorySize(config.getTotalMemorySize());//内存
            } else {
                useraction.setTotalMemorySize(mEventSDKBuildConfig.getTotalMemorySize());//内存
            }
            if (config.getNetwork() != null && !config.getNetwork().isEmpty()) {
                useraction.setNetwork(config.getNetwork());//网络
            } else {
                useraction.setNetwork(mEventUtils.getNetWorkState());//网络
            }
            if (config.getProperty() != null && !config.getProperty().isEmpty()) {
                useraction.setProperty(config.getProperty());//属性
            } else {
                useraction.setProperty(mEventSDKBuildConfig.getProperty());//属性
            }
            useractionArrayList.add(useraction);
        }
        String json = mGson.toJson(useractionArrayList);
        Log.d(TAG, "useractionArrayList: " + useractionArrayList);
        Log.d(TAG, "json: " + json);
        sendEvents(useractionArrayList);
    }


    /**
     * Sends one event immediately through sendEvent, with no buffering. Apart from uid, a field
     * falls back only when the config value is null, so an empty string in the config is sent as
     * empty. Total memory size is not set on this path.
     */
    public void event(String eventId, EventSDKBuildConfig config) {
        Useraction useraction = new Useraction();
        useraction.setEventid(eventId);
        if (config.getUid() != null && !config.getUid().isEmpty()) {
            useraction.setUid(config.getUid()); //用户Id
        } else {
            useraction.setUid(mEventSDKBuildConfig.getUid()); //用户Id
        }
        // This overrides the assignment above: with argument "a" and a config event id of "b", the
        // event is sent as "b".
        if (config.getEventId() == null) {
            useraction.setEventid(eventId);//事件ID
        } else {
            useraction.setEventid(config.getEventId());
        }
        useraction.setActiontime("" + System.currentTimeMillis());//系统时间戳
        if (config.getMacAddress() == null) {
            useraction.setMacaddress(mEventSDKBuildConfig.getMacAddress());
        } else {
            useraction.setMacaddress(config.getMacAddress());//mac地址
        }

        if (config.getAppVersion() == null) {
            useraction.setAppversion(mEventSDKBuildConfig.getAppVersion());//版本号
        } else {
            useraction.setAppversion(config.getAppVersion());//版本号
        }
        if (config.getRatio() == null) {
            useraction.setRatio(mEventSDKBuildConfig.getRatio());//分辨率
        } else {
            useraction.setRatio(config.getRatio());//分辨率
        }
        if (config.getNetwork() == null) {
            useraction.setNetwork(mEventUtils.getNetWorkState());//网络
        } else {
            useraction.setNetwork(config.getNetwork());//网络
        }
        if (config.getProperty() == null) {
            useraction.setProperty(mEventSDKBuildConfig.getProperty());//属性
        } else {
            useraction.setProperty(config.getProperty());//属性
        }
        Log.d(TAG, "useraction: " + useraction);
        sendEvent(useraction);
    }

    /**
     * Posts one event as form fields "appname" and "useraction", with mKey passed to the request.
     * On success the event leaves mList and the remaining queue is retried. On failure it is
     * re-queued only when the error text contains the request-failure marker; other errors drop
     * it.
     */
    private void sendEvent(Useraction useraction) {
        String json = mGson.toJson(useraction);
        HashMap<String, String> params = new HashMap<>();
        params.put("appname", mAppName);
        params.put("useraction", json);
        // The base URL is read from a system property on every call, with a default, and the
        // endpoint path is appended to it.
        OkhttpRequest.getInstance().postRequestByAsynWithKey(System.getProperty("hitebridge.events.url", "https://events.example") + "/api/useraction/adduseraction", params, mKey, new RequestCallBack() {
            @Override
            public void onRequestSuccess(String json) {
                //上传成功删除数据，并上传之前失败的数据
                mList.remove(useraction);
                // Because sendFailEventList calls sendEvent for a single queued item, success here
                // removes that item and the next call finds mList empty and stops.
                sendFailEventList();
                Log.d(TAG, "postRequestByAsynWithKey json== " + json);
            }

            @Override
            public void onRequestFailed(String errorMsg) {
                Log.d(TAG, "errorMsg== " + errorMsg);
                // The try block also catches a NullPointerException from contains() if errorMsg is
                // null.
                try {
                    //请求失败将数据写入到列表中等待重新发送
                    if (errorMsg.contains("请求失败")) {
                        // addIfAbsent keeps the same queued object from being added twice when a
                        // resend of it fails again. The whole queue is then persisted.
                        mList.addIfAbsent(useraction);
                        Log.d(TAG, "mList.size: " + mList.size());
                        Log.e(TAG, "上传失败的list: " + mList.toString());
                        String json = mGson.toJson(mList);
                        mMMKV.encode("failList", json);
                        Log.e(TAG, "上传失败的list: " + json);
                    } else {
                        Log.e(TAG, "上传失败 errorMsg " + errorMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    //批量添加
    private void sendEvents(CopyOnWriteArrayList<Useraction> useractionArrayList) {
        // An empty batch returns before storage or mList is touched.
        if (useractionArrayList.size() == 0) {
            Log.d(TAG, "useractionArrayList size==0");
            return;
        }
        String json = mGson.toJson(useractionArrayList);
        HashMap<String, String> params = new HashMap<>();
        params.put("appname", mAppName);
        params.put("useraction", json);
        // The batch is taken from the queue before the request finishes. Writing "" makes
        // initUploadFailList treat the store as empty after a restart.
        mMMKV.encode("failList", "");
        // Removing before the request means a concurrent sendFailEventList does not resend these
        // events while they are in flight.
        mList.removeAll(useractionArrayList);
        Log.d(TAG, "sendEvents: 参数" + params);
        OkhttpRequest.getInstance().postRequestByAsynWithKey(System.getProperty("hitebridge.events.url", "https://events.example") + "/api/useraction/addmanyuseraction", params, mKey, new RequestCallBack() {
            @Override
            public void onRequestSuccess(String json) {
                Log.d(TAG, "postRequestByAsynWithKey json== " + json);
            }

            @Override
            public void onRequestFailed(String errorMsg) {
                Log.d(TAG, "errorMsg== " + errorMsg);
                try {
                    if (errorMsg.contains("请求失败")) {
                        // On a marked failure the batch returns to the queue, and the full queue
                        // is saved again under "failList".
                        mList.addAll(useractionArrayList);
                        Log.d(TAG, "mList.size: " + mList.size());
                        Log.e(TAG, "上传失败的list: " + mList.toString());
                        String json = mGson.toJson(mList);
                        mMMKV.encode("failList", json);
                        Log.e(TAG, "上传失败的list: " + json);
                    } else {
                        Log.e(TAG, "上传失败 errorMsg " + errorMsg);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Resends the queue: exactly one event goes through sendEvent, and more than one go as a batch
     * snapshot. An empty queue returns after logging.
     */
    public void sendFailEventList() {
        if (mList.size() == 0) {
            Log.d(TAG, "无上传失败的点不需要上传");
            return;
        }
        if (mList.size() == 1) {
            sendEvent(mList.get(0));
        }
        if (mList.size() > 1) {
            sendEvents(new CopyOnWriteArrayList<>(mList));
        }
        Log.d(TAG, "上传之前失败的埋点数据");
    }

    //初始化appName和Key
    private void initAppNameAndKey(String appName, String key) {
        // Both values are checked before either is assigned, so a valid name with an empty key
        // sets neither and the earlier values stay (null on first use). A null argument throws
        // NullPointerException from isEmpty().
        if (appName.isEmpty()) {
            Log.e(TAG, "mAppName==null");
            return;
        }
        if (key.isEmpty()) {
            Log.e(TAG, "key==null");
            return;
        }
        this.mAppName = appName;
        this.mKey = key;
        Log.d(TAG, "mAppName： " + mAppName);
        Log.d(TAG, "mKey已设置");
    }

}
