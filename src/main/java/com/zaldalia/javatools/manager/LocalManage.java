package com.zaldalia.javatools.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * The app language the user chose (Chinese or English). The choice is kept in the
 * "local_manage" preferences and applied to the application's resources and the default locale.
 * getSetLanguageLocale returns the very objects Locale.CHINA or Locale.ENGLISH, so callers may
 * compare with ==; with no choice yet it follows the resources' language: English for English,
 * Chinese for any other. Screens apply the stored choice when they are created.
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
        Locale chosen = context == null ? null : chosenLocale(context);
        if (chosen != null) {
            return chosen;
        }
        Locale current = context == null ? null : context.getResources().getConfiguration().getLocales().get(0);
        if (current == null) {
            current = Locale.getDefault();
        }
        return Locale.ENGLISH.getLanguage().equals(current.getLanguage()) ? Locale.ENGLISH : Locale.CHINA;
    }

    /** Applies the stored choice, if there is one, to this screen's and the application's resources. */
    public void applySetLanguage(Context context) {
        Locale chosen = chosenLocale(context);
        if (chosen != null) {
            Locale.setDefault(chosen);
            updateResources(context.getApplicationContext().getResources(), chosen);
            updateResources(context.getResources(), chosen);
        }
    }

    private static Locale chosenLocale(Context context) {
        String language = preferences(context).getString(KEY_LANGUAGE, null);
        if (CHINA.equals(language)) {
            return Locale.CHINA;
        }
        return ENGLISH.equals(language) ? Locale.ENGLISH : null;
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
        updateResources(context.getResources(), locale);
    }

    private static void updateResources(Resources resources, Locale locale) {
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
