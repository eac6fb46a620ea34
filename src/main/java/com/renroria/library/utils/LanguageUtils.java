/*
 * Maps a language's display label to a Locale; any label other than the two listed falls back to
 * the device default.
 */
package com.renroria.library.utils;

import java.util.Locale;

/**
 * 语言工具
 */
public class LanguageUtils {

    public static Locale getLocal(String language) {
        Locale locale;
        switch (language) {
            case "简体中文":
                locale = Locale.CHINA;
                break;
            case "English":
                locale = Locale.ENGLISH;
                break;
            default:
                locale = Locale.getDefault();
                break;
        }
        return locale;
    }
}
