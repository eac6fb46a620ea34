/*
 * Flags clicks that arrive within one second of the last accepted click.
 */
package com.renroria.library.utils;

/**
 * 防止多次点击
 */

public class DoubleClickUtils {
    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        boolean isFastDouble = false;
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Rejected clicks leave lastClickTime unchanged, so the window runs from the last accepted
        // click.
        if (timeD<1000) {
            isFastDouble = true;
        }else {
            lastClickTime = time;
        }
        return isFastDouble;
    }
}
