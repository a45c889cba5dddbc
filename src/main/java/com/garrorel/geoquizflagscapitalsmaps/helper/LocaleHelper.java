package com.garrorel.geoquizflagscapitalsmaps.helper;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies the language chosen in the language picker ("language_code" in PreferencesSettings,
 * "en" when none is stored) to the resources of the given context; call it before setContentView.
 */
public class LocaleHelper {

    /**
     * Reads the stored code on every call, so a changed choice takes effect the next time a screen
     * calls this.
     */
    public static void setAppLocale(Context context) {
        String code = context.getSharedPreferences("PreferencesSettings", Context.MODE_PRIVATE).getString("language_code", "en");
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(new Locale(code));
        // Updates the shared Resources in place, so only views inflated after this call use the
        // new language.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
