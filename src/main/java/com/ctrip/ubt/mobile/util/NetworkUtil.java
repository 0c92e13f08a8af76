package com.ctrip.ubt.mobile.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.ctrip.ubt.mobile.common.Constant;

/**
 * Maps the active network to one of Constant's network-type codes and to a display name.
 * getNetworkType picks none, Wi-Fi, or a mobile generation from the subtype. getNetworkName turns
 * that code into "WIFI", "5G", "4G", "3G", "2G" or "None". A null context, a missing connectivity
 * service or a disconnected network all count as none.
 */
public class NetworkUtil {
    private static NetworkInfo activeInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static int getNetworkType(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return Constant.NET_TYPE_NONE;
        }
        // Every connected network that is not Wi-Fi, ethernet included, is classed by its subtype
        // below. A subtype that matches no listed case ends as 2G.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return Constant.NET_TYPE_WIFI;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_NR:
                return Constant.NET_TYPE_5G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return Constant.NET_TYPE_4G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return Constant.NET_TYPE_3G;
            // Unknown subtypes and any subtype not listed above, such as EVDO_B, report 2G.
            default:
                return Constant.NET_TYPE_2G;
        }
    }

    public static String getNetworkName(Context context) {
        switch (getNetworkType(context)) {
            case Constant.NET_TYPE_WIFI:
                return "WIFI";
            case Constant.NET_TYPE_5G:
                return "5G";
            case Constant.NET_TYPE_4G:
                return "4G";
            case Constant.NET_TYPE_3G:
                return "3G";
            case Constant.NET_TYPE_2G:
                return "2G";
            // Covers NET_TYPE_NONE and any code not listed above.
            default:
                return "None";
        }
    }
}
