package com.zaldalia.javatools.wifi.old;

/**
 * Security of a Wi-Fi network, as needed to build its configuration.
 */
public enum WiFiType {
    WPA, WEP, OPEN
}
