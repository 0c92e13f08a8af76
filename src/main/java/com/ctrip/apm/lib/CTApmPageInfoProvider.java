package com.ctrip.apm.lib;

import com.ctrip.apm.lib.provider.OnGetPageIdCallback;

/** Where the monitor asks which page is showing. */
public class CTApmPageInfoProvider {
    private static OnGetPageIdCallback provider;

    public static void setPageInfoProvider(OnGetPageIdCallback callback) {
        provider = callback;
    }

    public static OnGetPageIdCallback getPageInfoProvider() {
        return provider;
    }
}
