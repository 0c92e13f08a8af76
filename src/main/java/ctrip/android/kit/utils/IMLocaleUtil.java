package ctrip.android.kit.utils;

import java.util.Locale;

public class IMLocaleUtil {

    /** The device locale as a language tag (e.g. "zh-CN"), never null or empty. */
    public static String getNotNullLocale() {
        Locale locale = Locale.getDefault();
        String tag = locale == null ? null : locale.toLanguageTag();
        return tag == null || tag.isEmpty() || "und".equals(tag) ? "zh-CN" : tag;
    }
}
