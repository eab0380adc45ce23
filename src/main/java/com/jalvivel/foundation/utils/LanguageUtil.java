/*
 * Sets the locale both as the JVM-wide default and in one Context's Resources, so later lookups
 * through that context use it.
 */
package com.jalvivel.foundation.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class LanguageUtil {

    /** Switches the app's resources (and the default locale) to the locale. */
    @SuppressWarnings("deprecation")
    public static void resetLanguage(Context context, Locale locale) {
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        // Copying the current configuration keeps its other fields and changes only the locale.
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
