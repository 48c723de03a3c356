package com.example.baselibrary.utils;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Day/night mode and app language settings, kept in the app's preferences.
 */
public final class ThemeUtils {
    private static final String KEY_NIGHT_MODE = "base_night_mode";
    private static final String KEY_FOLLOW_SYSTEM = "base_follow_system";
    private static final String KEY_LANGUAGE = "base_language";
    private static final String KEY_COUNTRY = "base_country";

    private ThemeUtils() {
    }

    public static boolean isNightMode() {
        return (Boolean) SpUtils.getValue(KEY_NIGHT_MODE, false);
    }

    public static void setNightMode(boolean nightMode) {
        SpUtils.put(KEY_NIGHT_MODE, nightMode);
    }

    /**
     * Whether the night mode follows the system setting.
     */
    public static void setFollowSystem(boolean followSystem) {
        SpUtils.put(KEY_FOLLOW_SYSTEM, followSystem);
    }

    /**
     * The language the user chose; until one is chosen, the system locale.
     */
    public static Locale getLocale() {
        String language = (String) SpUtils.getValue(KEY_LANGUAGE, "");
        if (TextUtils.isEmpty(language)) {
            return getSystemLocale();
        }
        return new Locale(language, (String) SpUtils.getValue(KEY_COUNTRY, ""));
    }

    public static void setLocale(Locale locale) {
        SpUtils.put(KEY_LANGUAGE, locale.getLanguage());
        SpUtils.put(KEY_COUNTRY, locale.getCountry());
    }

    /**
     * The current language for the request header, e.g. "zh-CN" or "en".
     */
    public static String getHttpRequestHeadLanguage() {
        return getLocale().toLanguageTag();
    }

    private static Locale getSystemLocale() {
        Configuration configuration = Resources.getSystem().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return configuration.getLocales().get(0);
        }
        return configuration.locale;
    }
}
