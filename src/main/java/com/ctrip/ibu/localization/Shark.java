package com.ctrip.ibu.localization;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.ctrip.ibu.localization.cfg.SharkConfiguration;
import com.ctrip.ibu.localization.site.IBULocaleManager;
import com.ctrip.ibu.localization.site.model.IBULocale;

import java.util.Locale;

import ctrip.foundation.FoundationContextHolder;

/**
 * Translated texts by key. The texts are the app's string resources named after the key with
 * '.' written as '_' (res/values*\/foundation_shark_strings.xml), in the language of
 * IBULocaleManager's current locale (the device's language when none is set). A key without a
 * text returns the key itself.
 */
public class Shark {

    private static Context appContext;
    private static SharkConfiguration configuration;
    private static boolean lazyTaskStarted;

    public static void init(Context context, SharkConfiguration config) {
        appContext = context == null ? null : context.getApplicationContext() != null ? context.getApplicationContext() : context;
        configuration = config;
    }

    /** Lazy start: with lazy init the texts are ready once this ran (they are local resources). */
    public static void startLazyTask() {
        lazyTaskStarted = true;
    }

    public static String getString(String key, Object... args) {
        String text = lookup(key);
        if (args == null || args.length == 0 || text.equals(key)) {
            return text;
        }
        try {
            return String.format(text, args);
        } catch (java.util.IllegalFormatException e) {
            return text;
        }
    }

    /** Texts of another app id share the same table here. */
    public static String getStringWithAppid(String key, int appId) {
        return lookup(key);
    }

    private static String lookup(String key) {
        if (key == null) {
            return "";
        }
        Context context = appContext != null ? appContext : FoundationContextHolder.getContext();
        if (context == null) {
            return key;
        }
        Resources res = localized(context).getResources();
        int id = res.getIdentifier(key.replace('.', '_'), "string", context.getPackageName());
        if (id == 0) {
            return key;
        }
        return res.getString(id);
    }

    private static Context localized(Context context) {
        IBULocale current = IBULocaleManager.getInstance().getCurrentLocale();
        if (current == null || current.getLocale() == null) {
            return context;
        }
        String[] parts = current.getLocale().split("[_-]");
        Locale locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }
}
