package org.jalrinix.util;

import android.content.Intent;

import org.greenrobot.eventbus.EventBus;

/**
 * Push settings shared by the push screen and RecordService: the screen-capture grant, the
 * receiver's address, and the pusher's own event bus.
 */
public class Settings {
    /** Bus of the push module, separate from the default EventBus. */
    public static final EventBus BUS = new EventBus();

    /** Result of the screen-capture consent, used once by RecordService. */
    public static int mResultCode;
    public static Intent mResultIntent;

    private static String ip;
    private static String id;
    private static String port;

    public static void setIp(String ip) {
        Settings.ip = ip;
    }

    public static void setId(String id) {
        Settings.id = id;
    }

    public static void setPort(String port) {
        Settings.port = port;
    }
}
