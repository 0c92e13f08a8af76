/*
 * Holds the monitor's settings, filled only through CTApmConfigBuilder. aCTApmConfig starts an
 * empty config whose mode is RELEASE, each setter writes one field and returns the builder so
 * calls can be chained, and build returns the config.
 */
package com.ctrip.apm.lib;

import java.util.Map;

/** What the performance monitor reports with: logger, tracer, mode and app id. */
public class CTApmConfig {

    /** Receives each trace the monitor makes. */
    public interface Tracer {
        void trace(String key, Map<String, String> tags);
    }

    private Log4Apm.Logger logger;
    private Tracer tracer;
    /**
     * RELEASE unless the builder sets another mode; a null passed to cTApmMode is stored as it is.
     */
    private CTApmMode mode = CTApmMode.RELEASE;
    private String reportAppId;

    public Log4Apm.Logger getLogger() {
        return logger;
    }

    public Tracer getTracer() {
        return tracer;
    }

    public CTApmMode getMode() {
        return mode;
    }

    public String getReportAppId() {
        return reportAppId;
    }

    public static final class CTApmConfigBuilder {
        private final CTApmConfig config = new CTApmConfig();

        public static CTApmConfigBuilder aCTApmConfig() {
            return new CTApmConfigBuilder();
        }

        public CTApmConfigBuilder logger(Log4Apm.Logger logger) {
            config.logger = logger;
            return this;
        }

        public CTApmConfigBuilder tracer(Tracer tracer) {
            config.tracer = tracer;
            return this;
        }

        public CTApmConfigBuilder cTApmMode(CTApmMode mode) {
            config.mode = mode;
            return this;
        }

        public CTApmConfigBuilder reportAppId(String appId) {
            config.reportAppId = appId;
            return this;
        }

        /**
         * Returns the builder's own instance, not a copy, so setters called after build still
         * change that config.
         */
        public CTApmConfig build() {
            return config;
        }
    }
}
