/*
 * Parses a scanned QR code into connection settings stored in DataManager and returns the Wi-Fi
 * name to join. decode first resets the stored values and takes the text after the first qr=. It
 * converts that text from hex to UTF-8 when it consists only of hex digits, then reads one setting
 * per line by its first letter.
 */
package com.zaldalia.hitebridge.ui.scancode.model;

import android.text.TextUtils;

import com.renroria.library.data.manager.DataManager;
import com.renroria.library.utils.ZLog;
import com.tencent.mmkv.MMKV;

import java.nio.charset.StandardCharsets;

public class ScanCodeModel {
    private final String TAG = "ScanCodeModel";
    public static String hexToString(String hex) {
        byte[] bytes = hexToBytes(hex);
        return new String(bytes, StandardCharsets.UTF_8); // 或者 ISO_8859_1 根据需求
    }

    /**
     * Turns each pair of hex digits into one byte, high digit first, e.g. "4a" gives (4 << 4) + 10
     * = 74. An odd length makes the last charAt(i + 1) throw.
     */
    public static byte[] hexToBytes(String hex) {
        int len = hex.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4)
                    + Character.digit(hex.charAt(i + 1), 16));
        }
        return data;
    }

    public static boolean isHexString(String s) {
        if (s == null || s.isEmpty()) return false;
        return s.matches("[0-9a-fA-F]+");
    }

    //解析二维码内容
    public String decode(String qrCode){
        String wifiName = null;
        // Values of an earlier scan are dropped; a code without a v line counts as version 0.
        DataManager.getInstance().setVersion(0);
        DataManager.getInstance().setReceivingUuid(null);
        DataManager.getInstance().setWifiName24(null);
        DataManager.getInstance().setWifiPassword24(null);
        DataManager.getInstance().setWifiName5g(null);
        DataManager.getInstance().setWifiPassword5g(null);
        // Without a ? nothing is parsed, IP is not saved, the reset values stay, and null is
        // returned.
        if(qrCode.contains("?")){
            String keyword = "qr=";
            int index = qrCode.indexOf(keyword);
            String ip = "";
            String msg = "";
            // When qr= is missing, msg stays empty and splits into one empty line, so only an
            // empty ip is saved.
            if (index != -1) {
                String resultAfterFirstQr = qrCode.substring(index + keyword.length());
                System.out.println("第一个 qr= 内容:\n" + resultAfterFirstQr);
                if (isHexString(resultAfterFirstQr)){
                    resultAfterFirstQr = hexToString(resultAfterFirstQr);
                }
                ZLog.d(TAG,"二维码信息："+resultAfterFirstQr);
                msg = resultAfterFirstQr;
            }
            // Each line is one key letter plus its value: a ip, u receiving uuid, w and x
            // WifiName24 and WifiPassword24, y and z WifiName5g and WifiPassword5g, v version. For
            // example, wHome stores Home as WifiName24.
            String[] data = msg.split("\\n");
            for(int i = 0;i<data.length;i++){
                ZLog.e( "按空格切割:["+i+"]" + data[i]);
                // Empty lines, such as one from a trailing newline, are skipped so charAt(0)
                // cannot throw.
                if (data[i].isEmpty()) {
                    continue;
                }
                if(data[i].charAt(0) =='a'){
                    ip = data[i].substring(1);
                }
                if(data[i].charAt(0) =='u'){
                    DataManager.getInstance().setReceivingUuid(data[i].substring(1));
                }
                // wifiName keeps the last non-empty w or y name, so a y line after a w line
                // decides the return value.
                if(data[i].charAt(0) =='w'){
                    String name = data[i].substring(1);
                    if (!TextUtils.isEmpty(name)) {
                        wifiName = name;
                    }
                    DataManager.getInstance().setWifiName24(name);
                }
                if(data[i].charAt(0) =='x'){
                    DataManager.getInstance().setWifiPassword24(data[i].substring(1));
                }
                if(data[i].charAt(0) =='y'){
                    String name = data[i].substring(1);
                    if (!TextUtils.isEmpty(name)) {
                        wifiName = name;
                    }
                    DataManager.getInstance().setWifiName5g(name);
                }
                if(data[i].charAt(0) =='z'){
                    DataManager.getInstance().setWifiPassword5g(data[i].substring(1));
                }
                if(data[i].charAt(0) =='v'){
                    // A v value that is not an integer throws NumberFormatException out of decode.
                    int version = Integer.parseInt(data[i].substring(1));
                    DataManager.getInstance().setVersion(version);
                }
            }
            MMKV.defaultMMKV().encode("IP",ip);
            ZLog.d("--->","IP: "+ip);
            DataManager.getInstance().setReceivingIp(ip);
        }

        else{
            ZLog.d("--->","二维码不对，没有？号");
        }
        ZLog.d("--->ssid:"+wifiName);
        return wifiName;
    }
}
