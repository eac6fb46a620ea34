/*
 * Writes a message to Android logcat at the priority chosen by type. Text longer than MAX_LENGTH
 * is split into consecutive pieces, and each piece is logged as its own entry.
 */
package com.zaldalia.ice.log;

import android.util.Log;

/**
 * Use to print default log.
 */
public class BaseLog {

    private static final int MAX_LENGTH = 4000;

    public static void printDefault(int type, String tag, String msg) {
        int index = 0;
        int length = msg.length();
        // For 9000 characters countOfSub is 2: the loop prints 0–4000 and 4000–8000, then
        // 8000–9000 follows. A length that is an exact multiple ends with an empty piece.
        int countOfSub = length / MAX_LENGTH;

        if (countOfSub > 0) {
            for (int i = 0; i < countOfSub; i++) {
                String sub = msg.substring(index, index + MAX_LENGTH);
                printSub(type, tag, sub);
                index += MAX_LENGTH;
            }
            printSub(type, tag, msg.substring(index, length));
        } else {
            printSub(type, tag, msg);
        }
    }

    /**
     * A type outside 1 to 6 matches no case, so nothing is logged.
     */
    private static void printSub(int type, String tag, String sub) {

        // type 日志的优先级 VERBOSE DEBUG INFO WARN ERROR ASSERT
        switch (type) {
            case 1:
                Log.v(tag, sub);
                break;
            case 2:
                Log.d(tag, sub);
                break;
            case 3:
                Log.i(tag, sub);
                break;
            case 4:
                Log.w(tag, sub);
                break;
            case 5:
                Log.e(tag, sub);
                break;
            case 6:
                Log.wtf(tag, sub);
                break;

        }
    }
}
