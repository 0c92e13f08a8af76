package com.ctrip.apm.lib;

/** Device and user values attached to each report. */
public class CTApmDeviceInfoProvider {
    public static String userId;
    public static String clientCode;
    public static String deviceId;
    public static String appLocale;
    public static String buildId;
}
