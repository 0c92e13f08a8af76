package com.ctrip.ibu.localization.site.model;

/** A language setting such as "zh_CN", "zh_TW" or "en_US". */
public class IBULocale {

    private String locale;

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }
}
