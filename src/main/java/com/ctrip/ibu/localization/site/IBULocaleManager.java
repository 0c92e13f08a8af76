package com.ctrip.ibu.localization.site;

import com.ctrip.ibu.localization.site.model.IBULocale;

/** Holds the language the texts are shown in (Shark reads it). */
public class IBULocaleManager {

    private static final IBULocaleManager INSTANCE = new IBULocaleManager();

    private volatile IBULocale currentLocale;

    public static IBULocaleManager getInstance() {
        return INSTANCE;
    }

    public IBULocale getCurrentLocale() {
        return currentLocale;
    }

    public void setCurrentLocale(IBULocale locale) {
        this.currentLocale = locale;
    }
}
