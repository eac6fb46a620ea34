/*
 * Stores the user's chosen language code in private SharedPreferences through one process-wide
 * instance. init must run first, because it creates the instance returned by getInstance and also
 * opens the preferences that setLang and getLang use.
 */
package com.renroria.library.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public class LanguageSetting {

    public static final String LANGUAGE_EN = "en";
    public static final String LANGUAGE_CHN = "zh-CN";
    public static final String LANGUAGE = "language";
    public static final String USER_LANGUAGE = "user_language";

    private static LanguageSetting instance;
    private SharedPreferences shared;
    private SharedPreferences.Editor editor;
    private Context mContext;

    public static LanguageSetting getInstance() {
        return instance;
    }

    public LanguageSetting(Context context) {
        mContext = context;
        // Each construction replaces the shared instance, so getInstance returns the most recently
        // built one.
        instance = this;
    }

    public static void init(Context mContext) {
        LanguageSetting languageSetting = new LanguageSetting(mContext);
        languageSetting.loadCache();
    }

    public void loadCache() {
        shared = mContext.getSharedPreferences(USER_LANGUAGE, Context.MODE_PRIVATE);
        editor = shared.edit();
    }

    public void setLang(String lang) {
        editor.putString(LANGUAGE, lang);
        editor.apply();
    }

    public String getLang() {
        // A missing key gives "zh-CN". Only an empty string that was stored on purpose falls back
        // to the system's first locale, where Chinese maps to "zh-CN" and any other language to
        // "en".
        String language = shared.getString(LANGUAGE, LANGUAGE_CHN);
        if (language.equals("")) {
            Locale locale;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = LocaleList.getDefault().get(0);
            } else {
                locale = Locale.getDefault();
            }

            if (!locale.getLanguage().equals("zh")) {
                language = LANGUAGE_EN;
            } else{
                language = LANGUAGE_CHN;
            }
        }
        return language;
    }
}
