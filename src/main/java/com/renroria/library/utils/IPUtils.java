/*
 * Finds this device's local address and builds URLs and broadcast addresses from it. getIpLocal
 * takes the wlan0 address when the device is running a hotspot and otherwise the first
 * non-loopback IPv4 address, and getFileIp and getImageFileIP put that address and the shared port
 * into http URLs. getIp works out the subnet broadcast address in one of two ways: from the Wi-Fi
 * manager's address and DHCP netmask, or, when Wi-Fi is off, from getInfo's interface scan. Both
 * paths combine address and mask in broadcastOf. getBroadcast gives another route that asks the
 * interface itself.
 */
package com.renroria.library.utils;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;

/**
 * IP相关工具类
 */

public class IPUtils {
    /**
     * The port goes into every URL built here, and it is a mutable static, so changing it affects
     * all later URLs.
     */
    public static int port = 45532;

    public static String getIpLocal(Context context) {

        String IP = "";
        // In hotspot mode any failure, including a null address from getIpAddress, is logged and
        // leaves the result as "". In the other branch the result is null when no IPv4 address is
        // found.
        if (isWifiApEnabled(context)) {
            //当前模式为热点模式
            try {
                IP = getIpAddress().getHostAddress();
            } catch (Exception e) {
                Log.d("HHT_LOG_EXCEPTION", "Exception == " + e.getMessage());
            }
        } else {
            IP = getLocalIpAddress();
        }

        return IP;
    }

