/*
 * Holds the app, device and CPU details stamped onto events, all as strings that stay null when
 * unset. Values are collected through the nested Build class, whose setters chain and whose
 * build() copies every field into a new config. EventSDK keeps one config as shared defaults. It
 * also accepts per-call configs whose filled fields override those defaults, field by field.
 */
package com.renroria.common.event;

/**
 * Most fields have setters after building. System bit, GHz and processor number have none, so they
 * can only come from the builder.
 */
public class EventSDKBuildConfig {

    private String mUid;  //用户Id
    /**
     * EventSDK reads this only in event(String, EventSDKBuildConfig), where a non-null value
     * replaces the event id argument.
     */
    private String mEventId; //事件Id

    //        可选参数,若为空则使用初始化参数中的APP参数
    private String mMacAddress; //mac地址 (默认 androidId)

    private String mAppVersion;//软件版本号
    private String mRatio;    //分辨率
    private String mTotalMemorySize;    //内存
    private String mNetwork;    //上网类型
    private String mSystemVersion;  //安卓系统版本号
    private String mProcessorName;  //CPU型号

    /**
     * initData sets this to the JSON text "{}". Per-call configs can supply their own text to
     * override it.
     */
    private String mProperty;
    private String mKernelVersion;
    private String mPlatform;

    //    CPU信息
    private String mSystemBit;
    /**
     * String form of the float given to initData, e.g. "2.4".
     */
    private String mGHz;
    /**
     * init(config, context) takes the upload app name and request key from these two fields.
     */
    private String mAppName;
    private String mKey;
    /**
     * Built from availableProcessors(), e.g. "8" on an eight-core device.
     */
    private String mProcessorNumber;

    /**
     * Copies every one of the builder's 17 fields, so later changes to the builder do not affect
     * this config. A null builder throws NullPointerException.
     */
    public EventSDKBuildConfig(Build build) {
        //APP信息
        this.mAppName = build.mAppName;
        this.mKey = build.mKey;
        this.mUid = build.mUid;
        this.mEventId = build.mEventId;
        this.mAppVersion = build.mAppVersion;
        this.mNetwork = build.mNetwork;
        this.mRatio = build.mRatio;
        this.mTotalMemorySize = build.mTotalMemorySize;
        this.mKernelVersion = build.mKernelVersion;
        this.mPlatform = build.mPlatform;
        this.mSystemVersion = build.mSystemVersion;
        this.mProcessorName = build.mProcessorName;
        this.mMacAddress = build.mMacAddress;
        this.mProperty = build.mProperty;
        //CPU信息
        this.mGHz = build.mGHz;
        this.mSystemBit = build.mSystemBit;
        this.mProcessorNumber = build.mProcessorNumber;
    }

    public String getAppName() {
        return mAppName;
    }

    public void setAppName(String mAppName) {
        this.mAppName = mAppName;
    }

    public String getKey() {
        return mKey;
    }

    public void setKey(String mKey) {
        this.mKey = mKey;
    }

    public String getAppVersion() {
        return mAppVersion;
    }

    public void setAppVersion(String mAppVersion) {
        this.mAppVersion = mAppVersion;
    }

    public String getUid() {
        return mUid;
    }

    public void setUid(String mUid) {
        this.mUid = mUid;
    }

    public void setEventId(String mEventId) {
        this.mEventId = mEventId;
    }

    public String getEventId() {
        return mEventId;
    }

    /**
     * initData never sets this, so the shared config's network stays null and EventSDK queries the
     * live state instead.
     */
    public String getNetwork() {
        return mNetwork;
    }

    public void setNetwork(String mNetwork) {
        this.mNetwork = mNetwork;
    }

    public String getRatio() {
        return mRatio;
    }

    public void setRatio(String mRatio) {
        this.mRatio = mRatio;
    }

    public String getTotalMemorySize() {
        return mTotalMemorySize;
    }

    public void setTotalMemorySize(String mTotalMemorySize) {
        this.mTotalMemorySize = mTotalMemorySize;
    }

    public String getKernelVersion() {
        return mKernelVersion;
    }

    public void setKernelVersion(String mKernelVersion) {
        this.mKernelVersion = mKernelVersion;
    }

    public String getPlatform() {
        return mPlatform;
    }

    public void setPlatform(String mPlatform) {
        this.mPlatform = mPlatform;
    }

    public String getSystemVersion() {
        return mSystemVersion;
    }

    public void setSystemVersion(String mSystemVersion) {
        this.mSystemVersion = mSystemVersion;
    }

    public String getProcessorName() {
        return mProcessorName;
    }

    public void setProcessorName(String mProcessorName) {
        this.mProcessorName = mProcessorName;
    }

    public void setMacAddress(String mac) {
        this.mMacAddress = mac;
    }

    public String getMacAddress() {
        return mMacAddress;
    }

    public void setProperty(String property) {
        this.mProperty = property;
    }

    public String getProperty() {
        return mProperty;
    }

    public String getSystemBit() {
        return mSystemBit;
    }

    public String getGHz() {
        return mGHz;
    }

    public String getProcessorNumber() {
        return mProcessorNumber;
    }

