package com.zaldalia.ice.log;

import android.util.Log;

/**
 * Border lines around boxed log output (see {@link JsonLog}).
 */
public class KLogUtil {

    private KLogUtil() {
    }

    public static void printLine(String tag, boolean isTop) {
        if (isTop) {
            Log.v(tag, "╔═══════════════════════════════════════════════════════════════════════════════════════");
        } else {
            Log.v(tag, "╚═══════════════════════════════════════════════════════════════════════════════════════");
        }
    }
}
