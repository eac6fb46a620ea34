package com.zaldalia.javatools.wifi.old;

/**
 * How a HIWiFiManager follows the connection; BROADCAST listens to the system Wi-Fi broadcasts.
 */
public enum ManagerType {
    BROADCAST
}