    /**
     * Lists every field, the key value included. EventSDK.initData logs this string.
     */
    @Override
    public String toString() {
        return "EventSDKBuildConfig{" +
                "mAppName='" + mAppName + '\'' +
                ", mKey='" + mKey + '\'' +
                ", mUid='" + mUid + '\'' +
                ", mEventId='" + mEventId + '\'' +
                ", mAppVersion='" + mAppVersion + '\'' +
                ", mNetwork='" + mNetwork + '\'' +
                ", mRatio='" + mRatio + '\'' +
                ", mTotalMemorySize='" + mTotalMemorySize + '\'' +
                ", mKernelVersion='" + mKernelVersion + '\'' +
                ", mPlatform='" + mPlatform + '\'' +
                ", mSystemVersion='" + mSystemVersion + '\'' +
                ", mProcessorName='" + mProcessorName + '\'' +
                ", mMacAddress='" + mMacAddress + '\'' +
                ", mProperty='" + mProperty + '\'' +
                ", mGHz='" + mGHz + '\'' +
                ", mProcessorNumber='" + mProcessorNumber + '\'' +
                ", mSystemBit='" + mSystemBit + '\'' +
                '}';
    }

    /**
     * Fluent builder with no validation: each setter stores its value as given, including null or
     * empty, and returns this. EventSDK treats empty values as missing in some paths and only null
     * as missing in others.
     */
    public static class Build {
        private String mUid; //用户Id
        /**
         * Public, like mProperty and mMacAddress, so it can also be assigned directly without the
         * setter.
         */
        public String mEventId; //事件Id
        private String mAppVersion;//软件版本号
        private String mRatio;    //分辨率
        private String mTotalMemorySize;    //内存
        private String mNetwork;    //上网类型
        private String mSystemVersion;  //安卓系统版本号
        private String mProcessorName;  //CPU型号

        //        可选参数
        private String mPlatform;
        public String mProperty;
        private String mKernelVersion;

        //        CPU信息
        private String mGHz;
        private String mSystemBit;
        public String mMacAddress; //mac地址 (默认 androidId)
        private String mProcessorNumber;
        private String mAppName;
        private String mKey;

        public Build setAppName(String mAppName) {
            this.mAppName = mAppName;
            return this;
        }

        public Build setKey(String mKey) {
            this.mKey = mKey;
            return this;
        }

        public Build setEventId(String mEventId) {
            this.mEventId = mEventId;
            return this;
        }

        public Build setUid(String mUid) {
            this.mUid = mUid;
            return this;
        }

        public Build setAppVersion(String mAppVersion) {
            this.mAppVersion = mAppVersion;
            return this;
        }

        public Build setNetwork(String mNetwork) {
            this.mNetwork = mNetwork;
            return this;
        }

        public Build setRatio(String mRatio) {
            this.mRatio = mRatio;
            return this;
        }

        public Build setTotalMemorySize(String mTotalMemorySize) {
            this.mTotalMemorySize = mTotalMemorySize;
            return this;
        }

        public Build setKernelVersion(String mKernelVersion) {
            this.mKernelVersion = mKernelVersion;
            return this;
        }

        public Build setPlatform(String mPlatform) {
            this.mPlatform = mPlatform;
            return this;
        }

        public Build setSystemVersion(String mSystemVersion) {
            this.mSystemVersion = mSystemVersion;
            return this;
        }

        public Build setProcessorName(String mProcessorName) {
            this.mProcessorName = mProcessorName;
            return this;
        }

        public Build setMacAddress(String mMac) {
            this.mMacAddress = mMac;
            return this;
        }

        public Build setProperty(String property) {
            this.mProperty = property;
            return this;
        }

        public Build setGHz(String mGHz) {
            this.mGHz = mGHz;
            return this;
        }

        public Build setProcessorNumber(String mProcessorNumber) {
            this.mProcessorNumber = mProcessorNumber;
            return this;
        }

        public Build setSystemBit(String mSystemBit) {
            this.mSystemBit = mSystemBit;
            return this;
        }

        /**
         * Each call makes a new config from the current values, so one builder can be reused.
         * Setting uid "a", building, then setting uid "b" and building again gives two configs
         * with different uids.
         */
        public EventSDKBuildConfig build() {
            return new EventSDKBuildConfig(this);
        }

        @Override
        public String toString() {
            return "Build{" +
                    "mAppName='" + mAppName + '\'' +
                    ", mKey='" + mKey + '\'' +
                    ", mUid='" + mUid + '\'' +
                    ", mEventId='" + mEventId + '\'' +
                    ", mAppVersion='" + mAppVersion + '\'' +
                    ", mNetwork='" + mNetwork + '\'' +
                    ", mRatio='" + mRatio + '\'' +
                    ", mTotalMemorySize='" + mTotalMemorySize + '\'' +
                    ", mKernelVersion='" + mKernelVersion + '\'' +
                    ", mPlatform='" + mPlatform + '\'' +
                    ", mSystemVersion='" + mSystemVersion + '\'' +
                    ", mProcessorName='" + mProcessorName + '\'' +
                    ", mMacAddress='" + mMacAddress + '\'' +
                    ", mProperty='" + mProperty + '\'' +
                    ", mGHz='" + mGHz + '\'' +
                    ", mProcessorNumber='" + mProcessorNumber + '\'' +
                    ", mSystemBit='" + mSystemBit + '\'' +
                    '}';
        }
    }

}
