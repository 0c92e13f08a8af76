package com.ctrip.ct.leoma.model;

import java.util.List;

/**
 * The version check's answer (version2.json): the home location (dns), the hosts to check against
 * (locations), the sites, local switches and the latest app version.
 */
public class CheckVersionResponse {
    public String dns;
    public List<String> locations;
    public LocalSwitchConfig localSwitchConfig;
    public AppVersion appVersion;

    /** The newest app version, or null when the answer names none. */
    public String getVersion() {
        return appVersion == null ? null : appVersion.version;
    }

    public static class LocalSwitchConfig {
        /** Whether a ride's route comes from the server (drawn as a line) rather than the map SDK. */
        public boolean openRemoteRoute = true;

        public boolean isOpenRemoteRoute() {
            return openRemoteRoute;
        }

        public boolean allowHookGeolocation;

        public boolean isAllowHookGeolocation() {
            return allowHookGeolocation;
        }
    }

    public static class AppVersion {
        public String version;
        public String url;
        public boolean force;
        public String description;

        public String getVersion() {
            return version;
        }
    }
}
