package com.zaldalia.ice.log;

/**
 * ICE client log: long messages are split for logcat by {@link BaseLog}.
 */
public class KLog {
    public static final String LINE_SEPARATOR = System.getProperty("line.separator", "\n");

    private static final int DEBUG = 2;
    private static final int ERROR = 5;

    private KLog() {
    }

    public static void d(String tag, String msg) {
        BaseLog.printDefault(DEBUG, tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        BaseLog.printDefault(ERROR, tag, String.valueOf(msg));
    }
}
