/*
 * Immutable settings built only through Builder, since the constructor is private and build()
 * copies the builder's four values. appVersion and appId are fixed when the builder is created.
 * debugMode and lazyInit stay false unless set.
 */
package com.ctrip.ibu.localization.cfg;

/** Settings of the text service: app version and id, debug mode, lazy start. */
public class SharkConfiguration {

    public final String appVersion;
    public final String appId;
    public final boolean debugMode;
    public final boolean lazyInit;

    private SharkConfiguration(Builder builder) {
        this.appVersion = builder.appVersion;
        this.appId = builder.appId;
        this.debugMode = builder.debugMode;
        this.lazyInit = builder.lazyInit;
    }

    public static class Builder {
        private final String appVersion;
        private final String appId;
        private boolean debugMode;
        private boolean lazyInit;

        public Builder(String appVersion, String appId) {
            this.appVersion = appVersion;
            this.appId = appId;
        }

        /**
         * Both setters return the builder so calls can be chained before build().
         */
        public Builder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public Builder enableLazyInit(boolean lazyInit) {
            this.lazyInit = lazyInit;
            return this;
        }

        public SharkConfiguration build() {
            return new SharkConfiguration(this);
        }
    }
}
