/*
 * Reads device identity values from Build, plus two values kept in the default MMKV store: a
 * user-set device name and a generated UUID that stays the same across launches until the store is
 * cleared.
 */
package com.renroria.library.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.tencent.mmkv.MMKV;

import java.util.UUID;

public class DeviceUtils {
    private final static String TAG = "DeviceUtils";


    /**
     * 返回终端自定义名称，未自定义时返回品牌加型号
     */
    public static String getDeviceCustomName(){
        String customDeviceName = MMKV.defaultMMKV().decodeString("customDeviceName",null);
        ZLog.d(TAG,"获取到用户自定义的Name： "+customDeviceName);
        // A stored non-empty name wins; otherwise brand and model are joined without a separator.
        if (customDeviceName != null && !customDeviceName.isEmpty()) {
            ZLog.d(TAG,"获取到用户自定义的Name： "+customDeviceName);
            return customDeviceName;
        }
        ZLog.d(TAG,"用户没有自定义Name");
        String deviceName = getDeviceBrand() + getDeviceModel();
        // The test uses the trimmed length but cuts the untrimmed string: a 7-character brand and
        // a 10-character model, 17 in all, are cut to the first 15.
        if (deviceName.trim().length() >= 16) {
            deviceName = deviceName.substring(0, 15);
        }
        ZLog.d(TAG,"getDeviceCustomName： "+deviceName);
        return deviceName;
    }

    /**
     * 返回制造商的名称，系统预装
     */
    public static String getDeviceManufacturer(){
        return Build.MANUFACTURER;
    }

    /**
     * 返回整个产品的名称
     */
    public static String getDeviceProduct(){
        return Build.PRODUCT;
    }

    /**
     * 返回品牌名称
     */
    public static String getDeviceBrand(){
        return Build.BRAND;
    }

    /**
     * 返回设备型号
     */
    public static String getDeviceModel(){
        return Build.MODEL;
    }

    /**
     * 获取本机mac地址
     */
    public String getWlanMACAddress(Context context) {
        // An instance method, unlike the others, so it needs a DeviceUtils object. Returns null
        // when there is no connection info.
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info == null ? null : info.getMacAddress();
    }

    /**
     * 获取设备的终端名称
     * 返回工业的名称，系统预装
     */
    public static String getSystemDevice() {
        // Returns the same Build.DEVICE value as getDeviceDevice.
        return Build.DEVICE;
    }

    /**
     * 返回硬件板的名字
     */
    public static String getDeviceBoard(){
        return Build.BOARD;
    }

    /**
     * 返回主板设备的名称
     */
    public static String getDeviceDevice(){
        return Build.DEVICE;
    }

    /**
     * 返回FINGERPRINT（指纹码）
     */
    public static String getDeviceFubgerprint(){
        return Build.FINGERPRINT;
    }

    /**
     * 终端建造者名称
     */
    public static String getDeviceUser(){
        return Build.USER;
    }

    public static String getUUID() {
        String uuid = null;
        MMKV mmkv = MMKV.defaultMMKV();
        uuid = mmkv.decodeString("UUID");
        ZLog.i(TAG,"UUID: "+uuid);
        // A missing or empty value generates a random UUID with its dashes removed, 32 hex
        // characters, and stores it so later calls return the same one.
        if (uuid == null || uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString().replaceAll("-","");
            mmkv.encode("UUID",uuid);
        }
        return uuid;
    }
}
