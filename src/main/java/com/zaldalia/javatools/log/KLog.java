package com.zaldalia.javatools.log;

import android.util.Log;

/**
 * javatools log switch: init sets whether debug lines are printed and the tag they use.
 */
public class KLog {
    private static boolean sDebug = true;
    private static String sTag = "KLog";

    private KLog() {
    }

    public static void init(boolean isDebug, String tag) {
        sDebug = isDebug;
        if (tag != null && !tag.isEmpty()) {
            sTag = tag;
        }
        Log.i(sTag, "KLog init, debug=" + isDebug);
    }
}