    /**
     * 拼接文件的访问地址
     */
    public static String getFileIp(String path, Context context) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("http://");
        buffer.append(getIpLocal(context));
        buffer.append(":");
        buffer.append(port + "/files");
        buffer.append(path);
        return buffer.toString();
    }

    public static String getImageFileIP(Context context) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("http://");
        buffer.append(getIpLocal(context));
        buffer.append(":");
        buffer.append(port + "/fileImages");
        return buffer.toString();
    }

    /**
     * Returns the first non-loopback IPv4 address across the interfaces in enumeration order. It
     * returns null when there is none or when listing the interfaces fails.
     */
    private static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en != null && en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()
                            && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e("Exception", "获取本地IP地址失败");
        }

        return null;
    }

    // 检查是否开启热点
    public static Boolean isWifiApEnabled(Context context) {
        try {
            // The hotspot query is called by reflection, and any reflection failure is printed and
            // treated as the hotspot being off.
            WifiManager localWifiManager = (WifiManager) context.getSystemService("wifi");
            Method method = localWifiManager.getClass().getMethod("isWifiApEnabled");
            Boolean flag = (Boolean) method.invoke(localWifiManager);
            return flag;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return false;
    }

    //获取热点的ip地址
    private static InetAddress getIpAddress() throws SocketException {
        Enumeration e = null;
        InetAddress inetAddress = null;
        try {
            // Keeps the last non-loopback address, IPv4 or IPv6, on any interface whose display
            // name contains "wlan0". It returns null when no such address exists.
            e = NetworkInterface.getNetworkInterfaces();
            while (e.hasMoreElements()) {
                NetworkInterface face = (NetworkInterface) e.nextElement();
                Enumeration address = face.getInetAddresses();
                while (address.hasMoreElements()) {
                    InetAddress ip = (InetAddress) address.nextElement();
                    if (!ip.isLoopbackAddress()) {
                        String name = face.getDisplayName();
                        if (name.contains("wlan0")) {
                            inetAddress = ip;
                        }
                    }
                }

            }
        } catch (SocketException e1) {
            Log.d("HHT_LOG_EXCEPTION", "Exception == " + e1.getMessage());
        }
        return inetAddress;
    }


    /**
     * Returns the broadcast of the interface's last listed address that has one.
     * InterfaceAddress.getBroadcast gives null for IPv6, so IPv6 entries are skipped.
     */
    public static InetAddress getBroadcast(InetAddress inetAddr)
            throws SocketException {
        if (inetAddr == null) {
            return null;
        }
        try {
            NetworkInterface networkInterface = NetworkInterface.getByInetAddress(inetAddr);
            List<InterfaceAddress> list = networkInterface.getInterfaceAddresses();

            InetAddress broadcast = null;
            for (InterfaceAddress address : list) {
                if (address.getBroadcast() != null) {
                    broadcast = address.getBroadcast();
                }
            }
            return broadcast;
        } catch (SocketException e) {
            e.printStackTrace();
            // The exception is printed and then rethrown, so callers still receive it.
            throw e;
        }
    }

    // 根据ip和子网掩码计算广播地址
    public static String getIp(Context mContext) throws SocketException {
        String preIp;
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        // With Wi-Fi on, the address and the netmask both come as ints from the Wi-Fi manager and
        // are turned into dotted strings before they are combined.
        if (wifiManager.isWifiEnabled()) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int ipint = wifiInfo.getIpAddress();
            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
            String mask = intToIp(dhcpInfo.netmask);
            String[] maskForOne = mask.split("\\.");
            String ip = intToIp(ipint);
            String[] ips = ip.split("\\.");
            preIp = broadcastOf(ips, maskForOne);
        } else {
            // getInfo returns "ip,mask". With no IPv4 address it returns ",", which split turns
            // into an empty array, hence the length check.
            String[] info = getInfo().split(",");
            if (info.length < 2) {
                throw new SocketException("No IPv4 address found");
            }
            String ip = info[0];
            String mask = info[1];
            String[] ips = ip.split("\\.");
            String[] maskForOne = mask.split("\\.");
            preIp = broadcastOf(ips, maskForOne);
        }
        return preIp;
    }

    //将int型ip转换为点分字符串
    private static String intToIp(int paramInt) {
        return (paramInt & 0xFF) + "." + (0xFF & paramInt >> 8) + "."
                + (0xFF & paramInt >> 16) + "." + (0xFF & paramInt >> 24);
    }

    private static String broadcastOf(String[] ips, String[] maskForOne) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            if (i > 0) {
                sb.append(".");
            }
            sb.append(Integer.parseInt(ips[i]) | (255 - Integer.parseInt(maskForOne[i])));
        }
        return sb.toString();
    }

    /**
     * Keeps the last non-loopback IPv4 address seen across all interfaces, paired with a mask
     * built from its prefix length. Addresses containing a colon, which are IPv6, are skipped.
     */
    public static String getInfo() throws SocketException {
        String ip = "";
        String mask = "";
        Enumeration<NetworkInterface> en = NetworkInterface
                .getNetworkInterfaces();
        while (en.hasMoreElements()) {
            NetworkInterface intf = en.nextElement();
            List<InterfaceAddress> interfaceAddresses = intf.getInterfaceAddresses();
            for (InterfaceAddress interfaceAddress : interfaceAddresses) {
                InetAddress inetAddress = interfaceAddress.getAddress();
                if (inetAddress.isLoopbackAddress()) {
                    continue;
                }
                String s = inetAddress.getHostAddress();
                if (s.indexOf(":") > 0) {
                    continue;
                }
                mask = calcMaskByPrefixLength(interfaceAddress
                        .getNetworkPrefixLength());
                ip = s;
            }
        }
        return ip + "," + mask;
    }


    private static String calcMaskByPrefixLength(int length) {
        int mask = 0xffffffff << (32 - length);
        int partsNum = 4;
        int bitsOfPart = 8;
        int maskParts[] = new int[partsNum];
        int selector = 0x000000ff;
        for (int i = 0; i < maskParts.length; i++) {
            int pos = maskParts.length - 1 - i;
            // The lowest byte (i = 0) goes into the last slot, so the array runs from the high
            // octet to the low one.
            maskParts[pos] = (mask >> (i * bitsOfPart)) & selector;
        }
        String result = "";
        result = result + maskParts[0];
        for (int i = 1; i < maskParts.length; i++) {
            result = result + "." + maskParts[i];
        }
        return result;
    }
}
