/*
 * Keeps the monitor's shared static state: init stores the application context and the config, and
 * the getters return them, or null before init.
 */
package com.ctrip.apm.lib;

import android.content.Context;

/** The performance monitor's entry: keeps the app context and its configuration once started. */
public class CTApm {
    private static Context context;
    private static CTApmConfig config;

    public static synchronized void init(Context ctx, CTApmConfig apmConfig) {
        // Only the first init with a non-null config takes effect, and later calls return here; an
        // init with a null config can be repeated.
        if (config != null) {
            return;
        }
        context = ctx == null ? null : ctx.getApplicationContext();
        config = apmConfig;
        if (apmConfig != null && apmConfig.getLogger() != null) {
            apmConfig.getLogger().d("CTApm started, app " + apmConfig.getReportAppId() + ", mode " + apmConfig.getMode());
        }
    }

    public static CTApmConfig getConfig() {
        return config;
    }

    public static Context getContext() {
        return context;
    }
}
