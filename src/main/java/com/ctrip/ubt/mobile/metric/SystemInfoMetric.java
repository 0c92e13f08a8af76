/*
 * Gathers device, app and network facts for the agent. getSystemInfo builds one string map from
 * Build fields, the default locale, the network name from NetworkUtil, the screen size and the
 * package's version name. The screen size comes from the context DispatcherContext holds, not from
 * the context passed in, so it reads 0 until that context is set. Other helpers give the process
 * name, the HTTP proxy from system properties and the User-Agent header text.
 */
package com.ctrip.ubt.mobile.metric;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.ctrip.ubt.mobile.common.DispatcherContext;
import com.ctrip.ubt.mobile.util.NetworkUtil;
import com.ctrip.ubt.mobile.util.SystemUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Device and app facts sent as the agent's meta.
 */
public class SystemInfoMetric {

    public static String getNetType(Context context) {
        return NetworkUtil.getNetworkName(context);
    }

    /**
     * The keys are fixed short names. "appver" is absent when context is null or the package
     * lookup throws, and it holds "null" when the package has no version name. A 1080 by 2340
     * display gives screen "1080x2340".
     */
    public static Map<String, String> getSystemInfo(Context context) {
        Map<String, String> info = new HashMap<String, String>();
        info.put("osv", Build.VERSION.RELEASE);
        info.put("sdk", String.valueOf(Build.VERSION.SDK_INT));
        info.put("brand", Build.BRAND);
        info.put("model", Build.MODEL);
        info.put("lang", Locale.getDefault().toString());
        info.put("access", getNetType(context));
        info.put("screen", getScreenWidth() + "x" + getScreenHeight());
        if (context != null) {
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                info.put("appver", String.valueOf(pi.versionName));
            } catch (Exception ignored) {
            }
        }
        return info;
    }

    public static String getProcessName() {
        return SystemUtil.getCurrentProcessName();
    }

    /**
     * The system HTTP proxy as host:port, "" when none is set.
     */
    public static String getProxy(Context context) {
        String host = System.getProperty("http.proxyHost");
        if (host == null || host.isEmpty()) {
            return "";
        }
        // The port defaults to "80" when http.proxyPort is unset, so a host of myproxy alone gives
        // "myproxy:80".
        return host + ":" + System.getProperty("http.proxyPort", "80");
    }

    public static int getScreenWidth() {
        Context context = DispatcherContext.getInstance().getContext();
        return context == null ? 0 : context.getResources().getDisplayMetrics().widthPixels;
    }

    private static int getScreenHeight() {
        Context context = DispatcherContext.getInstance().getContext();
        return context == null ? 0 : context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * With a null context the header ends in a trailing space and no package name.
     */
    public static String createReqUserAgentString(Context context) {
        return "UBTMobileAgent/3.4.9.0 (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ") "
                + (context == null ? "" : context.getPackageName());
    }
}
