package com.ctrip.ct.corpfoundation.utils;

import java.util.Locale;

public class Utils {
    /** The system language as the app names it: "chs", "cht" or "en". */
    public static String getSystemLanguage() {
        Locale locale = Locale.getDefault();
        if (!"zh".equals(locale.getLanguage())) {
            return "en";
        }
        String country = locale.getCountry();
        return "Hant".equals(locale.getScript()) || "TW".equals(country) || "HK".equals(country) || "MO".equals(country) ? "cht" : "chs";
    }
}
