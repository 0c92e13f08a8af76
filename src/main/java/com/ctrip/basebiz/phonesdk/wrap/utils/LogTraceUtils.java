/*
 * Caches the device's network type for traces: initNetworkType samples it once through the context
 * held by CommonUtils, and getNetworkType returns that sample until the next init.
 */
package com.ctrip.basebiz.phonesdk.wrap.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Network facts attached to the phone SDK's traces. */
public class LogTraceUtils {
    private static String networkType = "unknown";

    public static void initNetworkType() {
        Context context = CommonUtils.getContext();
        if (context == null) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // "unknown" stays when there is no context. "none" means no active network or one that is
        // not connected. Otherwise the value is the type name, such as "WIFI".
        networkType = info == null || !info.isConnected() ? "none" : info.getTypeName();
    }

    public static String getNetworkType() {
        return networkType;
    }
}
