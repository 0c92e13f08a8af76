/*
 * Holds one shared context config, whose current activity is whatever FoundationContextHolder
 * reports at the time of each call.
 */
package ctrip.android.reactnative;

import android.app.Activity;

import ctrip.foundation.FoundationContextHolder;

/** Settings the CRN framework reads from its host app. */
public class CRNConfig {
    private static final CRNContextConfig contextConfig = new CRNContextConfig();

    public static CRNContextConfig getContextConfig() {
        return contextConfig;
    }

    public static class CRNContextConfig {
        public Activity getCurrentActivity() {
            return FoundationContextHolder.getCurrentActivity();
        }
    }
}
