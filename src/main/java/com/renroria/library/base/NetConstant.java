/*
 * Holds one base URL string; it ends with a slash, so paths joined to it should not start with
 * one.
 */
package com.renroria.library.base;

public class NetConstant {
    public static final String BASE_URL = "http://192.168.43.216:16015/";
}
