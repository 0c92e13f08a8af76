package com.ctrip.ubt.mobile.util;

import android.text.TextUtils;

import com.ctrip.ubt.mobile.UBTInitiator;
import com.ctrip.ubt.mobile.common.DispatcherContext;
import com.ctrip.ubt.mobile.service.ConfigService;

/**
 * Debug switches. The debug server (settings key UBT_DEBUG_SERVER, a base URL such as
 * http://127.0.0.1:8080, set from a debug QR code or by a test) takes the place of the
 * collector's host for every request the agent makes.
 */
public class DebugUtil {
    public static final String KEY_DEBUG_SERVER = "UBT_DEBUG_SERVER";

    public static String getDebugServer() {
        return ConfigService.getSettings(DispatcherContext.getInstance().getContext(), KEY_DEBUG_SERVER, "");
    }

    /**
     * The URL with its scheme and host replaced by the debug server's, or the URL itself when no
     * debug server is set.
     */
    public static String toDebugServer(String url) {
        String server = getDebugServer();
        if (TextUtils.isEmpty(server) || TextUtils.isEmpty(url)) {
            return url;
        }
        int start = url.indexOf("://");
        int pathStart = start < 0 ? -1 : url.indexOf('/', start + 3);
        return server + (pathStart < 0 ? "/" : url.substring(pathStart));
    }

    public static String getHTTPDebugUrl() {
        String server = getDebugServer();
        return TextUtils.isEmpty(server) ? "" : server + "/bf.gif";
    }

    public static String getHTTP_POST_DebugUrl() {
        String server = getDebugServer();
        return TextUtils.isEmpty(server) ? "" : server + "/bee/collect";
    }

    /**
     * In debug mode, logs the page id each page view reports.
     */
    public static void showPageId(String pageId) {
        if (UBTInitiator.getInstance().isUBTDebugMode()) {
            LogCatUtil.i("UBTMobileAgent", "pageId: " + pageId);
        }
    }

    /**
     * Whether the IPv6 test network is used (settings key UBT_IPV6_DEBUG).
     */
    public static boolean isCtripIpV6Wifi() {
        return "1".equals(ConfigService.getSettings(DispatcherContext.getInstance().getContext(), "UBT_IPV6_DEBUG", "0"));
    }
}
