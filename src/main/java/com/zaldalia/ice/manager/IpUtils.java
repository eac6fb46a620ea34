package com.zaldalia.ice.manager;

/**
 * IP address checks for the ICE demo screen.
 */
public class IpUtils {

    /**
     * True for a dotted IPv4 address: four decimal parts of 0 to 255.
     */
    public static boolean verfyIp(String ip) {
        if (ip == null) {
            return false;
        }
        String[] parts = ip.trim().split("\\.", -1);
        if (parts.length != 4) {
            return false;
        }
        for (String part : parts) {
            if (part.isEmpty() || part.length() > 3) {
                return false;
            }
            for (int i = 0; i < part.length(); i++) {
                if (!Character.isDigit(part.charAt(i))) {
                    return false;
                }
            }
            if (Integer.parseInt(part) > 255) {
                return false;
            }
        }
        return true;
    }
}
