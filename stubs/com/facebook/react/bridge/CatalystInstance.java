/* Stand-in for React Native (not served; no JS engine here): only the members the app calls. */
package com.facebook.react.bridge;

/** The loaded JS bundle of an instance; there is no JS engine, so it only records its mode. */
public class CatalystInstance {
    private final boolean combineBundleMode;

    public CatalystInstance(boolean combineBundleMode) {
        this.combineBundleMode = combineBundleMode;
    }

    public boolean isCombineBundleMode() {
        return combineBundleMode;
    }
}
