/*
 * Returns str when isTrue holds and otherStr otherwise, like a ternary expression.
 */
package com.zaldalia.javatools.utils;

public class StringUtils {
    public static String isString(boolean isTrue, String str, String otherStr) {
        if (isTrue) {
            return str;
        } else {
            return otherStr;
        }
    }
}
