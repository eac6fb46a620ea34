/*
 * Keeps connection settings for the process in a lazily created singleton. The receiving address,
 * UUID, the 24 and 5G Wi-Fi names and passwords, and the version live in static fields. The
 * projection ports and the video flag are instance fields of the object. Callers store values
 * through the setters and read them back later, with no validation. Unset strings and the version
 * stay null, and unset ports read 0.
 */
package com.renroria.library.data.manager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DataManager {
    /**
     * Static, so the value is shared by every DataManager object, not only the one returned by
     * getInstance, since the implicit public constructor lets others be made.
     */
    private static String RECEIVING_IP;
    private static String RECEIVING_UUID;
    private static String WIFI_NAME_24;
    private static String WIFI_PASSWORD_24;
    private static String WIFI_NAME_5G;
    private static String WIFI_PASSWORD_5G;
    private static String WIFI_NAME;
    private static Integer VERSION;
    private String mCurrentTimer;
    /**
     * volatile makes the fully built object visible to other threads, which the double-checked
     * locking in getInstance depends on.
     */
    private static volatile DataManager mDataManager;
    /**
     * Video starts enabled until setIsEnableVideo(false) is called.
     */
    private boolean isEnableVideo = true;

    /**
     * 投屏的端口号
     */
    public int phone_projection_screen_port;
    public int pc_projection_screen_port;
    public int phone_projection_screen_audio_port;

    /**
     * The outer null check skips locking once the instance exists; the inner one, inside the lock,
     * stops two threads that both saw null from each creating an object.
     */
    public static DataManager getInstance() {
        if (mDataManager == null) {
            synchronized (DataManager.class) {
                if (mDataManager == null) {
                    mDataManager = new DataManager();
                }
            }
        }
        return mDataManager;
    }


    public String getReceivingIp() {
        return RECEIVING_IP;
    }

    public void setReceivingIp(String receivingIp) {
        RECEIVING_IP = receivingIp;
    }

    public String getReceivingUuid() {
        return RECEIVING_UUID;
    }

    public void setReceivingUuid(String receivingUuid) {
        RECEIVING_UUID = receivingUuid;
    }

    public String getWifiName24() {
        return WIFI_NAME_24;
    }

    public void setWifiName24(String wifiName24) {
        WIFI_NAME_24 = wifiName24;
    }

    public String getWifiPassword24() {
        return WIFI_PASSWORD_24;
    }

    public void setWifiPassword24(String wifiPassword24) {
        WIFI_PASSWORD_24 = wifiPassword24;
    }

    public String getWifiName5g() {
        return WIFI_NAME_5G;
    }

    public void setWifiName5g(String wifiName5g) {
        WIFI_NAME_5G = wifiName5g;
    }

    public String getWifiPassword5g() {
        return WIFI_PASSWORD_5G;
    }

    public void setWifiPassword5g(String wifiPassword5g) {
        WIFI_PASSWORD_5G = wifiPassword5g;
    }

    public Integer getVersion() {
        return VERSION;
    }

    public void setVersion(Integer version) {
        VERSION = version;
    }


    public void setPhoneProjectionScreenPort(int phoneProjectionScreenPort) {
        this.phone_projection_screen_port = phoneProjectionScreenPort;
    }

    public int getPhoneProjectionScreenPort() {
        return phone_projection_screen_port;
    }

    public void setPcProjectionScreenPort(int pcProjectionScreenPort) {
        this.pc_projection_screen_port = pcProjectionScreenPort;
    }

    public int getPcProjectionScreenPort() {
        return pc_projection_screen_port;
    }

    public void setPhoneProjectionScreenAudioPort(int audioport) {
        this.phone_projection_screen_audio_port = audioport;
    }

    public int getPhoneProjectionScreenAudioPort() {
        return phone_projection_screen_audio_port;
    }


    public void setIsEnableVideo(boolean isEnableVideo) {
        this.isEnableVideo = isEnableVideo;
    }

    public boolean isIsEnableVideo() {
        return isEnableVideo;
    }


    /**
     * Prefers the 5G name when it is non-null and non-empty, otherwise returns the 24 name, which
     * may itself be null. Example: 5G is "" and 24 is "Office", so "Office" is returned.
     */
    public String getWifiName() {
        if (WIFI_NAME_5G != null && !WIFI_NAME_5G.isEmpty()) {
            return WIFI_NAME_5G;
        }

        return WIFI_NAME_24;
    }

    @Override
    public String toString() {
        // Leaves out the passwords, UUID and version.
        return "DataManager{" +
                " RECEIVING_IP:" + RECEIVING_IP +
                ", WIFI_NAME_24:" + WIFI_NAME_24 +
                ", WIFI_NAME_5G:" + WIFI_NAME_5G +
                ", WIFI_NAME:" + WIFI_NAME +
                ", phone_projection_screen_port=" + phone_projection_screen_port +
                ", pc_projection_screen_port=" + pc_projection_screen_port +
                ", phone_projection_screen_audio_port=" + phone_projection_screen_audio_port +
                ", isEnableVideo=" + isEnableVideo +
                '}';
    }


    /**
     * Formats the current moment in the default time zone as year, month and day in eight digits.
     * A new SimpleDateFormat per call keeps that non-thread-safe formatter from being shared
     * between threads.
     */
    public String getCurrentTimer() {
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        String mCurrentTimer = format.format(date);
        return mCurrentTimer;
    }

    /**
     * Returns the same fixed prefix on every call.
     */
    public String getId(){
        return "hht_";
    }
}
