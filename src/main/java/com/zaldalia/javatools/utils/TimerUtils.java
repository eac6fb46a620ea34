package com.zaldalia.javatools.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Current time as text.
 */
public class TimerUtils {
    private static volatile TimerUtils sTimerUtils;

    private TimerUtils() {
    }

    public static TimerUtils getInstance() {
        if (sTimerUtils == null) {
            synchronized (TimerUtils.class) {
                if (sTimerUtils == null) {
                    sTimerUtils = new TimerUtils();
                }
            }
        }
        return sTimerUtils;
    }

    /** The current time in the given format. */
    public String getCurrentTimer(SimpleDateFormat format) {
        return format.format(new Date());
    }
}
