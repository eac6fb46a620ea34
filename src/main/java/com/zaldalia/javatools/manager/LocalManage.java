package com.zaldalia.javatools.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * The app language the user chose (Chinese or English). The choice is kept in the
 * "local_manage" preferences and applied to the application's resources and the default locale.
 * getSetLanguageLocale returns the very objects Locale.CHINA or Locale.ENGLISH for a choice, so
 * callers may compare with ==; with no choice yet it returns the locale the resources use.
 */
public class LocalManage {
    private static final String PREFERENCES = "local_manage";
    private static final String KEY_LANGUAGE = "language";
    private static final String CHINA = "zh_CN";
    private static final String ENGLISH = "en";

    private static volatile LocalManage sLocalManage;

    private LocalManage() {
    }

    public static LocalManage getInstance() {
        if (sLocalManage == null) {
            synchronized (LocalManage.class) {
                if (sLocalManage == null) {
                    sLocalManage = new LocalManage();
                }
            }
        }
        return sLocalManage;
    }

    public Locale getSetLanguageLocale() {
        Context context = AppManager.getInstance().getApplicationContext();
        if (context == null) {
            return Locale.getDefault();
        }
        String language = preferences(context).getString(KEY_LANGUAGE, null);
        if (CHINA.equals(language)) {
            return Locale.CHINA;
        }
        if (ENGLISH.equals(language)) {
            return Locale.ENGLISH;
        }
        Locale current = context.getResources().getConfiguration().getLocales().get(0);
        return current != null ? current : Locale.getDefault();
    }

    public void setChina() {
        setLanguage(CHINA, Locale.CHINA);
    }

    public void setEnglish() {
        setLanguage(ENGLISH, Locale.ENGLISH);
    }

    private void setLanguage(String language, Locale locale) {
        Context context = AppManager.getInstance().getApplicationContext();
        Locale.setDefault(locale);
        if (context == null) {
            return;
        }
        preferences(context).edit().putString(KEY_LANGUAGE, language).apply();
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
