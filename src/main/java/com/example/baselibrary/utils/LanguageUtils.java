package com.example.baselibrary.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies an app language to a context's resources.
 */
public final class LanguageUtils {
    private LanguageUtils() {
    }

    /**
     * Updates the context's resources to the locale and returns a context configured for it (for
     * attachBaseContext). A null locale leaves the context as it is.
     */
    public static Context applyLocale(Context context, Locale locale) {
        if (context == null || locale == null) {
            return context;
        }
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context.createConfigurationContext(configuration);
    }
}
