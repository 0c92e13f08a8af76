/*
 * Maps an app language code to a Locale and returns a new context built on a copy of the current
 * configuration with that locale.
 */
package com.ctrip.ct.corpfoundation.base;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/** A context whose resources use the app language ("chs", "cht", "en"). */
public class MyContextWrapper {
    public static Context wrap(Context context, String language) {
        Locale locale;
        if ("chs".equals(language)) {
            locale = Locale.SIMPLIFIED_CHINESE;
        } else if ("cht".equals(language)) {
            locale = Locale.TRADITIONAL_CHINESE;
        } else if ("en".equals(language)) {
            locale = Locale.ENGLISH;
        } else {
            // Any other code, null included, returns the given context unchanged.
            return context;
        }
        // Copying leaves the original context's configuration as it was; only the copy's locale
        // changes.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
