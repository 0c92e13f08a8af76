/*
 * Sorts the default locale into traditional Chinese, simplified Chinese or English and compares
 * the result with the app language.
 */
package com.ctrip.ct.corpfoundation.base;

import java.util.Locale;

/** The system's own language, read once at start, against the app's language (Config.CURRENT_LANGUAGE). */
public class RealSystemLanguageConfig {
    public static boolean isZHHant = false;
    public static boolean isSameToAppLanguage = true;

    public static void init() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String script = locale.getScript();
        String country = locale.getCountry();
        // Traditional when the script is Hant or the region is TW, HK or MO; zh-HK gives true.
        isZHHant = "zh".equals(language) && ("Hant".equals(script) || "TW".equals(country) || "HK".equals(country) || "MO".equals(country));
        // Every non-Chinese language, e.g. fr, counts as en.
        String system = "zh".equals(language) ? (isZHHant ? "cht" : "chs") : "en";
        // Config.CURRENT_LANGUAGE must be set before init, or this compares against its default
        // "chs".
        isSameToAppLanguage = system.equals(Config.CURRENT_LANGUAGE);
    }
}
